/*
 * Shows an invitation image in a dialog and lets the user save it to the gallery. getInstance
 * encodes the bitmap as a Base64 string in the fragment arguments. initView decodes it back into
 * the bitmap field and the ImageView. The save button asks for the storage permission through
 * RxPermissions, then writes the image with BitmapUtils.saveImageToGallery on AsyncTask's
 * executor. A toast reports success, failure or a refused permission, and a successful save also
 * closes the dialog.
 */
package com.dordator.xzard.workjava.tcm.home.dialog;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.BitmapUtils;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.constant.ConstantStr;

import io.reactivex.functions.Consumer;

public class TCMInviteColleaguesDialog extends BaseDialogFragment implements View.OnClickListener{
    private ImageView imageView;
    private Bitmap bitmap;

    @Override
    protected boolean isWrapWidth() {
        return true;
    }

    public static TCMInviteColleaguesDialog getInstance(Bitmap bitmap){
        TCMInviteColleaguesDialog inviteColleaguesDialog = new TCMInviteColleaguesDialog();
        Bundle bundle = new Bundle();
        // As a Base64 string, the image travels in the Bundle like any other argument.
        bundle.putString("bitmap",BitmapUtils.bitmapToBase64(bitmap));
        inviteColleaguesDialog.setArguments(bundle);
        return inviteColleaguesDialog;
    }

    @Override
    protected int mainLayout() {
        return R.layout.tcm_invite_colleagues_dialog;
    }

    @Override
    protected void initView() {
        super.initView();
        if(layoutView == null){
            return;
        }

        imageView = layoutView.findViewById(R.id.image);

        if(getArguments() != null){
            String base64Bitmap = getArguments().getString("bitmap");
            if(base64Bitmap == null){
                return;
            }
            // The decoded bitmap is kept in the field so that saveBitmap writes the same image
            // that is shown.
            bitmap = BitmapUtils.base64ToBitmapNormal(base64Bitmap);
            imageView.setImageBitmap(bitmap);
        }

        layoutView.findViewById(R.id.btn_close).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_save_picture).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }

        switch (v.getId()){
            case R.id.btn_close:
                dismiss();
                break;

            case R.id.tv_save_picture:
                saveBitmap();
                break;
        }
    }

    private void saveBitmap(){
        // Nothing happens without a context or a decoded bitmap.
        if(getContext() != null && bitmap != null) {
            new RxPermissions(this).request(
                    ConstantStr.WITE_STORAGE_PERMISSION).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if(granted){
                        // The save runs off the main thread on AsyncTask's shared executor.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                if(BitmapUtils.saveImageToGallery(getContext(),bitmap)){
                                    ToastUtils.show("保存成功");
                                    dismiss();
                                }else{
                                    ToastUtils.show("保存失败");
                                }
                            }
                        });
                    }else{
                        // A refusal only shows a toast; the dialog stays open.
                        ToastUtils.show("拒绝权限，无法正常使用功能");
                    }
                }
            });
        }
    }
}
