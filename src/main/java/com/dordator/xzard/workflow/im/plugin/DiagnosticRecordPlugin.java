/*
 * Plugin button titled 病历上传 that opens the electronic medical record screen for the user of the
 * current conversation. It uses the same icon in both app modes.
 */
package com.dordator.xzard.workflow.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.home.patient.detail.ElectronicMedicalRecordActivity;
import com.dordator.xzard.workflow.im.conversat.CustomConversationFragment;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

public class DiagnosticRecordPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ResUtils.getDrawable(R.mipmap.ic_im_emr);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension, int index) {
        // Without a fragment or an attached context there is nothing to start a screen from, so
        // the tap is ignored.
        if (fragment == null || fragment.getContext() == null) {
            return;
        }

        // The user id comes from CustomConversationFragment.getUserEntry(), and the activity's
        // companion getBundle packs it into the intent extras. Any other fragment type gets no
        // response.
        if (fragment instanceof CustomConversationFragment) {
            CustomConversationFragment convFragment = (CustomConversationFragment) fragment;
            fragment.getContext().startActivity(new Intent(fragment.getContext(), ElectronicMedicalRecordActivity.class)
                    .putExtras(ElectronicMedicalRecordActivity.Companion.getBundle(convFragment.getUserEntry().getId()))
            );
        }

    }

    @Override
    public String obtainTitle(Context context) {
        return "病历上传";
    }

    /**
     * Left empty because the screen is started with startActivity, so no result comes back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
