/*
 * Chat-input plugin that shows the online-prescription icon and title and, when tapped, opens a
 * drug-type dialog for the user of the current conversation. A tap does something only inside a
 * CustomConversationFragment that has a context.
 */
package com.dordator.xzard.workflow.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.im.conversat.CustomConversationFragment;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.DrugTypeDialog;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

public class TCMOnLinePrescriptionPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ResUtils.getDrawable(R.mipmap.online_prescription_icon);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        if (currentFragment == null || currentFragment.getContext() == null) return;
        if (!(currentFragment instanceof CustomConversationFragment)) return;
        CustomConversationFragment fragment = (CustomConversationFragment) currentFragment;
        // The dialog gets the fixed type argument "3" and the conversation user's id. It is shown
        // on the fragment's child fragment manager, so it belongs to the conversation screen.
        DrugTypeDialog dialog = DrugTypeDialog.getInstance("3", fragment.getUserEntry().getId());
        dialog.show(fragment.getChildFragmentManager(), "dialog");
    }

    @Override
    public String obtainTitle(Context context) {
        return "在线开方";
    }


    /**
     * onClick starts nothing for a result, so this callback has nothing to handle.
     */
    @Override
    public void onActivityResult(int code, int resultCode, Intent data) {

    }
}
