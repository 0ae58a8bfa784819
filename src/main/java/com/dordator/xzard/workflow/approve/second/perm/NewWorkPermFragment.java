/*
 * Lets the user pick up to two license photos, front then back, shows images already on the
 * server, and uploads the picked files to OSS before returning the object keys to the host
 * activity. The status argument decides whether tapping an image opens the picker or a photo
 * browser, and which hint and button views are shown. Picking runs clickImage, then the inherited
 * picture dialog, then callBackImagePath, displayImage and updatePhotoPath, which store the chosen
 * path in frontUrl or backUrl according to operatorType. Submitting runs a confirm dialog, then
 * uploadImage, which fetches OSS info and schedules initOSS on the IO scheduler. The uploadPicture
 * hook then starts either a single-image upload or a back-then-front chain. frontUrl, backUrl,
 * operatorType and uploadAgain survive recreation through onSaveInstanceState.
 */
package com.dordator.xzard.workflow.approve.second.perm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.dordator.base.common.dev.LogUtils;
import com.dordator.base.common.util.DateUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.OSSInfo;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.approve.OSSUploadFragment;
import com.dordator.xzard.workflow.home.patient.detail.PhotoBrowseActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;

public final class NewWorkPermFragment extends OSSUploadFragment {
    public static final String TAG = "NewWorkPermFragment";
    @BindView(R.id.add_photo_text)
    TextView addPhotoHintText;
    @BindView(R.id.add_photo)
    TextView addPhotoText;
    @BindView(R.id.front)
    ImageView frontView;
    @BindView(R.id.second)
    ImageView backView;
    @BindView(R.id.bt_submit)
    Button bt_submit;

    @BindView(R.id.reject_txt)
    TextView reject_txt;
    @BindView(R.id.tv_bottom_hint)
    TextView tv_bottom_hint;
    @BindView(R.id.tv_upload_again)
    TextView tv_upload_again;
    @BindView(R.id.tv_status_info_hint)
    TextView tv_status_info_hint;
    /**
     * Records which slot, FRONT or BACK, the next picker result fills; clickImage sets it and
     * updatePhotoPath reads it. It is saved so that a result arriving after recreation still lands
     * in the right slot.
     */
    private String operatorType = "";
    /**
     * An empty value means no image in that slot. The field holds either a server URL loaded by
     * queryUpImgs or a locally picked path, and it is passed as the upload source.
     */
    private String frontUrl = "";
    private String backUrl = "";
    private static final String OPT_TYPE = "opt_type";
    private static final String FRONT = "FRONT";
    private static final String BACK = "BACK";
    private static final String FRONT_IMAGE_PATH = "frontImagePath";
    private static final String BACK_IMAGE_PATH = "backImagePath";
    private static final String UPLOAD_AGAIN = "uploadAgain";
    private int status = 0; //0默认框 1审核中 2审核失败  3审核成功

    /**
     * Set when the user taps upload-again on a status 2 screen; together with status 0 it is what
     * lets the images be replaced.
     */
    private boolean uploadAgain = false;
    private int pictureNum = 0;

    @OnClick(R.id.front)
    void onClickFront() {
        clickImage(true);
    }

    @OnClick(R.id.second)
    void onClickSecond() {
        clickImage(false);
    }

    private boolean isFirstImage;

    @OnClick(R.id.add_photo)
    void onCLickOld() {
        // Reveals the back slot and hides this add control, so a second image can be chosen.
        backView.setVisibility(View.VISIBLE);
        ViewUitls.setViewVisible(addPhotoText, false);
    }

    private void clickImage(boolean isFront) {

        // Returns early when detached, because the browse branch needs an Activity to build its
        // Intent.
        if (getActivity() == null) return;

        isFirstImage = isFront;
        // The back slot cannot be filled before the front one: an empty frontUrl shows a toast and
        // stops here.
        if(!isFirstImage && TextUtils.isEmpty(frontUrl)) {
            ToastUtils.show("请先选择第一张图片上传");
            return;
        }
        // Example: status 2 before upload-again is tapped opens the browser; after the tap it
        // opens the picker; status 1 or 3 always opens the browser with the slot's current URL.
        if (status == 0 || (status == 2 && uploadAgain)) {
            operatorType = isFront ? FRONT : BACK;
            showPictureSelectDialog(getParentFragmentManager(), false);
        } else {
            startActivity(PhotoBrowseActivity.getIntent(getActivity(), isFront ? frontUrl : backUrl));
        }
    }

