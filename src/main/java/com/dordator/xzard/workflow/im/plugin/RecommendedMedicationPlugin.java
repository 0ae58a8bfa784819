/*
 * Plugin button that opens the pharmacy-from-chat screen for the current chat user. The icon and
 * title switch on Apphelper.isTCM(): the title is 西药方 in TCM mode and 推荐用药 otherwise.
 */
package com.dordator.xzard.workflow.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.MyPharmacyFromChatActivity;
import com.dordator.xzard.workflow.im.conversat.CustomConversationFragment;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

public class RecommendedMedicationPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        if (Apphelper.isTCM()) {
            return ResUtils.getDrawable(R.mipmap.tcm_medicine);
        }
        return ResUtils.getDrawable(R.mipmap.ic_rc_medicine);
    }

    @Override
    public String obtainTitle(Context context) {
        if (Apphelper.isTCM()) {
            return "西药方";
        }
        return "推荐用药";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        // Without a fragment or an attached context there is nothing to start a screen from, so
        // the tap is ignored.
        if (currentFragment == null || currentFragment.getContext() == null) {
            return;
        }

        // Only CustomConversationFragment supplies the user entry. Its id and the value true are
        // passed to the companion getIntent; any other fragment gets no response.
        if (currentFragment instanceof CustomConversationFragment) {
            CustomConversationFragment conversationFragment = (CustomConversationFragment) currentFragment;
            currentFragment.getContext().startActivity(MyPharmacyFromChatActivity.Companion.getIntent(
                    currentFragment.getContext(),
                    conversationFragment.getUserEntry().getId(),
                    true));
        }
    }

    /**
     * Left empty because the screen is started with startActivity, so no result comes back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
