/*
 * Plugin button that opens the gallery of CustomConversationFragment once storage and camera
 * permissions are granted. If any permission is missing, onClick asks the extension to request
 * them and passes this object as the callback. The outcome then arrives in
 * onRequestPermissionResult. That method opens the gallery on success, or shows the kit's
 * permission-failed alert when the fragment still has an activity. The icon switches on
 * Apphelper.isTCM(), and the title is always 图片.
 */
package com.dordator.xzard.workflow.im.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.im.conversat.CustomConversationFragment;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.extension.component.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.utils.PermissionCheckUtil;

public class ImagePlugin implements IPluginModule, IPluginRequestPermissionResultCallback {

    @Override
    public Drawable obtainDrawable(Context context) {
        if (Apphelper.isTCM()) {
            return ResUtils.getDrawable(R.mipmap.tcm_picture);
        }

        return ResUtils.getDrawable(R.mipmap.ic_rc_image);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        // All three permissions must be granted; if even one is missing, the gallery stays closed
        // and a request is made.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        // Unlike the other plugins, this path has no null check on the fragment before reading its
        // context.
        if (PermissionCheckUtil.checkPermissions(currentFragment.getContext(), permissions)) {
            openPictureSelector(currentFragment);
        } else {
            extension.requestPermissionForPluginResult(permissions, 255, this);
        }
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension rongExtension, int i, String[] strings, int[] ints) {
        // Checks again after the request, because the user may have granted only some of the
        // permissions. The gallery opens only when all are granted and i is not -1.
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), strings)) {
            if (i != -1) {
                openPictureSelector(fragment);
            }
        } else if (fragment.getActivity() != null) {
            PermissionCheckUtil.showRequestPermissionFailedAlter(fragment.getContext(), strings, ints);
        }
        return true;
    }

    private void openPictureSelector(Fragment fragment) {
        // Only CustomConversationFragment has openGallery; for any other fragment the request ends
        // here without effect.
        if (!(fragment instanceof CustomConversationFragment)) {
            return;
        }

        CustomConversationFragment conversationFragment = (CustomConversationFragment) fragment;
        conversationFragment.openGallery();
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
