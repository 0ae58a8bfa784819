/*
 * Base activity that gets images for a subclass. It asks for camera permission, shows a chooser
 * dialog, then gets pictures either from PictureSelector (gallery or its camera) or from the
 * system camera through onActivityResult. Selector results pass through analyticalSelectResults,
 * which fills in missing sizes and keeps only image paths. System-camera photos are first
 * compressed into the app's image folder. Each success ends in callBackImagePath, which subclasses
 * override, and each failure shows a toast via handleCancelResult. The system camera's file Uri is
 * saved across recreation and comes back as pictureFileUrl once a subclass calls
 * getDataFromSaveInstanceState.
 */
package com.dordator.xzard.workflow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.luck.picture.lib.basic.IBridgePictureBehavior;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.wrapper.BaseActivity;
import com.dordator.xzard.workflow.base.GlideEngine;
import com.dordator.xzard.workflow.base.MeSandboxFileEngine;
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
 * 选择图片集的基类，后续关于拍照，选取照片封装
 */
@SuppressLint("Registered")
public class ImageBaseActivity extends BaseActivity implements IBridgePictureBehavior {
    private static final String TAG = "ImageBaseActivity";
    /**
     * Request code for the system camera launch; onActivityResult acts only on results carrying
     * it.
     */
    private static final int TAKE_PHOTO = 0x01f4;
    /**
     * Bundle key under which the photo file path survives activity recreation.
     */
    private static final String PICTURE_URL = "pictureUrl";
    /**
     * Where the system camera writes its photo; set by openMobilePhoneCamera and read back when
     * the result arrives.
     */
    public Uri pictureFileUri = null;
    /**
     * Path restored from saved state, used when pictureFileUri is null because the activity was
     * recreated while the camera was open.
     */
    public String pictureFileUrl = null;

