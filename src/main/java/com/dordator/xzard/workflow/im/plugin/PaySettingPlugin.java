/*
 * Plugin button for fee settings. A tap calls gotoPriceSetting on the hosting
 * ConversationActivity. The icon and title switch on Apphelper.isTCM(), with 咨询费设置 in TCM mode and
 * 付费设置 otherwise.
 */
package com.dordator.xzard.workflow.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.im.conversat.ConversationActivity;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

public class PaySettingPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        if (Apphelper.isTCM()) {
            return ResUtils.getDrawable(R.mipmap.tcm_price_icon);
        }
        return ResUtils.getDrawable(R.mipmap.ic_rc_feee);
    }

    @Override
    public String obtainTitle(Context context) {
        if (Apphelper.isTCM()) {
            return "咨询费设置";
        }
        return "付费设置";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension, int index) {
        // Without a fragment or an attached context there is no host to call, so the tap is
        // ignored.
        if (fragment == null || fragment.getContext() == null) {
            return;
        }

        // Checks the fragment's context, which is its hosting activity, rather than the fragment
        // type. Under any other host the tap does nothing.
        if (fragment.getContext() instanceof ConversationActivity) {
            ((ConversationActivity) fragment.getContext()).gotoPriceSetting();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
