/*
 * Lets a fragment get images from the gallery or a camera and hands their file paths to
 * callBackImagePath. showPictureSelectDialog asks for the camera permission and then shows a
 * dialog. The album and library-camera routes return LocalMedia lists through
 * analyticalSelectResults. The system-camera route stores an output Uri in pictureFileUri, and
 * onActivityResult later compresses that file. pictureFileUrl keeps a saved copy of that path so
 * the capture can still be found after the fragment is recreated. Empty or failed results go to
 * handleCancelResult, which subclasses may override.
 */
package com.dordator.xzard.workflow.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.wrapper.BaseFragment;
import com.dordator.xzard.workjava.constant.ConstantStr;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.PictureSelectorDialog;
import com.dordator.xzard.workjava.utils.FileUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.image.ImageFileCompressEngine;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.OnNewCompressListener;

/**
 * Subclasses override callBackImagePath to receive paths and may override handleCancelResult to
 * change the failure reaction.
 */
public abstract class ImageBaseFragment extends BaseFragment {

    private static final String TAG = "ImageBaseFragment";

    /**
     * 拍照返回结果
     */
    private static final int TAKE_PHOTO = 0x01F4;

    /**
     * 拍照时图片Url
     */
    private static final String PICTURE_URL = "pictureUrl";

    /**
     * Set in onAttach and used later for size lookups and compression, so pickers must only be
     * opened after attachment.
     */
    public Context baseContext;
    protected float x = 1.0f, y = 0.6f;

