/*
 * Clickable span for the login agreements. It draws in a fixed color without an underline and, on
 * tap, opens WebViewActivity with a title and page chosen by type. Type "1" gives the registration
 * agreement and "2" the privacy agreement. Any other type, or a null context, makes a tap do
 * nothing.
 */
package com.dordator.xzard.workflow.launch;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workjava.utils.ResUtils;

public class MyCheckTextView extends ClickableSpan {
    private String type;
    private Context context;

    public MyCheckTextView(String type, Context context) {
        this.type = type;
        // The context is kept so onClick can start activities; LoginNewActivity passes itself.
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call first applies the default link style, so the color and underline settings
        // below override it.
        super.updateDrawState(ds);
        // 这里设置点击字符的颜色
        ds.setColor(Platform.getColor(R.color.color_CF797A));
        //去掉下划线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (context == null) return;
        if ("1".equals(type)) {
            context.startActivity(WebViewActivity.getIntent(context,
                    ResUtils.getString(R.string.register_agreement), "https://portal.example/register/registAgreement"));
        } else if ("2".equals(type)) {
            context.startActivity(WebViewActivity.getIntent(context,
                    ResUtils.getString(R.string.privacy_agereement_two), "https://portal-dev.example/agreement"));
        }
    }
}
