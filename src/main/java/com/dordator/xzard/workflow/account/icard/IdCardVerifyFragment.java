/*
 * Lets the user pick front and back ID card photos, shows them according to a review status, and
 * submits them for review by uploading both to object storage. onViewCreated reads the status,
 * decides whether images may be changed, and either loads previously submitted images from the
 * server or restores saved state. Tapping an image either opens the picture picker, whose result
 * reaches callBackImagePath, displayImage and updatePhotoPath, or opens the stored photo in a
 * browser. The submit menu item checks both paths, asks for confirmation, fetches storage
 * credentials, then uploadPicture puts the back image and uploadImage puts the front image before
 * both object keys are committed. operatorType, the two photo paths and isCanChange are shared
 * across these steps.
 */
package com.dordator.xzard.workflow.account.icard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.dordator.base.common.dev.LogUtils;
import com.dordator.base.common.util.DateUtils;
import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.OSSInfo;
import com.dordator.xzard.data.models.UploadImgs;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.approve.OSSUploadFragment;
import com.dordator.xzard.workflow.home.patient.detail.PhotoBrowseActivity;
import com.dordator.xzard.workjava.dialog.NormalTipDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;

public final class IdCardVerifyFragment extends OSSUploadFragment implements View.OnClickListener {
    private static final String OPT_TYPE = "type";
    /**
     * FRONT and BACK are the values of operatorType; they are compared case-sensitively with
     * TextUtils.equals, so their differing case does not matter as long as only these constants
     * are assigned.
     */
    public static final String FRONT = "FRONT";
    public static final String BACK = "back";

    public static final String TAG = "IdCardVerifyFragment";
    private static final String BACK_IMAGE_PATH = "backImagePath";
    private static final String FRONT_IMAGE_PATH = "frontImagePath";
    private static final String CAN_CHANGE = "canChange";
    private ImageView backImageView;
    private ImageView frontImageView;
    /**
     * Records which side the next picked image belongs to; while it holds neither FRONT nor BACK,
     * a picked image updates no side.
     */
    private String operatorType = "";
    /**
     * Each photo field holds either a local path picked by the user or a URL loaded from the
     * server by queryUpImgs; submit tells them apart by the "https" prefix.
     */
    private String backPhotoUrl = "";
    private String frontPhotoUrl = "";
    /**
     * Expected values are "rejected", "waiting" and "approved"; anything else, including null, is
     * treated as a first submission.
     */
    private String status;
    private TextView reject_txt;

    /**
     * True means tapping an image picks a new one and the submit item is shown; false means
     * tapping opens the stored photo for viewing.
     */
    private boolean isCanChange = true;

    private TextView uploadAgainView;