    /**
     * The status is stored under "STATUS" and read in onViewCreated, where a missing argument
     * falls back to 0.
     */
    public static NewWorkPermFragment newInstance(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("STATUS", status);
        NewWorkPermFragment fragment = new NewWorkPermFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_perm_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            status = getArguments().getInt("STATUS", 0);
        }
        // TCM theming swaps the image, add-button and submit drawables before any status-specific
        // changes are applied.
        if (Apphelper.isTCM()) {
            frontView.setImageResource(R.drawable.tcm_photo_bg);
            backView.setImageResource(R.drawable.tcm_photo_bg);
            addPhotoText.setText("");
            addPhotoText.setBackgroundResource(R.drawable.tcm_add_button);
            bt_submit.setBackgroundResource(R.drawable.tcm_submit_button_bg);
        }
        //审核失败
        if (status == 2) {
            reject_txt.setVisibility(View.VISIBLE);
            reject_txt.setText(ResUtils.getString(R.string.authentication_reject));
            tv_upload_again.setVisibility(View.VISIBLE);
            tv_status_info_hint.setVisibility(View.VISIBLE);
            tv_status_info_hint.setText(ResUtils.getString(R.string.authentication_hint_tip));
            // Resets both slots to the placeholder and clears both URLs. It shows the submit and
            // add controls, hides the back slot and hints, and sets uploadAgain so that clickImage
            // opens the picker.
            tv_upload_again.setOnClickListener(v -> {
                if (Apphelper.isTCM()) {
                    frontView.setImageResource(R.drawable.tcm_photo_bg);
                    backView.setImageResource(R.drawable.tcm_photo_bg);
                } else {
                    frontView.setImageResource(R.mipmap.take_phone_bg);
                    backView.setImageResource(R.mipmap.take_phone_bg);
                }
                frontUrl = "";
                backUrl = "";
                bt_submit.setVisibility(View.VISIBLE);
                tv_bottom_hint.setVisibility(View.VISIBLE);
                addPhotoText.setVisibility(View.VISIBLE);
                addPhotoHintText.setVisibility(View.VISIBLE);
                backView.setVisibility(View.GONE);
                tv_status_info_hint.setVisibility(View.GONE);
                tv_upload_again.setVisibility(View.GONE);
                uploadAgain = true;
            });
        }
        //审核成功修改资料提示
        if (status == 3) {
            tv_status_info_hint.setVisibility(View.VISIBLE);
            tv_status_info_hint.setText(ResUtils.getString(R.string.authentication_update_tip_hint));
        }
        //审核中
        if (status == 1){
            tv_status_info_hint.setVisibility(View.GONE);
            reject_txt.setVisibility(View.VISIBLE);
            reject_txt.setText(ResUtils.getString(R.string.authentication_ing));
        }
        //默认
        if (status == 0){
            bt_submit.setVisibility(View.VISIBLE);
            tv_bottom_hint.setVisibility(View.VISIBLE);
            addPhotoHintText.setVisibility(View.VISIBLE);
            addPhotoText.setVisibility(View.VISIBLE);
        }

