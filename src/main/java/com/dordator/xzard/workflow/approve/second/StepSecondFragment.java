/*
 * Drives an approval step in which a doctor supplies a half-length photo, a practising
 * certificate, a work photo (unless one is already on the server) and agreement consent before
 * submitting. On view creation it loads doctor info to seed three upload flags from their server
 * statuses, or closes the activity if the doctor is already approved. The two certificate screens
 * report back through onActivityResult, and the work photo arrives through the inherited picture
 * hooks. Each of these changes calls validateButton to re-check whether submit may be enabled.
 * Submitting fetches OSS info and starts initOSS on the IO scheduler when a local photo is
 * pending; otherwise it ends the step directly.
 */
package com.dordator.xzard.workflow.approve.second;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dordator.xzard.data.models.DoctorInfo;
import com.dordator.xzard.data.models.IdentificationStatus;
import com.dordator.xzard.data.models.OSSInfo;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.DataSource;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workflow.account.photo.QueryPhotoActivity;
import com.dordator.xzard.workflow.approve.ApproveStep;
import com.dordator.xzard.workflow.approve.OSSUploadFragment;
import com.dordator.xzard.workflow.approve.second.perm.WorkPermitActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class StepSecondFragment extends OSSUploadFragment {

  public static final String TAG = "StepSecondFragment";

  /**
   * android:id="@+id/authPhotoStatus"    半身照
   * android:id="@+id/nameView"          执业资格证
   * android:id="@+id/doctorProtocol"     医生协议 checkBox
   * android:id="@+id/submitView"        提交认证信息
   */

  private static final int RC_SELECT_PHOTO = 1001;
  private static final int RC_WORK_PERM = 1002;
  /**
   * Dialog choices; a choice's index is the which value tested in onClickWorkPhotoImage, 0 for the
   * album and 1 for the camera.
   */
  private static final String[] opString = {"从相册选择", "拍照"};

  @BindView(R.id.doctorProtocol)
  CheckBox doctorProtocol;
  @BindView(R.id.authPhotoStatus)
  TextView statusView;
  @BindView(R.id.workPhotoImage)
  ImageView workPhotoImage;
  @BindView(R.id.redDot)
  ImageView redDot;
  @BindView(R.id.submitView)
  Button submitView;                       // 提交认证信息
  @BindView(R.id.nameView)
  TextView workPerm;

  private DataSource dataSource;
  /**
   * True when the server reports waiting or approved, or a screen returned RESULT_OK; a later
   * cancelled result does not clear it.
   */
  private boolean isHalfPhotoUpload; // 半身照认证
  private boolean isWorkPermUpload;  // 执业资格证
  private boolean isWorkPhotoUpload; // 工作照片上传
  /**
   * Local path of the chosen or captured work photo; non-empty means a new upload is pending, and
   * uploadPicture takes the object name's extension from it.
   */
  private String photoPath;  // 工作照

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_step_second, container, false);
  }

  /**
   * 半身照认证
   */
  @OnClick(R.id.authPhoto)
  void onClickAuthoPhoto() {
    if (ClickUtils.isNormalClick()) {
      // The result comes back in onActivityResult under RC_SELECT_PHOTO.
      startActivityForResult(QueryPhotoActivity.getIntent(getContext(), "avatar"), RC_SELECT_PHOTO);
    }
  }

  /**
   * 提交认证信息
   */
  @OnClick(R.id.submitView)
  void onClickSubmit() {
    if (ClickUtils.isNormalClick()) {
      submitAuthInfo();
    }
  }

  @OnClick(R.id.workPhotoImage)
  void onClickWorkPhotoImage() {
    if (ClickUtils.isNormalClick()) {
      new AlertDialog.Builder(getContext())
          .setItems(opString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              if (which == 0) {
                openAlbum();
              }
              if (which == 1) {
                takePicture();
              }
            }
          }).show();
    }
  }

  /**
   * 执业资格证
   */
  @OnClick(R.id.doctorCA)
  void onClickDoctorCA() {
    if (ClickUtils.isNormalClick()) {
      // The result comes back in onActivityResult under RC_WORK_PERM.
      startActivityForResult(WorkPermitActivity.getIntent(getContext(), "医师执业证"), RC_WORK_PERM);
    }
  }


  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    this.dataSource = DataRepository.getInstance();

    SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.agreement_be_doctor));
    MyCheckTextView textView = new MyCheckTextView();
    // Only the text from index 8 to the end becomes the clickable span; the movement method set
    // next is what lets the checkbox text dispatch clicks to the span.
    builder.setSpan(textView, 8, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    doctorProtocol.setText(builder);
    doctorProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    // Consent is one of validateButton's conditions, so ticking or unticking the box re-evaluates
    // the submit button.
    doctorProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        validateButton();  // 验证 提交 button
      }
    });

    // 加载等待视图
    ViewUtils.showOrHideProgressView(getActivity(), true);
    // 获取医生信息
    dataSource.getDoctorInfo()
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
            if (doctorInfoResponse.status == 0) {
              // An already approved doctor has nothing to do in this step, so the hosting activity
              // is closed.
              if (doctorInfoResponse.data.isApproved()) {
                getActivity().finish();
              } else {
                DoctorInfo.Identification identification = doctorInfoResponse.data.getIdentification();

                // Each flag is true only for a status of exactly waiting or approved; a missing
                // identification, a missing entry or any other status leaves it false. Example: a
                // physician license status of rejected gives isWorkPermUpload false, and the label
                // shows 未上传.
                IdentificationStatus halfLength = identification != null ? identification.getHalfLength() : null;
                isHalfPhotoUpload = identification != null
                    && halfLength != null
                    && (TextUtils.equals(halfLength.getStatus(), "waiting")
                    || TextUtils.equals(halfLength.getStatus(), "approved"));

                IdentificationStatus workPermit = identification != null ? identification.getPhysicianLicense() : null;
                isWorkPermUpload = identification != null
                    && workPermit != null
                    && (TextUtils.equals(workPermit.getStatus(), "waiting")
                    || TextUtils.equals(workPermit.getStatus(), "approved"));

                IdentificationStatus workPhoto_ = identification != null ? identification.getWorkPermit() : null;
                isWorkPhotoUpload = identification != null
                    && workPhoto_ != null
                    && (TextUtils.equals(workPhoto_.getStatus(), "waiting")
                    || TextUtils.equals(workPhoto_.getStatus(), "approved"));

                // Only the two certificate flags get labels; isWorkPhotoUpload is used only by
                // validateButton.
                statusView.setText(isHalfPhotoUpload ? "已上传" : "未上传");
                workPerm.setText(isWorkPermUpload ? "已上传" : "未上传");
              }
            } else {
              // A non-zero status means the request failed, and the server's message is shown as a
              // toast.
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
   * The progress view is shown first, and each path below hides it again on failure or hands off
   * the work. The OSS request is made only with a half-length photo and a non-empty photoPath;
   * otherwise progress is hidden and the step ends through endCommitOssInfo.
   */
  private void submitAuthInfo() {
    ViewUtils.showOrHideProgressView(getActivity(), true);

    if (isHalfPhotoUpload && !TextUtils.isEmpty(photoPath)) {

      DataRepository.getInstance().getOSSInfo("identification")
          .subscribeOn(Platform.getIOSchedule())
          .observeOn(Platform.getMainSchedule())
          .subscribe(new SingleObserver<Response<OSSInfo>>() {

            @Override
            public void onSubscribe(Disposable d) {
              disposable.add(d);
            }

            @Override
            public void onSuccess(final Response<OSSInfo> ossInfoResponse) {
              if (ossInfoResponse.status == 0) {
                // initOSS runs on the IO scheduler rather than inside this main-thread callback,
                // and its Disposable is tracked alongside the subscriptions.
                disposable.add(Platform.getIOSchedule().scheduleDirect(new Runnable() {
                  @Override
                  public void run() {
                    // 初始化OSS,上传文件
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
    } else {
      ViewUtils.showOrHideProgressView(getActivity(), false);
      endCommitOssInfo();
    }
  }

  /**
   * Submit needs the half-length photo, the certificate, consent, and a work photo that is either
   * picked locally or already on the server. Example: both certificate flags true and consent
   * ticked, but an empty photoPath with isWorkPhotoUpload false, keeps the button disabled.
   */
  private void validateButton() {
    /**
     * 使能 提交认证信息按钮
     */
    boolean isApproBtnUsed =
        isHalfPhotoUpload
            && doctorProtocol.isChecked()
            && isWorkPermUpload
            && (!TextUtils.isEmpty(photoPath) || isWorkPhotoUpload);
    submitView.setEnabled(isApproBtnUsed);
  }

  @Override
  protected void endCommitOssInfo() {
    ((ApproveStep) getActivity()).finishApproveStep();
  }

  @Override
  protected void uploadPicture(OSS oss, OSSInfo ossInfo) {
    // The object name is workPermit_, then the account's hcp id, an underscore, the formatted
    // current time, and photoPath's extension including the dot. Example: a path ending in a.jpg
    // gives workPermit_<id>_<time>.jpg, so photoPath must contain a dot.
    String type = AccountManager.get().getAccount().getHcpId();
    String date = DateUtils.formatTime(new Date());
    String objectName = "workPermit_" + type + "_" + date + photoPath.substring(photoPath.lastIndexOf("."));
    final String[] objectList = new String[]{objectName};
    PutObjectRequest put = new PutObjectRequest(ossInfo.getBucket().getName(), objectName, photoPath);
    LogUtils.i(ossInfo.getBucket().getName());
    // On success the single object name is committed under the workPermit type; on failure the
    // client exception is reported in preference to the service exception, and the progress view
    // is hidden.
    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
      @Override
      public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        commitOssInfo(objectList, "workPermit");
      }

      @Override
      public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        if (clientException != null) {
          // 本地异常如网络异常等
          ErrorUtils.doOnError(clientException);
        } else {
          // 服务异常
          ErrorUtils.doOnError(serviceException);
        }
        ViewUtils.showOrHideProgressView(getActivity(), false);
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case RC_SELECT_PHOTO:
        // The OR keeps an earlier true value when the screen is cancelled, so a flag set by the
        // server or a prior result is not cleared here.
        isHalfPhotoUpload = resultCode == Activity.RESULT_OK || isHalfPhotoUpload;  // 半身照
        statusView.setText(isHalfPhotoUpload ? "已上传" : "未上传");
        validateButton();  // 验证 提交 button
        break;
      case RC_WORK_PERM:
        isWorkPermUpload = resultCode == Activity.RESULT_OK || isWorkPermUpload;  // 执业资格证
        workPerm.setText(isWorkPermUpload ? "已上传" : "未上传");
        validateButton();  // 验证 提交 button
        break;
    }
  }

  @Override
  protected void handleCancelResult() {
    // The red dot is hidden only when no work photo has been chosen, so cancelling a later pick
    // keeps the marker for the existing photo.
    if (TextUtils.isEmpty(photoPath)) {
      redDot.setVisibility(View.GONE);
    }
    validateButton();  // 验证 提交 button
  }

  @Override
  protected void handleTakePictureResult(Uri mImageUri) {
    try {
      // photoPath is set before the stream is opened, so it stays set even if opening or decoding
      // fails and the error is only logged.
      this.photoPath = mImageUri.getPath();
      try (InputStream in = getActivity().getContentResolver().openInputStream(mImageUri)) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        workPhotoImage.setImageBitmap(bitmap);
      }
      redDot.setVisibility(View.VISIBLE);
    } catch (IOException e) {
      LogUtils.wtf(e);
    }
    // Runs whether or not decoding succeeded, so the button reflects the new photoPath either way.
    validateButton();  // 验证 提交 button
  }

  @Override
  protected void handleChooseImageResult(String imagePath) {
    displayImage(imagePath);
  }

  private void displayImage(String imagePath) {
    // An empty path shows a toast and returns, leaving photoPath, the preview and the button
    // unchanged.
    if (TextUtils.isEmpty(imagePath)) {
      ToastUtils.show("failed to get image");
      return;
    }

    // Glide loads the file into the preview, and the red dot marks a pending local photo.
    Glide.with(workPhotoImage).load(new File(imagePath)).into(workPhotoImage);
    redDot.setVisibility(View.VISIBLE);

    this.photoPath = imagePath;
    validateButton();  // 验证 提交 button
  }

  /**
   * Clickable span for the agreement text, drawn in color_1aad19 with no underline; a click opens
   * the agreement page in WebViewActivity with the title 协议.
   */
  class MyCheckTextView extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
      ds.setColor(Platform.getColor(R.color.color_1aad19));
      ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
      widget.getContext().startActivity(WebViewActivity.getIntent(widget.getContext(),
          "协议", "https://hcp.example/agreement/index.html/#827Cz9K43L78"));
    }
  }
}