    /**
     * 图片保存路径
     */
    public Uri pictureFileUri = null;
    /**
     * Restored only by getDataFromSaveInstanceState and read only when pictureFileUri is null in
     * onActivityResult.
     */
    public String pictureFileUrl = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        baseContext = context;
    }

    /**
     * Not a lifecycle override: a subclass must call it with its saved Bundle, or a photo taken
     * before recreation cannot be located.
     */
    public void getDataFromSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            pictureFileUrl = savedInstanceState.getString(PICTURE_URL);
        }
    }

    /**
     * Only the Uri's path string is saved, because a recreated fragment starts with pictureFileUri
     * null and must fall back to pictureFileUrl.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pictureFileUri != null) {
            outState.putString(PICTURE_URL, pictureFileUri.getPath());
        }
    }

    /**
     * 打开图片选择器
     */
    public void showPictureSelectDialog(FragmentManager fragmentManager, boolean isUserOriginCamera) {
        // Bound to this fragment, so the request and its result follow the fragment's lifecycle.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(ConstantStr.CAMERA_PERMISSION)
                .subscribe((Consumer<Boolean>) aBoolean -> {
                    // The dialog only appears when the request is granted; a denial shows a toast
                    // and nothing else happens.
                    if (aBoolean) {
                        showSelectDialog(fragmentManager, isUserOriginCamera);
                    } else {
                        ToastUtils.show("拒绝权限，无法拍照");
                    }
                });
    }


    /**
     * The album route is capped at one image. The camera choice either uses the system camera,
     * whose result arrives in onActivityResult, or the library camera, whose result arrives
     * through a callback.
     */
    private void showSelectDialog(FragmentManager fragmentManager, boolean isUserOriginCamera) {
        PictureSelectorDialog dialog = PictureSelectorDialog.newInstance(new Bundle());
        dialog.setClickListener(new PictureSelectorDialog.ButtonClickListener() {
                    @Override
                    public void clickOpenAlbum() {
                        openAlbum(1);
                    }

                    @Override
                    public void clickOpenCamera() {
                        if (isUserOriginCamera) {
                            openMobilePhoneCamera();
                        } else {
                            openCamera();
                        }
                    }
                });
        dialog.show(fragmentManager, "pictureSelectorDialog");
    }

    /**
     * 打开摄像头
     */
    public void openMobilePhoneCamera() {
        // The returned Uri is kept because onActivityResult has no other way to learn which file
        // the camera wrote.
        pictureFileUri = UiUtils.requestCamera(getActivity(), this, TAKE_PHOTO, true);
    }


    /**
     * Multiple-selection mode is bounded by maxSelectNum. Because empty results are allowed, an
     * empty list can reach onResult, and analyticalSelectResults treats it as a cancel.
     */
    protected void openAlbum(int maxSelectNum) {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .isDisplayCamera(false)
                .isCameraForegroundService(true)
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isEmptyResultReturn(true)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new ImageFileCompressEngine(200))
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(maxSelectNum)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        Log.i(TAG, "openAlbum,onResult:: ");
                        analyticalSelectResults(result);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.show("图片选择失败，请重试");
                    }
                });
    }

    /**
     * Uses forResultActivity with a callback, so this path never passes through the TAKE_PHOTO
     * branch of onActivityResult.
     */
    protected void openCamera() {
        Log.i(TAG, "openCamera");
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .isCameraForegroundService(true)
                .setCompressEngine(new ImageFileCompressEngine(200))
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        Log.i(TAG, "openCamera,onResult:: ");
                        analyticalSelectResults(result);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.show("拍照失败，请重试");
                    }
                });
    }

    /**
     * 解析选择结果
     *
     * @param result 返回结果
     */
    private void analyticalSelectResults(List<LocalMedia> result) {
        // A null or empty list is reported as a cancel before any work is done.
        if (result == null || result.size() == 0) {
            handleCancelResult();
            return;
        }
        List<String> imagePathList = new ArrayList<>();
        for (LocalMedia media : result) {
            // Missing dimensions are read from the file by media type. Videos get sizes too, but
            // the next check keeps only images, so a video-only result ends as a cancel.
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(baseContext, media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(baseContext, media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
            if (PictureMimeType.isHasImage(media.getMimeType())) {
                String path = media.getAvailablePath();
                imagePathList.add(path);
            }
        }
        Activity activity = getActivity();
        // If the fragment has detached, the result is dropped silently with no toast.
        if (activity == null) {
            return;
        }
        // The decision is posted to the UI thread so that callBackImagePath and the toast run
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first entry is checked: a list like ["", "/a.jpg"] goes to
                // handleCancelResult.
                if (imagePathList.size() > 0 && !TextUtils.isEmpty(imagePathList.get(0))) {
                    callBackImagePath(imagePathList);
                } else {
                    handleCancelResult();
                }
            }
        });
    }

    protected void handleCancelResult() {
        ToastUtils.show("图片选择失败，请重试");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult,requestCode:: " + requestCode);
        // A non-OK result returns before the switch, so cancelling the system camera shows no
        // toast.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // pictureFileUri is tried first, then the restored pictureFileUrl string, then the
            // result is treated as a cancel.
            case TAKE_PHOTO:
                //压缩拍摄的照片
                if (pictureFileUri != null) {
                    compressImage(pictureFileUri.getPath());
                } else if (pictureFileUrl != null) {
                    compressImage(pictureFileUrl);
                } else {
                    handleCancelResult();
                }
                break;

        }
    }

    private void compressImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            handleCancelResult();
            return;
        }
        Log.i(TAG, "currentThread:: " + Thread.currentThread().getName());
        //压缩图片
        String targetPath = FileUtils.getParentImageFile(baseContext);
        // The target directory must be created and the source file must exist, or the result is
        // treated as a cancel.
        boolean isDirSuccess = com.dordator.base.common.util.FileUtils.createDir(targetPath);
        if (!isDirSuccess || TextUtils.isEmpty(imagePath) || !com.dordator.base.common.util.FileUtils.isExist(imagePath)) {
            handleCancelResult();
            return;
        }
        int requestValue = 100;
        FileUtils.compressSingleImage(baseContext, imagePath, targetPath, requestValue, new OnNewCompressListener() {
            @Override
            public void onStart() {
                Log.i(TAG, "compressImage onStart");
            }

            @Override
            public void onSuccess(String source, File compressFile) {
                Log.i(TAG, "compressImage onSuccess");
                // The single compressed file is wrapped in a list so subclasses get the same shape
                // as from the album.
                if (compressFile != null) {
                    List<String> imagePathList = new ArrayList<>();
                    imagePathList.add(compressFile.getAbsolutePath());
                    if (imagePathList.size() > 0 && !TextUtils.isEmpty(imagePathList.get(0))) {
                        callBackImagePath(imagePathList);
                    } else {
                        handleCancelResult();
                    }
                }
            }

            @Override
            public void onError(String source, Throwable e) {
                // Any compression error is logged and reported through handleCancelResult.
                Log.i(TAG, "compressImage error:: " + e.toString());
                handleCancelResult();
            }
        });
    }

    /**
     * This default does nothing. When it is called, the list is non-empty and its first path is
     * non-empty.
     */
    public void callBackImagePath(List<String> imagePathList) {
    }
}
