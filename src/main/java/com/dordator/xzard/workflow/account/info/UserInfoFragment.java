/*
 * Shows the review state of four credentials and the self-introduction, opens each credential's
 * edit screen, and uploads a work-permit photo itself. Each resume fetches the doctor info.
 * updateStatus then runs each credential's status string through setStatus, which gives a code
 * from 0 to 3 and a label. The codes are kept in fields and gate the click handlers, where code 1
 * blocks edits. For the work permit, a chosen photo path is stored in photoPath, submitAuthInfo
 * fetches OSS settings, uploadPicture puts the file in the bucket and commits its object name, and
 * endCommitOssInfo marks the permit as waiting.
 */
package com.dordator.xzard.workflow.account.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dordator.base.common.dev.LogUtils;
import com.dordator.base.common.util.DateUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DoctorInfo;
import com.dordator.xzard.data.models.IdentificationStatus;
import com.dordator.xzard.data.models.OSSInfo;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.account.icard.IdCardVerifyActivity;
import com.dordator.xzard.workflow.account.photo.QueryPhotoActivity;
import com.dordator.xzard.workflow.approve.OSSUploadFragment;
import com.dordator.xzard.workflow.approve.second.perm.WorkPermitActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class UserInfoFragment extends OSSUploadFragment {

    public static final String TAG = "UserInfoFragment";


    /**
     * Request code for the half-length photo screen; onActivityResult does not check it, so the
     * refresh after returning comes from onResume.
     */
    private static final int RC_CHOOSE_PHOTO = 0x65;
    /**
     * Request code for ID-card verification; a RESULT_OK return with this code triggers a reload
     * in onActivityResult.
     */
    private static final int RC_IdCard = 0x3f2;
    /**
     * Chooser items for the work-permit photo: index 0 opens the album and index 1 the camera,
     * matching the which checks in the click handler.
     */
    static final String[] opString = new String[]{"从相册选择", "拍照"};
    @BindView(R.id.intro_hint_txt)
    TextView intro_hint_txt;
    @BindView(R.id.id_card_hint_txt)
    TextView id_card_hint_txt;
    @BindView(R.id.work_card_hint_txt)
    TextView work_card_hint_txt;
    @BindView(R.id.workPermTv)
    TextView workPermTv;
    @BindView(R.id.idCardTv)
    TextView idCardTv;
    @BindView(R.id.physicianLicenseTv)
    TextView physicianLicenseTv;
    /**
     * Bound to the same authPhotoBtn view that onViewCreated gives the half-length click listener.
     */
    @BindView(R.id.authPhotoBtn)
    TextView halfLengthTv;

    @BindView(R.id.finishIntro)

    TextView finishIntro;

    /**
     * Codes from setStatus: 0 not submitted or unknown, 1 waiting, 2 rejected, 3 approved. All
     * start at 0, so clicks before the first successful fetch are not blocked.
     */
    private int halflengStatus;
    private int idcardStatus;
    private int physicinaStatus;
    int workStatus;


    /**
     * Path of the chosen or captured work-permit photo, set just before submitAuthInfo.
     * uploadPicture reads it both for the object name's extension and as the file to send.
     */
    private String photoPath;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.authPhotoBtn)).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                // Code 1 means the photo is under review, so editing is refused with a toast
                // asking the user to wait for the result.
                if (halflengStatus == 1) {
                    ToastUtils.show("请等待审核结果，暂不能修改");
                    return;
                }
                startActivityForResult(QueryPhotoActivity.getIntent(getContext(), "identification", halflengStatus), RC_CHOOSE_PHOTO);
            }
        });

        view.findViewById(R.id.workTime).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                startActivity(WorkTimeActivity.getIntent(getContext()));
            }
        });
        view.findViewById(R.id.finishIntro).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                ((UserProfileActivity) getActivity()).gotoPersonalEdit();
            }
        });
        idCardTv.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                if (idcardStatus == 1) {
                    ToastUtils.show("请等待审核结果，暂不能修改");
                    return;
                }
                startActivityForResult(IdCardVerifyActivity.getIntent(getContext(), idcardStatus), RC_IdCard);
            }
        });
        physicianLicenseTv.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                if (physicinaStatus == 1) {
                    ToastUtils.show("请等待审核结果，暂不能修改");
                    return;
                }
                startActivityForResult(WorkPermitActivity.getIntent(getContext(), "医师执业证", physicinaStatus), 1001);
            }
        });
        workPermTv.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                if (workStatus == 1) {
                    ToastUtils.show("请等待审核结果，暂不能修改");
                    return;
                }
                // Codes 0 and 2 open the album/camera chooser; code 1 has already returned above.
                if (workStatus == 2 || workStatus == 0) {
                    new AlertDialog.Builder(getContext())
                            .setItems(opString, (dialog, which) -> {
                                if (which == 0) {
                                    openAlbum();
                                }
                                if (which == 1) {
                                    takePicture();
                                }
                            }).create().show();
                }
                // The label, not workStatus, decides this step. Only an approved permit shows 已完成
                // ("completed"), so only code 3 reaches the dialog saying the document is approved
                // and staff must be contacted to change it.
                if (!TextUtils.equals(workPermTv.getText().toString(),"已完成")){
                    return;
                }
                showConnectServiceDialog();

            }
        });
        // Hint texts come from the current account: the hospital name for the intro and work-card
        // hints, the account name for the ID-card hint.
        intro_hint_txt.setText(getString(R.string.person_intro_hint_,
                AccountManager.get().getAccount().getHospitalName()));
        id_card_hint_txt.setText(getString(R.string.id_card_hint_,
                AccountManager.get().getAccount().getAccountName()));
        work_card_hint_txt.setText(getString(R.string.work_card_hint_,
                AccountManager.get().getAccount().getHospitalName()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes labels and codes after returning from any edit
        // screen.
        initView();
    }

    private void initView() {
        ViewUtils.showOrHideProgressView(getActivity(), true);

        DataRepository.getInstance().getDoctorInfo()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<DoctorInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<DoctorInfo> doctorInfoResponse) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // Status 0 is success; any other status toasts the server message and
                        // leaves the labels and codes as they were.
                        if (doctorInfoResponse.status == 0) {
                            updateStatus(doctorInfoResponse.data);
                        } else {
                            ErrorUtils.toastError(doctorInfoResponse.message);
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
     * With no identification block nothing changes, the intro label included. The intro label is
     * set to 已完成 only when both skill and description are non-empty, and it is never set back to
     * another text here.
     */
    private void updateStatus(DoctorInfo info) {
        DoctorInfo.Identification identification = info.getIdentification();
        if (identification != null) {
            workStatus = setStatus(identification.getWorkPermit(), workPermTv);
            idcardStatus = setStatus(identification.getIdCard(), idCardTv);
            physicinaStatus = setStatus(identification.getPhysicianLicense(), physicianLicenseTv);
            halflengStatus = setStatus(identification.getHalfLength(), halfLengthTv);
            if (!TextUtils.isEmpty(info.getSkill()) && !TextUtils.isEmpty(info.getDesc())) {
                finishIntro.setText("已完成");
            }
        }
    }

    /**
     * Maps a status string to a code and sets the label. For example, "rejected" gives 2 and 审核不通过
     * ("review failed"); an unrecognised string gives 0 and 去完善 ("to complete"). A null status
     * returns 0 and leaves the label as it was.
     */
    private int setStatus(IdentificationStatus identificationStatus, TextView tv) {
        int status = 0;
        if (identificationStatus != null) {
            if (TextUtils.equals(identificationStatus.getStatus(), "waiting")) {
                status = 1;
            } else if (TextUtils.equals(identificationStatus.getStatus(), "rejected")) {
                status = 2;
            } else if (TextUtils.equals(identificationStatus.getStatus(), "approved")) {
                status = 3;
            }
            switch (status) {
                case 0:
                    tv.setText("去完善");
                    break;
                case 1:
                    tv.setText("审核中");
                    break;
                case 2:
                    tv.setText("审核不通过");
                    break;
                case 3:
                    tv.setText("已完成");
                    break;
            }
        }
        return status;
    }

    final void showConnectServiceDialog() {
        new AlertDialog.Builder(getActivity()).setMessage("您的该证件已经通过审核，如需调整，请联系云杉健康工作人员：")
                .setNeutralButton("知道了", null).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from ID-card verification reloads here; onResume reloads as
        // well.
        if (requestCode == RC_IdCard && resultCode == Activity.RESULT_OK) {
            initView();
        }
    }

    /**
     * Left empty: a cancel result neither changes photoPath nor hides the progress view.
     */
    @Override
    protected void handleCancelResult() {
    }


    /**
     * The object name joins the prefix workPermit, the account's hcpId, the current time formatted
     * by DateUtils, and photoPath's extension from its last dot. For example, hcpId 42 and a path
     * ending in /img.jpg give workPermit_42_<time>.jpg. photoPath must be non-null and contain a
     * dot.
     */
    @Override
    protected void uploadPicture(OSS mOss, OSSInfo ossInfo) {
        String hcpId = AccountManager.get().getAccount().getHcpId();
        String format = DateUtils.formatTime(new Date());
        String photoName = photoPath;
        String objectName = "workPermit" + "_" + hcpId + "_" + format + photoName.substring(photoName.lastIndexOf("."));
        // The single name is kept in a list so it can be passed as the String array that
        // commitOssInfo takes.
        List<String> objectList = new ArrayList<>(1);
        objectList.add(objectName);
        PutObjectRequest put = new PutObjectRequest(ossInfo.getBucket().getName(), objectName, photoPath);
        LogUtils.i(ossInfo.getBucket().getName());
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // On success the object name is committed under the workPermit type.
                commitOssInfo(objectList.toArray(new String[objectList.size()]), "workPermit");

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Reports the client exception if there is one, otherwise the service exception,
                // then hides the progress view.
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
        // After the commit the permit counts as waiting locally, so further clicks are blocked
        // until a later fetch reports otherwise.
        workStatus = 1;
        workPermTv.setText("审核中");
    }

    @Override
    protected void handleTakePictureResult(Uri uri) {
        photoPath = uri.getPath();
        submitAuthInfo();
    }

    @Override
    protected void handleChooseImageResult(String photoPath) {
        this.photoPath = photoPath;
        submitAuthInfo();
    }

    /**
     * Shows the progress view, then fetches OSS settings for the identification category. An empty
     * or null photoPath only hides the view again.
     */
    private void submitAuthInfo() {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        if (!TextUtils.isEmpty(photoPath)) {
            DataRepository.getInstance().getOSSInfo("identification").subscribeOn(Platform.getIOSchedule())
                    .observeOn(Platform.getMainSchedule())
                    .subscribe(new SingleObserver<Response<OSSInfo>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable.add(d);
                        }

                        @Override
                        public void onSuccess(Response<OSSInfo> ossInfoResponse) {
                            if (ossInfoResponse.status == 0) {
                                // The observer runs on the main scheduler, so initOSS is scheduled
                                // back onto the IO scheduler. The task is kept in disposable.
                                disposable.add(Platform.getIOSchedule().scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        initOSS(ossInfoResponse.data);
                                    }
                                }));
                            } else {
                                // Every failure branch hides the progress view that submitAuthInfo
                                // showed.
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
        } else {
            ViewUtils.showOrHideProgressView(getActivity(), false);
        }
    }

}
