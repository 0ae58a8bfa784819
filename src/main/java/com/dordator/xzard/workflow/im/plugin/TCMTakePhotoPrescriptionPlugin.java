/*
 * Chat-input plugin that, when tapped inside a CustomConversationFragment, starts the
 * photo-prescription screen for the user of that conversation. Taps with no fragment, no context
 * or another fragment type are ignored.
 */
package com.dordator.xzard.workflow.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.im.conversat.CustomConversationFragment;
import com.dordator.xzard.workjava.tcm.onlineprescription.TakePhotoPrescriptionActivity;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

public class TCMTakePhotoPrescriptionPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ResUtils.getDrawable(R.mipmap.take_photo_prescription_icon);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        //先判断会话
        if (currentFragment == null || currentFragment.getContext() == null) return;
        // The cast below needs this check, because getUserEntry is read from
        // CustomConversationFragment.
        if (!(currentFragment instanceof CustomConversationFragment)) return;
        CustomConversationFragment customFragment = (CustomConversationFragment) currentFragment;
        // The intent carries the conversation user's id. It is started from the fragment's context
        // rather than for a result, so onActivityResult stays empty.
        Intent intent = TakePhotoPrescriptionActivity.getIntent(currentFragment.getContext(), customFragment.getUserEntry().getId());
        currentFragment.getContext().startActivity(intent);
    }

    @Override
    public String obtainTitle(Context context) {
        return "拍照开方";
    }


    @Override
    public void onActivityResult(int code, int resultCode, Intent data) {

    }
}
