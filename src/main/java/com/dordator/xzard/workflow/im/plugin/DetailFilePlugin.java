/*
 * Plugin button whose action depends on Apphelper.isTCM(). In TCM mode it asks the conversation
 * fragment to show its form selection dialog. Otherwise it opens the consumer detail screen for
 * the chat partner. The icon and title switch on the same check.
 */
package com.dordator.xzard.workflow.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.im.conversat.CustomConversationFragment;
import com.dordator.xzard.workjava.consumer.detail.MedicineConsumerDetailActivity;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

public class DetailFilePlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        if (Apphelper.isTCM()) {
            return ResUtils.getDrawable(R.mipmap.tcm_detail_info);
        }
        return ResUtils.getDrawable(R.mipmap.ic_rc_recipe);
    }

    @Override
    public String obtainTitle(Context context) {
        if (Apphelper.isTCM()) {
            return "发问诊单";
        }
        return "详细资料";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        // Without a fragment or an attached context there is nothing to start a screen from, so
        // the tap is ignored.
        if (currentFragment == null || currentFragment.getContext() == null) {
            return;
        }

        // Only CustomConversationFragment provides the dialog and the user entry whose id the
        // detail screen needs. In any other fragment the tap does nothing.
        if (currentFragment instanceof CustomConversationFragment) {
            Context context = currentFragment.getContext();
            CustomConversationFragment conversationFragment = (CustomConversationFragment) currentFragment;
            if (Apphelper.isTCM()) {
                conversationFragment.showFormSelectDialog();
            } else {
                context.startActivity(MedicineConsumerDetailActivity.getIntent(context, conversationFragment.getUserEntry().getId()));
            }
        }
    }

    /**
     * Left empty because the screens are started with startActivity, so no result comes back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