        // The check passes when either URL is set; uploadPicture still stops if frontUrl is empty.
        bt_submit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(frontUrl) && TextUtils.isEmpty(backUrl)) {
                ToastUtils.show("请上传医师执业证");
                return;
            }
            new AlertDialog.Builder(mActivity)
                    .setMessage("确认上传")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        uploadImage();
                    })
                    .create()
                    .show();
        });

        // A fresh start loads server images, while a recreated fragment restores its saved paths
        // instead, so locally picked images are not replaced by the server's.
        if (savedInstanceState == null) {
            queryUpImgs();
        } else {
            getDataFromSaveInstanceState(savedInstanceState);
        }
    }


    @Override
    public void getDataFromSaveInstanceState(Bundle savedInstanceState) {
        super.getDataFromSaveInstanceState(savedInstanceState);
        if (savedInstanceState == null) return;
        Log.i(TAG, "getDataFromSaveInstanceState");
        // A recreated rejected screen keeps upload-again mode only if it was entered before, so
        // its button stays hidden then.
        if(status == 2 && savedInstanceState.getBoolean(UPLOAD_AGAIN, false)) {
            uploadAgain = true;
            ViewUitls.setViewVisible(tv_upload_again, false);
        }
        // editable only decides whether a restored image also makes the submit button visible; the
        // button is enabled in either case.
        boolean editable = status == 0 || uploadAgain;

        // Keys that onSaveInstanceState skipped for empty values come back as null, which the
        // TextUtils.isEmpty checks below treat as empty.
        frontUrl = savedInstanceState.getString(FRONT_IMAGE_PATH);
        backUrl = savedInstanceState.getString(BACK_IMAGE_PATH);
        operatorType = savedInstanceState.getString(OPT_TYPE);
        if (!TextUtils.isEmpty(frontUrl)) {
            ViewUitls.setViewVisible(frontView, true);
            Glide.with(baseContext).load(frontUrl).into(frontView);
            bt_submit.setEnabled(true);
            if (editable) ViewUitls.setViewVisible(bt_submit, true);
        }
        if (!TextUtils.isEmpty(backUrl)) {
            ViewUitls.setViewVisible(backView, true);
            Glide.with(baseContext).load(backUrl).into(backView);
            bt_submit.setEnabled(true);
            if (editable) ViewUitls.setViewVisible(bt_submit, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(frontUrl)) outState.putString(FRONT_IMAGE_PATH, frontUrl);
        if (!TextUtils.isEmpty(backUrl)) outState.putString(BACK_IMAGE_PATH, backUrl);
        if (!TextUtils.isEmpty(operatorType)) outState.putString(OPT_TYPE, operatorType);
        // Always saved, even when false, so a recreated status 2 screen keeps or drops
        // upload-again mode exactly as before.
        outState.putBoolean(UPLOAD_AGAIN, uploadAgain);
    }

    private void queryUpImgs() {
        disposable.add(DataRepository.getInstance()
                .queryUpImgs("physicianLicense")
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    // Only status 0 with a non-empty list is used. Example: two URLs fill and show
                    // both slots; a single URL fills only the front slot and leaves backView's
                    // visibility unchanged; entries beyond the second are ignored.
                    if (response.status == 0 && response.data != null && response.data.imgs != null && !response.data.imgs.isEmpty()) {
                        if(response.data.imgs.size() > 1) {
                            ViewUitls.setViewVisible(frontView, true);
                            ViewUitls.setViewVisible(backView, true);
                            frontUrl = response.data.imgs.get(0);
                            GlideUtils.loadImage(baseContext, frontUrl, frontView);
                            backUrl = response.data.imgs.get(1);
                            GlideUtils.loadImage(baseContext, backUrl, backView);
                        }else {
                            frontUrl = response.data.imgs.get(0);
                            GlideUtils.loadImage(getContext(), frontUrl, frontView);
                        }
                    }
                }, e -> e.printStackTrace()));
    }


    private void uploadImage() {
        // Every failure path hides the progress view again; the success paths finish the activity
        // instead.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance()
                .getOSSInfo("identification")
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<OSSInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        NewWorkPermFragment.this.disposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Response<OSSInfo> ossInfoResponse) {
                        if (ossInfoResponse.status == 0) {
                            // initOSS runs on the IO scheduler, off the main thread where this
                            // callback arrives, and its task is added to the fragment's disposable
                            // container.
                            disposable.add(Platform.getIOSchedule()
                                    .scheduleDirect(new Runnable() {
                                        @Override
                                        public void run() {
                                            initOSS(ossInfoResponse.data);
                                        }
                                    })
                            );
                        } else {
                            ViewUtils.showOrHideProgressView(getActivity(), false);
                            ErrorUtils.toastError(ossInfoResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(throwable);
                    }
                });
    }

    @Override
    protected void uploadPicture(OSS oss, OSSInfo ossInfo) {
        if(TextUtils.isEmpty(frontUrl)) {
            ToastUtils.show("请上传图片");
            return;
        }
        // The two conditions cannot both hold: a front image alone uses the single upload, and
        // both images use the chain that uploads the back first and the front second.
        if(!TextUtils.isEmpty(frontUrl) && TextUtils.isEmpty(backUrl)) {
            Log.i(TAG, "uploadFirstImage");
            uploadSingleImage(oss,ossInfo);
        }
        if(!TextUtils.isEmpty(frontUrl) && !TextUtils.isEmpty(backUrl)) {
            Log.i(TAG, "uploadDoubleImage");
            uploadDoubleImage(oss, ossInfo);
        }
    }

    private void uploadSingleImage(OSS oss, OSSInfo ossInfo){
        Log.i(TAG, "uploadSingleImage");
        String hcpId = AccountManager.get().getAccount().getHcpId();
        String date = DateUtils.formatTime(new Date());
        // The key is "physicianLicense_" + hcpId + "_front_" + the formatted current time + the
        // path's extension taken from the last '.', so a path ending in ".jpg" gives a key ending
        // in ".jpg". The path must contain a '.', or substring receives -1.
        String objKey = "physicianLicense_" + hcpId + "_front_" +date+ frontUrl.substring(frontUrl.lastIndexOf("."));
        String fileKeys[] = new String[]{objKey};

        // Uploads the file at frontUrl into the bucket named by ossInfo under objKey.
        PutObjectRequest put = new PutObjectRequest(ossInfo.getBucket().getName(), objKey, frontUrl);
        LogUtils.i(ossInfo.getBucket().getName());
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i(TAG, "uploadSingleImage success");
                Intent intent = new Intent();
                // The single-image result carries only the "front" key.
                intent.putExtra("front", objKey);
                // If the fragment has been detached by the time the upload completes, the result
                // is dropped and the activity is not finished.
                if(getActivity() == null) return;
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.i(TAG, "uploadSingleImage onFailure");
                // When both errors are present, the client error is reported and the service error
                // is not.
                if (clientExcepion != null) {
                    ErrorUtils.doOnError(clientExcepion);
                } else {
                    ErrorUtils.doOnError(serviceException);
                }
                ViewUtils.showOrHideProgressView(getActivity(), false);
            }
        });
    }

    private void uploadDoubleImage(OSS oss, OSSInfo ossInfo) {
        Log.i(TAG, "uploadDoubleImage");
        String hcpId = AccountManager.get().getAccount().getHcpId();
        String date = DateUtils.formatTime(new Date());
        // The back key uses the same pattern as the front key, with "_back_" and the extension of
        // backUrl.
        String objKey = "physicianLicense_" + hcpId + "_back_" +date+ backUrl.substring(backUrl.lastIndexOf("."));

        PutObjectRequest put = new PutObjectRequest(ossInfo.getBucket().getName(), objKey, backUrl);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i(TAG, "uploadDoubleImage,onSuccess");
                // The front upload starts only after the back upload succeeds, and it receives the
                // back key so that the final intent carries both keys.
                uploadFirstImage(oss, ossInfo, objKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.i(TAG, "uploadDoubleImage,onFailure");
                if (clientExcepion != null) {
                    ErrorUtils.doOnError(clientExcepion);
                } else {
                    ErrorUtils.doOnError(serviceException);
                }
                ViewUtils.showOrHideProgressView(getActivity(), false);
            }
        });
    }


    /**
     * objKey2 is the already-uploaded back key. The time in the front key is formatted again here,
     * so it can differ from the time in the back key.
     */
    private void uploadFirstImage(OSS oss, OSSInfo ossInfo, String objKey2) {
        Log.i(TAG, "uploadFirstImage");
        String hcpId = AccountManager.get().getAccount().getHcpId();
        String date = DateUtils.formatTime(new Date());
        String objKey = "physicianLicense_" + hcpId + "_front_" +date+ frontUrl.substring(frontUrl.lastIndexOf("."));
        String fileKeys[] = new String[]{objKey, objKey2};
        PutObjectRequest put = new PutObjectRequest(ossInfo.getBucket().getName(), objKey, frontUrl);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i(TAG, "uploadFirstImage success");
                Intent intent = new Intent();
                intent.putExtra("front", objKey);
                intent.putExtra("back", objKey2);
                Log.i(TAG, "front:: "+ objKey);
                Log.i(TAG, "back:: "+ objKey2);

                // If the fragment is detached at this point, both files are already uploaded but
                // no result is delivered.
                if(getActivity() == null) return;
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.i(TAG, "uploadFirstImage fail");
                if (clientExcepion != null) {
                    ErrorUtils.doOnError(clientExcepion);
                } else {
                    ErrorUtils.doOnError(serviceException);
                }
                ViewUtils.showOrHideProgressView(getActivity(), false);
            }
        });
    }

    @Override
    protected void endCommitOssInfo() {
        if(getActivity() == null) return;
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void callBackImagePath(List<String> path) {
        super.callBackImagePath(path);
        if(path == null || path.size() == 0) {
            return;
        }
        displayImage(path.get(0));
    }


    private void updatePhotoPath(String photoPath) {
        // If operatorType matches neither FRONT nor BACK, for example null after restoring a state
        // that never saved it, no path is stored, but the add control's visibility is still
        // updated below.
        if (TextUtils.equals(FRONT, operatorType)) {
            ViewUitls.setViewVisible(frontView, true);
            this.frontUrl = photoPath;
            Glide.with(baseContext).load(photoPath).into(frontView);
            bt_submit.setEnabled(true);
            ViewUitls.setViewVisible(bt_submit, true);
        } else if (TextUtils.equals(BACK, operatorType)) {
            ViewUitls.setViewVisible(backView, true);
            this.backUrl = photoPath;
            Glide.with(baseContext).load(photoPath).into(backView);
            bt_submit.setEnabled(true);
            ViewUitls.setViewVisible(bt_submit, true);
        }
        // The add control stays hidden only while both slots are visible.
        if (frontView.getVisibility() == View.VISIBLE && backView.getVisibility() == View.VISIBLE) {
            ViewUitls.setViewVisible(addPhotoText, false);
        } else {
            ViewUitls.setViewVisible(addPhotoText, true);
        }
    }

    private void displayImage(String finalPath) {

        // An empty path shows a toast and leaves both slots unchanged.
        if (TextUtils.isEmpty(finalPath)) {
            ToastUtils.show("failed to get image");
            return;
        }
        updatePhotoPath(finalPath);

    }
}
