/*
 * Lets the user supply front and back photos of a physician licence and upload them to OSS object
 * storage, or view the images already on file. An integer status passed through newInstance
 * decides in onViewCreated which views show, and whether tapping an image opens the album/camera
 * chooser or a photo browser. The chooser records the tapped side in operatorType, and the
 * overridden result hooks route the picked file into backPhoto or frontPhoto through
 * updatePhotoPath. Submitting fetches OSS credentials, uploads the back photo and, only after that
 * succeeds, the front one, then returns both object names to the host activity and finishes it.
 */
package com.dordator.xzard.workflow.approve.second.perm;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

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
import com.dordator.xzard.data.models.UploadImgs;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.approve.OSSUploadFragment;
import com.dordator.xzard.workflow.home.patient.detail.PhotoBrowseActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public final class WorkPermFragment extends OSSUploadFragment {

    public static final String TAG = "WorkPermFragment";
    /**
     * Values stored in operatorType to mark which side a pending pick belongs to; updatePhotoPath
     * compares them by exact string equality.
     */
    public static final String BACK = "back";
    public static final String FRONT = "FRONT";


    @BindView(R.id.back)
    ImageView backView;
    @BindView(R.id.front)
    ImageView frontView;
    @BindView(R.id.reject_txt)
    TextView reject_txt;
    @BindView(R.id.tv_upload_again)
    TextView tv_upload_again;
    @BindView(R.id.work_perm)
    TextView work_perm;
    @BindView(R.id.tv_status_info_hint)
    TextView tv_status_info_hint;
    @BindView(R.id.ffssss)
    TextView ffssss;
    @BindView(R.id.bt_submit)
    Button bt_submit;
    @BindView(R.id.g_top_tip)
    Group g_top_tip;


    /**
     * Side the current album or camera pick is for; it stays empty until a chooser item is tapped,
     * and while empty updatePhotoPath stores nothing.
     */
    String operatorType = "";

    /**
     * Local paths of photos picked on this screen; both must be non-empty before submitting, and
     * these are the files that get uploaded.
     */
    private String backPhoto = "";
    private String frontPhoto = "";

    /**
     * Remote image addresses filled by queryUpImgs and opened in the photo browser when the images
     * are not editable; they stay empty until that request succeeds.
     */
    String backUrl = "";
    String frontUrl = "";


    /**
     * Mode read from the arguments; uploadAgain turns status 2 into an editable state once the
     * user taps the re-upload text.
     */
    int status = 0;
    boolean uploadAgain = false;


    /**
     * Chooser items; index 0 opens the album and index 1 the camera, matching the which checks in
     * the image click handlers.
     */
    static final String[] opString = new String[]{"从相册选择", "拍照"};


    /**
     * Stores status under the STATUS argument key, which onViewCreated reads back with 0 as the
     * default.
     */
    public static WorkPermFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("STATUS", status);
        WorkPermFragment fragment = new WorkPermFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_perm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //状态（0新建，1进来直接查看，2.进入再次上传，3.信息已通过）
        status = getArguments().getInt("STATUS", 0);
        //状态 2 进过审核，再次上传
        if (status == 2) {
            reject_txt.setVisibility(View.VISIBLE);
            tv_upload_again.setVisibility(View.VISIBLE);
            tv_status_info_hint.setVisibility(View.VISIBLE);
            // Tapping re-upload resets both images to the placeholder and reveals the submit
            // controls. It also sets uploadAgain, so image taps open the chooser instead of the
            // browser.
            tv_upload_again.setOnClickListener(v -> {
                frontView.setImageResource(R.mipmap.take_phone_bg);
                backView.setImageResource(R.mipmap.take_phone_bg);
                bt_submit.setVisibility(View.VISIBLE);
                work_perm.setVisibility(View.VISIBLE);
                g_top_tip.setVisibility(View.VISIBLE);
                reject_txt.setVisibility(View.GONE);
                tv_upload_again.setVisibility(View.GONE);
                tv_status_info_hint.setVisibility(View.GONE);
                uploadAgain = true;

            });
        }
        // Statuses 1 and 3 only change text; because the image handlers accept only status 0 or an
        // activated status 2, taps in these states open the photo browser.
        if (status == 3) {
            tv_status_info_hint.setVisibility(View.VISIBLE);
            tv_status_info_hint.setText("您的信息已经通过审核，如需要修改，请您联系\n示例平台工作人员:");
            ffssss.setVisibility(View.GONE);
        }

        if (status == 1) {
            reject_txt.setVisibility(View.VISIBLE);
            reject_txt.setText("审核中，通过后会更新到个人信息中");
        }

        //状态 0 可操作
        if (status == 0) {
            bt_submit.setVisibility(View.VISIBLE);
            work_perm.setVisibility(View.VISIBLE);
            g_top_tip.setVisibility(View.VISIBLE);
        }


        // Both sides must be picked before the confirmation dialog appears; confirming starts
        // uploadImage, the same flow as the save menu item.
        bt_submit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(backPhoto) || TextUtils.isEmpty(frontPhoto)) {
                ToastUtils.show("请上传医师执业证");
                return;
            }
            new AlertDialog.Builder(getActivity())
                    .setMessage("确认上传")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (DialogInterface dialog, int which) -> {
                        uploadImage();
                    })
                    .create()
                    .show();
        });


        backView.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                // Editable when new (0), or in status 2 after re-upload was tapped. For example,
                // status 2 before that tap falls to the browser branch with backUrl, which is
                // empty if queryUpImgs has not yet succeeded.
                if (status == 0 || (status == 2 && uploadAgain)) {
                    new AlertDialog.Builder(getActivity()).setItems(opString, (DialogInterface dialog, int which) -> {
                        // operatorType is set before the picker starts, so the later result
                        // handler knows to fill the back slot.
                        operatorType = BACK;
                        if (which == 0)
                            openAlbum();
                        if (which == 1)
                            takePicture();
                    }).show();
                } else {
                    startActivity(PhotoBrowseActivity.getIntent(getActivity(), backUrl));
                }

            }
        });


        frontView.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                if (status == 0 || (status == 2 && uploadAgain)) {
                    new AlertDialog.Builder(getActivity()).setItems(opString, (DialogInterface dialog, int which) -> {
                        operatorType = FRONT;
                        if (which == 0) {
                            openAlbum();
                        }
                        if (which == 1) {
                            takePicture();
                        }
                    }).show();
                } else {
                    startActivity(PhotoBrowseActivity.getIntent(getActivity(), frontUrl));
                }

            }
        });
        // The host activity must implement PermitSwitchAble, since the cast fails with
        // ClassCastException otherwise.
        work_perm.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                ((PermitSwitchAble) getActivity()).switchNewPerm();
            }
        });
        // Runs in every status; the loaded images only fill the views and browser URLs, never
        // backPhoto or frontPhoto, so submitting still needs fresh picks.
        queryUpImgs();
    }

    /**
     * Requests the physicianLicense image list on the IO scheduler and handles it on the main one;
     * the subscription is kept in disposable.
     */
    private void queryUpImgs() {
        disposable.add(DataRepository.getInstance().queryUpImgs("physicianLicense")
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    // Needs at least two entries and takes index 0 as front and index 1 as back. A
                    // one-item list, a non-zero status or a null field leaves the views untouched,
                    // and errors are only printed.
                    if (response.status == 0 && response.data != null && response.data.imgs != null && response.data.imgs.size() > 1) {

                        frontUrl = response.data.imgs.get(0);
                        backUrl = response.data.imgs.get(1);

                        Glide.with(frontView).load(frontUrl).into(frontView);
                        Glide.with(backView).load(backUrl).into(backView);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save menu item repeats the submit button's check. It returns true even when it only
        // shows the missing-photo toast, so the event counts as handled.
        if (item.getItemId() == R.id.save) {
            if (TextUtils.isEmpty(backPhoto) || TextUtils.isEmpty(frontPhoto)) {
                ToastUtils.show("请上传医师执业证");
                return true;
            }
            new AlertDialog.Builder(getActivity())
                    .setMessage("确认提交审核")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认提审", (DialogInterface dialog, int which) -> {
                        uploadImage();
                    })
                    .create()
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows the progress view, then fetches OSS credentials for "identification"; each failure
     * path here hides it again, while the success path leaves it shown for the upload steps.
     */
    private void uploadImage() {

        ViewUtils.showOrHideProgressView(getActivity(), true);

        DataRepository.getInstance().getOSSInfo("identification")
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<OSSInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the subscription in disposable lets it be cancelled with the
                        // fragment's other subscriptions.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<OSSInfo> ossInfoResponse) {
                        if (ossInfoResponse.status == 0) {
                            // The response arrives on the main scheduler, so initOSS is posted to
                            // the IO scheduler, and its Disposable is kept so the task can be
                            // cancelled.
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
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * Finishes with RESULT_OK but no data, unlike the front upload's success path, which attaches
     * the object names.
     */
    @Override
    protected void endCommitOssInfo() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Uploads the back photo first and only chains into the front upload when that succeeds,
     * passing along the back object's name. On failure it reports the client exception if present,
     * otherwise the service one, and hides the progress view.
     */
    @Override
    protected void uploadPicture(OSS oss, OSSInfo ossInfo) {

        // The object name is physicianLicense_, the account's hcp id, an underscore, the formatted
        // current time and the file's extension; for example, a path ending /img/a.jpg adds .jpg.
        // The path must contain a dot, since lastIndexOf returns -1 otherwise and substring(-1)
        // throws.
        String imgName = "physicianLicense_" + AccountManager.get().getAccount().getHcpId() + "_" + DateUtils.formatTime(new Date());
        imgName += backPhoto.substring(backPhoto.lastIndexOf("."));
        PutObjectRequest put = new PutObjectRequest(ossInfo.getBucket().getName(), imgName, backPhoto);
        // imgName is reassigned and so cannot be captured by the anonymous callback; this
        // effectively final copy can.
        String backObj = imgName;
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                uploadImage(oss, ossInfo, backObj);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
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
     * Second half of the chain: names the front object the same way with a fresh timestamp and
     * uploads frontPhoto. On success it returns both object names under the front and back extras
     * with RESULT_OK, then finishes the activity.
     */
    private void uploadImage(OSS oss, OSSInfo ossInfo, String backObj) {

        String imgName = "physicianLicense_" + AccountManager.get().getAccount().getHcpId() + "_" + DateUtils.formatTime(new Date());
        imgName += frontPhoto.substring(frontPhoto.lastIndexOf("."));
        String[] sources = new String[]{imgName, backObj};

        PutObjectRequest put = new PutObjectRequest(ossInfo.getBucket().getName(), imgName, frontPhoto);
        String frontObj = imgName;
        LogUtils.i(ossInfo.getBucket().getName());
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Intent intent = new Intent();
                intent.putExtra("front", frontObj);
                intent.putExtra("back", backObj);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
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
     * The photo slot receives data.getPath(), so that path must be a readable local file for the
     * later Glide load and upload. The stream is closed by try-with-resources, and any
     * IOException, FileNotFoundException included, is only logged.
     */
    @Override
    protected void handleTakePictureResult(Uri data) {
        try (InputStream inputStream = getActivity().getContentResolver().openInputStream(data)) {

            Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
            updatePhotoPath(data.getPath(), decodeStream);
        } catch (IOException e) {
            LogUtils.wtf(e);
        }
    }

    @Override
    protected void handleChooseImageResult(String imagePath) {
        displayImage(imagePath);
    }

    @Override
    protected void handleCancelResult() {
        ToastUtils.show("权限不足");
    }

    /**
     * Writes the path into the slot operatorType names and previews the local file in that view;
     * with operatorType still empty, neither branch runs.
     */
    private void updatePhotoPath(String imagePath, Bitmap photo) {


        if (TextUtils.equals(BACK, operatorType)) {
            backPhoto = imagePath;
            Glide.with(backView).load(new File(imagePath)).into(backView);
        }
        if (TextUtils.equals(FRONT, operatorType)) {
            frontPhoto = imagePath;
            Glide.with(frontView).load(new File(imagePath)).into(frontView);
        }


    }

    /**
     * An empty string path triggers a toast but still reaches updatePhotoPath, which stores it, so
     * the submit check will then refuse.
     */
    private void displayImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.show("failed to get image");
        }
        updatePhotoPath(imagePath, null);
    }
}
