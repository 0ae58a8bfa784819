/*
 * Bottom sheet with album, camera and cancel entries. It does no picking itself; it forwards the
 * choice to ButtonClickListener and closes. newInstance attaches whatever Bundle it is given as
 * the arguments, and this class never reads them.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.dialog;

import android.os.Bundle;
import android.view.View;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;

public class PictureSelectorDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    private static final String TAG = "PictureSelectorDialog";
    protected float x = 1.0f;
    protected float y = 1.0f;
    private ButtonClickListener clickListener;

    private static final int TAKE_PHOTO = 1;
    private static final int OPEN_ALBUM = 2;

    /**
     * 创建实例
     */
    public static PictureSelectorDialog newInstance(Bundle bundle) {
        PictureSelectorDialog dialog = new PictureSelectorDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView == null) {
            return;
        }
        //相册
        layoutView.findViewById(R.id.tv_album).setOnClickListener(this);
        //照相机
        layoutView.findViewById(R.id.tv_camera).setOnClickListener(this);
        //取消按钮
        layoutView.findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    /**
     * Without a listener, album and camera taps still close the sheet but trigger nothing.
     */
    public void setClickListener(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            // The listener is called before dismiss, so it runs while the sheet is still attached.
            case R.id.tv_album://相册
                if (clickListener != null) {
                    //打开相册
                    clickListener.clickOpenAlbum();
                }
                dismiss();
                break;
            case R.id.tv_camera://相机
                if (clickListener != null) {
                    //打开相机
                    clickListener.clickOpenCamera();
                }
                dismiss();
                break;
            case R.id.tv_cancel://取消按钮
                dismiss();
                break;
        }
    }

    @Override
    protected int mainLayout() {
        return R.layout.picture_selector_layout;
    }

    /**
     * There is one callback for each action entry. Cancel has no callback and only closes the
     * sheet.
     */
    public interface ButtonClickListener {
        /**
         * 打开相机
         */
        void clickOpenCamera();

        /**
         * 打开相册
         */
        void clickOpenAlbum();

    }

}