    /**
     * The status goes into the arguments rather than a field so it survives fragment recreation
     * and is read back in onViewCreated.
     */
    public static IdCardVerifyFragment newInstance(String status) {
        Bundle bundle = new Bundle();
        bundle.putString(IdCardVerifyActivity.STATUS, status);
        IdCardVerifyFragment fragment = new IdCardVerifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_id_verify, container, false);
    }

    /**
     * Called from onViewCreated after status and the views are set up, so the rejected check below
     * sees the current status.
     */
    @Override
    public void getDataFromSaveInstanceState(@Nullable Bundle savedInstanceState) {
        super.getDataFromSaveInstanceState(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        Log.i(TAG, "getDataFromSaveInstanceState");
        isCanChange = savedInstanceState.getBoolean(CAN_CHANGE, isCanChange);
        // The upload-again button is shown only while the screen is rejected and still locked;
        // once the user has pressed it, isCanChange is saved as true and the button stays hidden.
        ViewUitls.setViewVisible(uploadAgainView, !isCanChange && "rejected".equals(status));
        // Values that were empty at save time were never written, so these return null;
        // TextUtils.isEmpty and TextUtils.equals both accept null, so a null path simply counts as
        // no image.
        frontPhotoUrl = savedInstanceState.getString(FRONT_IMAGE_PATH);
        backPhotoUrl = savedInstanceState.getString(BACK_IMAGE_PATH);
        operatorType = savedInstanceState.getString(OPT_TYPE);
        if (!TextUtils.isEmpty(frontPhotoUrl)) {
            Glide.with(baseContext).load(frontPhotoUrl).into(frontImageView);
        }
        if (!TextUtils.isEmpty(backPhotoUrl)) {
            Glide.with(baseContext).load(backPhotoUrl).into(backImageView);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated");
        initToolBar(view, "身份证验证");
        // Without this call the framework never calls onCreateOptionsMenu, and the submit item
        // could not appear.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            status = getArguments().getString(IdCardVerifyActivity.STATUS);
        }

        reject_txt = (TextView) view.findViewById(R.id.reject_txt);

        uploadAgainView = view.findViewById(R.id.tv_upload_again);
        backImageView = (ImageView) view.findViewById(R.id.back);
        frontImageView = (ImageView) view.findViewById(R.id.front);
        // rejected shows the rejection text and the upload-again button and locks the images;
        // waiting shows the in-review text and locks them; approved locks them with no text; any
        // other status leaves them editable.
        if ("rejected".equals(status)) {
            ViewUitls.setViewVisible(reject_txt, true);
            ViewUitls.setViewVisible(uploadAgainView, true);
            uploadAgainView.setOnClickListener(this);
            reject_txt.setText(ResUtils.getString(R.string.authentication_reject));

            isCanChange = false;
        } else if ("waiting".equals(status)) {
            isCanChange = false;
            ViewUitls.setViewVisible(reject_txt, true);
            ViewUitls.setViewVisible(uploadAgainView, false);
            reject_txt.setText(ResUtils.getString(R.string.authentication_ing));
        } else if ("approved".equals(status)) {
            isCanChange = false;
            ViewUitls.setViewVisible(reject_txt, false);
            ViewUitls.setViewVisible(uploadAgainView, false);
        } else {
            isCanChange = true;
            ViewUitls.setViewVisible(reject_txt, false);
            ViewUitls.setViewVisible(uploadAgainView, false);
        }


        // Under TCM, both placeholders are swapped for TCM-specific drawables; the same pair is
        // restored when the user chooses to upload again.
        if (Apphelper.isTCM()) {
            backImageView.setImageResource(R.drawable.tcm_idcard_back);
            frontImageView.setImageResource(R.drawable.tcm_idcard_pre);
        }

        backImageView.setOnClickListener(this);
        frontImageView.setOnClickListener(this);

        // Only a fresh creation asks the server for existing images; after recreation the saved
        // paths are restored, so local picks that are not yet submitted are not overwritten.
        if (savedInstanceState == null) {
            queryUpImgs();
        } else {
            getDataFromSaveInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState");
        // Empty values are skipped, which is why restoring reads them back as null.
        outState.putBoolean(CAN_CHANGE, isCanChange);
        if (!TextUtils.isEmpty(frontPhotoUrl)) {
            outState.putString(FRONT_IMAGE_PATH, frontPhotoUrl);
        }
        if (!TextUtils.isEmpty(backPhotoUrl)) {
            outState.putString(BACK_IMAGE_PATH, backPhotoUrl);
        }
        if (!TextUtils.isEmpty(operatorType)) {
            outState.putString(OPT_TYPE, operatorType);
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            Activity activity = getActivity();
            if (activity != null) {
                if (view.getId() == R.id.back) {
                    // An editable side opens the picker and remembers the side for the result; a
                    // locked side opens the stored photo, and does nothing if there is none.
                    if (isCanChange) {
                        operatorType = BACK;
                        showPictureSelectDialog(getChildFragmentManager(), false);
                    } else {
                        if (TextUtils.isEmpty(backPhotoUrl)) {
                            return;
                        }
                        Intent intent = PhotoBrowseActivity.getIntent(activity, backPhotoUrl);
                        startActivity(intent);
                    }
                } else if (view.getId() == R.id.front) {
                    if (isCanChange) {
                        operatorType = FRONT;
                        showPictureSelectDialog(getChildFragmentManager(), false);
                    } else {
                        if (TextUtils.isEmpty(frontPhotoUrl)) {
                            return;
                        }
                        Intent intent = PhotoBrowseActivity.getIntent(activity, frontPhotoUrl);
                        startActivity(intent);
                    }
                } else if (view.getId() == R.id.tv_upload_again) {
                    // Upload again unlocks editing and clears both paths, so submit requires two
                    // new picks; this also drops the server URLs that submit would otherwise
                    // reject.
                    isCanChange = true;
                    backPhotoUrl = "";
                    frontPhotoUrl = "";
                    ViewUitls.setViewVisible(uploadAgainView, false);
                    if (Apphelper.isTCM()) {
                        backImageView.setImageResource(R.drawable.tcm_idcard_back);
                        frontImageView.setImageResource(R.drawable.tcm_idcard_pre);
                    } else {
                        backImageView.setImageResource(R.mipmap.take_phone_id_card_back_bg);
                        frontImageView.setImageResource(R.mipmap.take_phone_id_card_front_bg);
                    }
                    //showMenu
                    if (menu != null && menuInflater != null) {
                        onCreateOptionsMenu(menu, menuInflater);
                    }
                }
            }
        }
    }

    /**
     * Server images are read by position: index 0 is the front and index 1 the back. A non-zero
     * status, missing data or fewer than two images leaves the placeholders, and errors are only
     * printed.
     */
    private void queryUpImgs() {
        // The subscription is added to disposable so it can be disposed with the fragment's other
        // work.
        disposable.add(DataRepository.getInstance()
                .queryUpImgs("idCard")
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    if (response.status == 0) {
                        if (response.data != null) {
                            if (((UploadImgs) response.data).imgs != null && ((UploadImgs) response.data).imgs.size() > 1) {
                                frontPhotoUrl = ((UploadImgs) response.data).imgs.get(0);
                                backPhotoUrl = ((UploadImgs) response.data).imgs.get(1);

                                Glide.with(baseContext).load(frontPhotoUrl).into(frontImageView);
                                Glide.with(baseContext).load(backPhotoUrl).into(backImageView);
                            }
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                }));
    }

    /**
     * Only the side named by operatorType is updated, and the path is loaded straight into its
     * ImageView; bmp is not read.
     */
    private void updatePhotoPath(String path, Bitmap bmp) {
        if (TextUtils.equals(BACK, operatorType)) {
            backPhotoUrl = path;
            Glide.with(baseContext).load(backPhotoUrl).into(backImageView);
        }
        if (TextUtils.equals(FRONT, operatorType)) {
            frontPhotoUrl = path;
            Glide.with(baseContext).load(path).into(frontImageView);
        }
    }

    /**
     * An empty path shows a toast and leaves both sides unchanged.
     */
    private void displayImage(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show("failed to get image");
            return;
        }

        updatePhotoPath(path, null);
    }

    /**
     * Once the keys are committed, the card is marked "waiting" in shared preferences, and the
     * activity returns RESULT_OK and closes unless it is already gone or finishing.
     */
    @Override
    protected void endCommitOssInfo() {
        SharedPreferenceUtils.putString("KEY_IDCARD", "waiting");

        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    /**
     * Only the first returned path is used; a null or empty list changes nothing.
     */
    @Override
    public void callBackImagePath(List<String> imagePath) {
        super.callBackImagePath(imagePath);
        if (imagePath == null || imagePath.size() == 0) {
            return;
        }
        displayImage(imagePath.get(0));
    }

    /**
     * Kept so onClick can inflate the submit item later without waiting for the framework to
     * rebuild the menu.
     */
    private Menu menu;
    private MenuInflater menuInflater;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        this.menu = menu;
        this.menuInflater = menuInflater;
        if (isCanChange) {
            menuInflater.inflate(R.menu.submit_item, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // Both sides must have a path. A value starting with "https" is a server image from
            // queryUpImgs and is not uploaded again; for example, a local front path with an https
            // back URL gets the re-upload toast.
            if (TextUtils.isEmpty(backPhotoUrl) || TextUtils.isEmpty(frontPhotoUrl)) {
                ToastUtils.show("请完善身份证信息");
                return true;
            }

            if (backPhotoUrl.startsWith("https") || frontPhotoUrl.startsWith("https")) {
                ToastUtils.show("请重新上传身份证图片");
                return true;
            }

            // Only confirm starts the upload; cancel leaves the screen as it is.
            NormalTipDialog instance = NormalTipDialog.getInstance(null, "是否确认提交审核?");
            instance.setDialogListener(new DialogResultListener() {
                @Override
                public void confirm() {
                    uploadImage();
                }

                @Override
                public void cancle() {
                }
            });
            instance.show(getChildFragmentManager(), "dialog");

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The progress view is shown on subscribe. Each failure path hides it, while on success it
     * stays up until the front upload finishes.
     */
    private void uploadImage() {
        DataRepository.getInstance().getOSSInfo("identification")
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<OSSInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                        ViewUtils.showOrHideProgressView(getActivity(), true);
                    }

                    @Override
                    public void onSuccess(@androidx.annotation.NonNull final Response<OSSInfo> ossInfoResponse) {
                        if (ossInfoResponse.status == 0) {
                            // The success callback arrives on the main thread because of
                            // observeOn, so initOSS is scheduled on the IO scheduler and tracked
                            // in disposable.
                            disposable.add(Platform.getIOSchedule().scheduleDirect(new Runnable() {
                                @Override
                                public void run() {
                                    initOSS(ossInfoResponse.data);
                                }
                            }));
                        } else {
                            ViewUtils.showOrHideProgressView(getActivity(), false);
                            ErrorUtils.toastError(ossInfoResponse.message);
                        }
                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * The back image goes first, under a key of the form back_<hcpId>_<formatted date><extension>;
     * for example, a back path ending in ".jpg" gives back_<hcpId>_<date>.jpg. Only its success
     * starts the front upload.
     */
    @Override
    protected void uploadPicture(final OSS oss, final OSSInfo ossInfo) {
        String hcpId = AccountManager.get().getAccount().getHcpId();
        String date = DateUtils.formatTime(new Date());
        final String backObjectKey = "back_" + hcpId + "_" + date + backPhotoUrl.substring(backPhotoUrl.lastIndexOf("."));
        Log.i(TAG, "uploadPicture:: backObjectKey:: " + backObjectKey);
        PutObjectRequest backPut = new PutObjectRequest(ossInfo.getBucket().getName(), backObjectKey, backPhotoUrl);
        oss.asyncPutObject(backPut, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                uploadImage(oss, ossInfo, backObjectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failure toasts, reports the client exception if present or else the service
                // exception, and hides progress; the front image is then not uploaded and nothing
                // is committed.
                ToastUtils.show("暂时无法上传，请稍后重试");
                if (clientException != null) {
                    ErrorUtils.doOnError(clientException);
                } else {
                    ErrorUtils.doOnError(serviceException);
                }
                ViewUtils.showOrHideProgressView(getActivity(), false);
            }
        });
    }

    /**
     * Builds the front key the same way with the prefix FRONT_; the date is formatted again, so it
     * can differ from the back key's date.
     */
    private void uploadImage(final OSS oss, final OSSInfo ossInfo, final String backObjectKey) {
        String hcpId = AccountManager.get().getAccount().getHcpId();
        String date = DateUtils.formatTime(new Date());
        final String frontObjectKey = "FRONT_" + hcpId + "_" + date + frontPhotoUrl.substring(frontPhotoUrl.lastIndexOf("."));
        Log.i(TAG, "uploadImage:: frontObjectKey:: " + frontObjectKey);
        // Keys are passed in the order front then back, the same order queryUpImgs reads images
        // back: index 0 front, index 1 back.
        final String[] names = {frontObjectKey, backObjectKey};
        PutObjectRequest put = new PutObjectRequest(ossInfo.getBucket().getName(), frontObjectKey, frontPhotoUrl);
        LogUtils.i(ossInfo.getBucket().getName());
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Both images are stored at this point, so both keys are committed under "idCard";
                // commitOssInfo then leads to endCommitOssInfo, which closes the screen.
                commitOssInfo(names, "idCard");
                ViewUtils.showOrHideProgressView(getActivity(), false);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                ToastUtils.show("暂时无法上传，请稍后重试");
                if (clientException != null) {
                    ErrorUtils.doOnError(clientException);
                } else {
                    ErrorUtils.doOnError(serviceException);
                }
                ViewUtils.showOrHideProgressView(getActivity(), false);
            }
        });
    }
}
