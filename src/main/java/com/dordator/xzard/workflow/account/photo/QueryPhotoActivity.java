/*
 * Shows a photo and lets the user replace it, with the behaviour chosen by the status extra. On
 * first creation, queryUpImgs shows the first halfLength image from the server. A picture chosen
 * through the inherited picker comes back in callBackImagePath and is kept as a local path in url.
 * Uploading fetches OSS credentials from DataRepository, builds an OSS client on the IO scheduler,
 * puts the file under a key made from hcpId and the time, and returns that key to the caller.
 */
package com.dordator.xzard.workflow.account.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.dordator.base.common.dev.LogUtils;
import com.dordator.base.common.util.DateUtils;
import com.dordator.base.common.util.FileUtils;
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
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.home.patient.detail.PhotoBrowseActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.ResUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;

public final class QueryPhotoActivity extends StyleActivity {

    private static final String TAG = "QueryPhotoPage";
    private static final String TYPE_PHOTO = "TYPE_PHOTO";

    private static final String STATUS = "STATUS";
    private String operatorType;

    private TextView saveView;
    private TextView reject_txt;
    private TextView tv_upload_photo;
    private TextView tv_upload_again;
    private TextView tv_status_info_hint;
    /**
     * Holds either the first server image URL from queryUpImgs or a local file path from
     * displayImage, and the later write wins. Browsing shows this value, and the upload reads it
     * as its source file.
     */
    private String url;
    private CircleImageView headImageView;

    /**
     * Passes a status that is read in onCreate. The values 0, 1, 2 and 3 each get their own setup
     * in initViewState.
     */
    public static Intent getIntent(Context context, String photoType,int status) {
        Intent intent = new Intent(context, QueryPhotoActivity.class);
        intent.putExtra(TYPE_PHOTO, photoType);
        intent.putExtra(STATUS, status);
        return intent;
    }

    /**
     * Without a STATUS extra, getIntExtra falls back to 0, which is the editable mode.
     */
    public static Intent getIntent(Context context, String photoType) {
        Intent intent = new Intent(context, QueryPhotoActivity.class);
        intent.putExtra(TYPE_PHOTO, photoType);
        return intent;
    }

    private CompositeDisposable disposable;

    private int status=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // The container is created before any subscription. The extras are read before
        // initViewState because that method branches on status.
        disposable = new CompositeDisposable();
        operatorType = getIntent().getStringExtra(TYPE_PHOTO);
        status=getIntent().getIntExtra(STATUS, 0);
        setContentView(R.layout.activity_query_photo);
        translucentStatus();
        initToolBar("认证照片");
        initView();
        initViewState();