    /**
     * Subclasses call this with the onCreate bundle to get the path back; this class never calls
     * it itself.
     */
    public void getDataFromSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            pictureFileUrl = savedInstanceState.getString(PICTURE_URL);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path string is stored, not the Uri, so onActivityResult later reaches it
        // through pictureFileUrl.
        if (pictureFileUri != null) {
            outState.putString(PICTURE_URL, pictureFileUri.getPath());
        }
    }

    /**
     * 弹出dialog，选择图片方式
     *
     * @param isUserOriginCamera 是否用手机相机
     */
    @SuppressLint("CheckResult")
    public void showPictureSelectDialog(final boolean isUserOriginCamera, final int maxNum) {
        // The chooser dialog appears only after the camera permission is granted; a denial ends in
        // a toast with no dialog at all.
        new RxPermissions(this)
                .request(ConstantStr.CAMERA_PERMISSION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            showSelectDialog(isUserOriginCamera, maxNum);
                        } else {
                            ToastUtils.show("拒绝权限，无法拍照");
                        }
                    }
                });
    }

    private void showSelectDialog(final boolean isUserOriginCamera, final int maxNum) {
        // The dialog gets an empty Bundle; the listener below chooses between the album and the
        // two camera paths.
        final PictureSelectorDialog selectorDialog = PictureSelectorDialog.newInstance(new Bundle());
        selectorDialog.setClickListener(new PictureSelectorDialog.ButtonClickListener() {
            @Override
            public void clickOpenAlbum() {
                openAlbum(maxNum);
            }

            @Override
            public void clickOpenCamera() {
                // isUserOriginCamera picks the system camera app, whose result comes through
                // onActivityResult, over the PictureSelector camera, whose result comes through
                // its callback.
                if (isUserOriginCamera) {
                    openMobilePhoneCamera();
                } else {
                    openCamera();
                }
            }
        });
        selectorDialog.show(getSupportFragmentManager(), "pictureSelectorDialog");
    }

    /**
     * 打开原始拍照
     */
    public void openMobilePhoneCamera() {
        // UiUtils starts the camera with TAKE_PHOTO; the returned Uri is what onActivityResult
        // later compresses.
        pictureFileUri = UiUtils.requestCamera(this, null, TAKE_PHOTO, false);
    }

    public void openAlbum(int maxNum) {
        // Image-only gallery pick without a camera tile, copying through the sandbox engine,
        // compressing with the engine set here and allowing up to maxNum images.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .isDisplayCamera(false)
                .isCameraForegroundService(true)
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isEmptyResultReturn(true)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new ImageFileCompressEngine(200))
                .setSelectionMode(2)
                .setMaxSelectNum(maxNum)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        Log.i(TAG, "openAlbum,onResult:: ");
                        // Gallery results go through the same parser as camera results.
                        analyticalSelectResults(result);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.show("图片选择失败，请重试");
                    }
                });
    }

    /**
     * 拍照
     */
    public void openCamera() {
        // PictureSelector's own camera, using the same compression and sandbox engines as the
        // album path.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .isCameraForegroundService(true)
                .setCompressEngine(new ImageFileCompressEngine(200))
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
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
     * Shared failure handler for every empty, missing or failed result; being protected,
     * subclasses may override it.
     */
    protected void handleCancelResult() {
        ToastUtils.show("图片选择失败，请重试");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK, including the user backing out of the camera, is ignored
        // without a toast.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only the system-camera request is handled here; PictureSelector results come through its
        // callbacks or onSelectFinish.
        if (requestCode == TAKE_PHOTO) {
            // pictureFileUri is null after recreation, so the path saved in onSaveInstanceState is
            // tried next.
            if (pictureFileUri != null) {
                //压缩下图片
                compressImage(pictureFileUri.getPath());
            } else {
                if (pictureFileUrl != null) {
                    compressImage(pictureFileUrl);
                } else {
                    handleCancelResult();
                }
            }
        }
    }

    /**
     * 通过IBridgePictureBehavior接收图片选择结果
     */
    @Override
    public void onSelectFinish(PictureCommonFragment.SelectorResult result) {
        // A null result is treated as a failed capture.
        if (result == null) {
            ToastUtils.show("拍照失败，请重试");
            return;
        }
        // Result codes other than OK and CANCELED are dropped without any message.
        if (result.mResultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(result.mResultData);
            analyticalSelectResults(selectList);
        } else if (result.mResultCode == RESULT_CANCELED) {
            ToastUtils.show("拍照取消，请重试");
        }
    }

    /**
     * 解析相册或拍照回调的图片
     */
    private void analyticalSelectResults(List<LocalMedia> result) {
        // A null or empty list counts as a cancellation.
        if (result == null || result.size() == 0) {
            handleCancelResult();
            return;
        }
        final List<String> imagePathList = new ArrayList<>();
        for (LocalMedia media : result) {
            // A zero width or height means the selector did not measure the file, so the size is
            // read from the file itself; videos are measured too but are skipped below.
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(this, media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(this, media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }

            // Only images reach the callback; for example, a pick of two images and one video
            // yields two paths.
            if (PictureMimeType.isHasImage(media.getMimeType())) {
                // The selector's available path is used, which can differ from the plain original
                // path.
                imagePathList.add(media.getAvailablePath());
            }
        }
        // The callback is posted to the UI thread so subclasses can touch views whichever thread
        // delivered the selector result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first entry is checked for emptiness; later entries pass through
                // unchanged.
                if (imagePathList.size() > 0 && !TextUtils.isEmpty(imagePathList.get(0))) {
                    callBackImagePath(imagePathList);
                } else {
                    handleCancelResult();
                }
            }
        });
    }

    /**
     * 压缩图片
     */
    private void compressImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            handleCancelResult();
            return;
        }
        Log.i(TAG, "currentThread:: " + Thread.currentThread().getName());
        // Compressed photos go into the app image folder, which has to be created first.
        String parentStr = FileUtils.getParentImageFile(this);
        if (!com.dordator.base.common.util.FileUtils.createDir(parentStr)) {
            handleCancelResult();
            return;
        }
        // The source file has to exist; a camera that returned OK without writing it ends as a
        // cancellation.
        if (!TextUtils.isEmpty(imagePath) && com.dordator.base.common.util.FileUtils.isExist(imagePath)) {
            // Compression reports through the listener below rather than returning a result.
            FileUtils.compressSingleImage(this, imagePath, parentStr, 100, new OnNewCompressListener() {
                @Override
                public void onStart() {
                    Log.i(TAG, "compressImage onStart");
                }

                @Override
                public void onSuccess(String source, File compressFile) {
                    Log.i(TAG, "compressImage onSuccess");
                    // Only a non-null compressed file is passed on, wrapped as a one-element list.
                    if (compressFile != null) {
                        List<String> imagePathLs = new ArrayList<>();
                        imagePathLs.add(compressFile.getAbsolutePath());
                        if (imagePathLs.size() > 0 && !TextUtils.isEmpty(imagePathLs.get(0))) {
                            callBackImagePath(imagePathLs);
                        } else {
                            handleCancelResult();
                        }
                    }
                }

                @Override
                public void onError(String source, Throwable e) {
                    Log.i(TAG, "compressImage error:: " + e.toString());
                    handleCancelResult();
                }
            });
        } else {
            handleCancelResult();
        }
    }

    /**
     * Empty here; subclasses override it to receive image paths, one for a system-camera photo and
     * one or more from the selector.
     */
    public void callBackImagePath(List<String> filePaths) {

    }
}
