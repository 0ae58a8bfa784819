/*
 * Camera plugin for the chat input bar. A tap checks the storage and camera permissions and, if
 * all are granted, asks the CustomConversationFragment to open its camera. Otherwise it requests
 * them through RongExtension with this object as the callback. onRequestPermissionResult then
 * either opens the camera or shows the failure alert. The icon depends on Apphelper.isTCM().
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
import io.rong.imlib.model.Conversation;

public class TakePhotoPlugin implements IPluginModule, IPluginRequestPermissionResultCallback {
    public static final int TAKE_PHOTO_CODE = 100;
    private Conversation.ConversationType conversationType;
    private String targetId;
    /**
     * Saved each time obtainDrawable runs, so it holds the context of the latest icon request.
     */
    private Context context;

    @Override
    public Drawable obtainDrawable(Context context) {
        this.context = context;
        if (Apphelper.isTCM()) {
            return ResUtils.getDrawable(R.mipmap.tcm_camera);
        } else {
            return ResUtils.getDrawable(R.mipmap.ic_rc_camera);
        }
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        // The three permissions are checked as one array, so a single missing permission sends the
        // tap down the request path.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (PermissionCheckUtil.checkPermissions(currentFragment.getContext(), permissions)) {
            openCamera(currentFragment, extension);
        } else {
            // 255 is the request code. The outcome arrives in onRequestPermissionResult below
            // because this object is passed as the callback.
            extension.requestPermissionForPluginResult(permissions, 255, this);
        }
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    @Override
    public String obtainTitle(Context context) {
        return "拍摄";
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension rongExtension, int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            // Even when the permissions are granted, a request code of -1 keeps the camera closed.
            if (requestCode != -1) {
                openCamera(fragment, rongExtension);
            }
        } else if (fragment.getActivity() != null) {
            // The alert is shown only when the fragment is still attached to an activity.
            PermissionCheckUtil.showRequestPermissionFailedAlter(fragment.getContext(), permissions, grantResults);
        }

        // Returns true in every branch, whether the camera opened or not.
        return true;
    }


    /**
     * The camera opens only for a CustomConversationFragment. For any other fragment the call
     * returns without effect.
     */
    private void openCamera(Fragment fragment, RongExtension rongExtension) {
        if (!(fragment instanceof CustomConversationFragment)) return;
        CustomConversationFragment customFragment = (CustomConversationFragment) fragment;
        customFragment.openCamera();
    }

}