        saveView.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                uploadPic();
            }
        });

        // The image query runs only on first creation. After recreation, only the inherited
        // restore hook runs.
        if (savedInstanceState == null) {
            queryUpImgs();

        } else {
            getDataFromSaveInstanceState(savedInstanceState);
        }
    }

    @Override
    public void getDataFromSaveInstanceState(Bundle savedInstanceState) {
        super.getDataFromSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        headImageView = findViewById(R.id.photo);
        saveView = findViewById(R.id.contact_assistants_txt);
        saveView.setText("保存");
        saveView.setTextColor(ResUtils.getColor(R.color.color_333333));
        reject_txt = findViewById(R.id.reject_txt);
        tv_upload_photo=findViewById(R.id.tv_upload_photo);
        tv_upload_again=findViewById(R.id.tv_upload_again);
        tv_status_info_hint=findViewById(R.id.tv_status_info_hint);
    }

    private void initViewState() {
        // Status 0 shows the Save view, and tapping the photo opens the inherited picker, whose
        // result comes back in callBackImagePath.
        if (status == 0) {
            saveView.setVisibility(View.VISIBLE);
            headImageView.setOnClickListener(new NormalClickListener() {
                @Override
                public void click(View view) {
                    showPictureSelectDialog(false, 1);
                }
            });
        } else if(status==1){
            // Status 1 shows a status text, and tapping the photo only opens the current url in
            // PhotoBrowseActivity.
            reject_txt.setText(ResUtils.getString(R.string.authentication_ing));
            reject_txt.setVisibility(View.VISIBLE);
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before the query has filled url, or when it found no image, the tap does
                    // nothing.
                    if (TextUtils.isEmpty(url)){
                        return;
                    }
                    startActivity(PhotoBrowseActivity.getIntent(QueryPhotoActivity.this, url));
                }
            });

        }else if(status==2){
            // Status 2 shows the rejection text, the hint and an upload-again button. A picture
            // chosen from that button is uploaded at once through displayImage, without the Save
            // view.
            reject_txt.setVisibility(View.VISIBLE);
            reject_txt.setText(ResUtils.getString(R.string.authentication_reject));
            tv_upload_again.setVisibility(View.VISIBLE);
            tv_status_info_hint.setVisibility(View.VISIBLE);
            tv_upload_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPictureSelectDialog(false, 1);
                }
            });

            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(url)){
                        return;
                    }
                    startActivity(PhotoBrowseActivity.getIntent(QueryPhotoActivity.this, url));
                }
            });

        }else if(status==3){
            // Status 3 only allows browsing, with no picker. Any other status leaves the photo
            // without a click listener.
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(url)){
                        return;
                    }
                    startActivity(PhotoBrowseActivity.getIntent(QueryPhotoActivity.this, url));
                }
            });
        }

    }

    private void uploadPic() {
        // url is either the first server image or a picked local path. Only a local file can be
        // uploaded, so an empty url or a server image stops the flow before any request.
        if (TextUtils.isEmpty(url) || !FileUtils.isExist(url)) {
            ToastUtils.showCustomToast("图片地址为空", Apphelper.isTCM());
            return;
        }
        // This progress view is hidden on each failure path below. The success path ends in
        // finish() instead.
        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance().getOSSInfo("identification")
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<OSSInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        QueryPhotoActivity.this.disposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Response<OSSInfo> ossInfoResponse) {
                        if (ossInfoResponse.status == 0) {
                            // initOSS builds the client and starts the upload off the main thread.
                            // The scheduleDirect handle goes into the container, so onDestroy can
                            // cancel it if it has not run yet.
                            QueryPhotoActivity.this.disposable.add(Platform.getIOSchedule()
                                    .scheduleDirect(new Runnable() {
                                        @Override
                                        public void run() {
                                            initOSS(ossInfoResponse.data);
                                        }
                                    }));
                        } else {
                            // A non-zero status stops the flow here, so progress must be hidden on
                            // this branch.
                            ViewUtils.showOrHideProgressView(QueryPhotoActivity.this, false);
                            ErrorUtils.toastError(ossInfoResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(QueryPhotoActivity.this, false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }
    /**
     * Fetches images of type halfLength. Only a zero status with a non-empty list hides the upload
     * hint and shows the first image; failures are only printed.
     */
    private void queryUpImgs() {
        disposable.add(DataRepository.getInstance().queryUpImgs("halfLength")
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response ->{

                    if (response.status==0&&response.data!=null&&response.data.imgs!=null&&!response.data.imgs.isEmpty()){
                        tv_upload_photo.setVisibility(View.GONE);
                        url=response.data.imgs.get(0);
                        Glide.with(headImageView).load(url).into(headImageView);
                    }

                }, throwable -> {
                    throwable.printStackTrace();

                }));
    }
    private void initOSS(OSSInfo ossInfo) {
        String endPoint = ossInfo.getBucket().getCdn();
        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are in milliseconds: 15 * 1000 = 15000, so 15 s for connecting and for socket
        // reads. At most 5 requests run at once, and a failed request is retried up to 2 times.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                ossInfo.getToken().getAccessKeyId(),
                ossInfo.getToken().getAccessKeySecret(),
                ossInfo.getToken().getSecurityToken());
        OSS oss = new OSSClient(getApplicationContext(), endPoint, credentialProvider, conf);
        uploadPicture(oss, ossInfo);

    }
    private void uploadPicture(OSS oss, OSSInfo ossInfo) {
        final String hcpId=AccountManager.get().getAccount().getHcpId();
        final String curTime=DateUtils.formatTime(new Date());
        // The key pattern is halfLength_<hcpId>_<formatted time><extension>, where the extension
        // is url from its last dot onward. For hcpId "h1" and url "/img/p.jpg", the key is
        // "halfLength_h1_" + time + ".jpg".
        final String objectKey="halfLength_"+hcpId+"_"+curTime+url.substring(url.lastIndexOf("."));
        Log.e("object", objectKey+" photo="+url);
        // The third argument is the local file path, so url must be a file here, as uploadPic
        // checked.
        PutObjectRequest putObjectRequest = new PutObjectRequest(ossInfo.getBucket().getName(), objectKey, url);
        LogUtils.i(ossInfo.getBucket().getName());

        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("AAAAAAAAA", "onSuccess:: "+objectKey);
                // On success the object key, not a URL, is handed back to the caller.
                confirmOssInfo(objectKey, "halfLength");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The SDK reports either a client-side exception or a service exception. The
                // client one is checked first, and only the service branch logs the error code,
                // request id, host id and raw message.
                if (clientExcepion != null) {
                    ErrorUtils.doOnError(clientExcepion);
                } else {

                    ErrorUtils.doOnError(serviceException);
                    Log.e("oss", "ErrorCode："+serviceException.getErrorCode());
                    Log.e("oss", "RequestId："+serviceException.getRequestId());
                    Log.e("oss", "HostId："+serviceException.getHostId());
                    Log.e("oss", "RawMessage："+serviceException.getRawMessage());

                }
                ViewUtils.showOrHideProgressView(QueryPhotoActivity.this, false);

            }
        });
    }

    /**
     * The caller reads the uploaded object key from the "name" extra of the RESULT_OK intent.
     */
    private void confirmOssInfo(String objectKey, String type) {
        Intent intent=new Intent();
        intent.putExtra("name",objectKey);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // clear() disposes every tracked subscription, including an initOSS call that is scheduled
        // but not yet started. An OSS upload already running is not tracked here.
        disposable.clear();
        super.onDestroy();
    }

    private void displayImage(String path) {
        Glide.with(this).load(path).into(headImageView);
        this.url = path;
        // Only status 2 uploads right after picking. In status 0 the upload waits for the Save
        // view.
        if (status==2){
            uploadPic();
        }
    }

    @Override
    public void callBackImagePath(List<String> strings) {
        super.callBackImagePath(strings);
        // Only the first path is used. A null or empty list returns silently, while an empty or
        // missing file shows a retry toast.
        if (strings == null || strings.size() == 0) {
            return;
        }
        String temp = strings.get(0);
        if (TextUtils.isEmpty(temp) || !FileUtils.isExist(temp)) {
            ToastUtils.show("选择图片失败，请重试");
        } else {
            displayImage(temp);
        }
    }
}
