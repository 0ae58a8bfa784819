/*
 * Captures a handwritten signature in landscape, saves it as a JPEG in the app image directory,
 * uploads it, then registers the returned URL with the server. onConfirmClick shows a progress
 * overlay and moves SaveImage to the IO scheduler. SaveImage writes the file and calls
 * uploadSignImage. A successful upload stores the URL under "doctorSignUrl" and passes it to
 * updateSignImage, whose success returns RESULT_OK and closes the screen. Cancel returns
 * RESULT_CANCELED instead.
 */
package com.dordator.xzard.workjava.tcm.mycenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.UploadSignResultBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.customview.HandwritingBoardView;
import com.dordator.xzard.workjava.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SignActivity extends AppCompatActivity {

    private static final String TAG = "SignActivityPage";
    private HandwritingBoardView tuya;
    private boolean isUpdate = false;
    /**
     * Extra key shared by getIntent, which writes it, and onCreate, which reads it.
     */
    private static final String IS_UPDATE = "update";

    /**
     * SignDetailActivity passes true here when a signature URL is already stored.
     */
    public static Intent getIntent(Context context, boolean isUpdate) {
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra(IS_UPDATE, isUpdate);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // The drawing board is always shown in landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        tuya = findViewById(R.id.ll_sign_panel);
        isUpdate = getIntent().getBooleanExtra(IS_UPDATE, false);
        // In TCM mode all three buttons get the alternate rounded background.
        if (Apphelper.isTCM()) {
            Button rewrite = findViewById(R.id.chongxie);
            Button confirmBtn = findViewById(R.id.btn_sign_confirm);
            Button cancelBtn = findViewById(R.id.btn_sign_cancel);

            rewrite.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
            confirmBtn.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
            cancelBtn.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }
    }

    /**
     * An empty board is rejected with a toast. Otherwise the file compression and writing run on
     * the IO scheduler, off the main thread.
     */
    public void onConfirmClick(View v) {
        if (!tuya.isHasSign()) {
            ToastUtils.showCustomToast("请先手写签名再保存", Apphelper.isTCM());
            return;
        }
        ViewUtils.showOrHideProgressView(this, true);
        Platform.getIOSchedule().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                SaveImage();
            }
        });
    }

    public void onCancelClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void undo(View view) {
        tuya.undo();
    }

    public void redo(View view) {
        tuya.redo();
    }


    /**
     * Runs on the IO scheduler thread. The result of creating the directory is only logged. The
     * file name becomes "sign.JPEG", because the enum's string form is its name, and each save
     * overwrites that same file, because FileOutputStream truncates it.
     */
    public void SaveImage() {
        try {
            String parentImageDir = FileUtils.getParentImageFile(getBaseContext());
            File fileDir = new File(parentImageDir);
            boolean dir = com.dordator.base.common.util.FileUtils.createDir(fileDir.getAbsolutePath());
            Log.i(TAG, "create dir is success:: " + dir);

            File mediaFile = new File(fileDir, "sign." + Bitmap.CompressFormat.JPEG);
            if (!mediaFile.exists()) {
                boolean isSuccess = mediaFile.createNewFile();
                Log.i(TAG, "file create is success:: " + isSuccess);
            }

            Bitmap mBitmap = tuya.getBitmap();
            // A missing bitmap ends the flow here: the overlay is hidden and a retry toast is
            // shown.
            if (mBitmap == null) {
                ViewUtils.showOrHideProgressView(this, false);
                ToastUtils.showCustomToast("图片保存失败,请重试", Apphelper.isTCM());
                return;
            }
            FileOutputStream fOut = new FileOutputStream(mediaFile);
            // For JPEG, quality 100 is the highest quality setting.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The upload starts only after the stream is flushed and closed, so the complete file
            // is sent.
            uploadSignImage(mediaFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void uploadSignImage(File imageFile) {
        // The image is sent as a multipart part named "file" that carries the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imageFile.getName(), requestBody);

        DataRepository.getInstance().uploadSignImage(body)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<UploadSignResultBean>() {
                    @Override
                    public void onSuccess(UploadSignResultBean uploadSignResultBean, String message) {
                        // The URL is stored before the server update, so SignDetailActivity can
                        // read it when it reloads.
                        SharedPreferenceUtils.putString("doctorSignUrl", uploadSignResultBean.getUrl());
                        updateSignImage(uploadSignResultBean.getUrl());
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable e, String message) {
                        ViewUtils.showOrHideProgressView(SignActivity.this, false);
                    }
                });
    }

    private void updateSignImage(String imageUrl) {
        // An empty URL ends the flow without calling the server or finishing the screen.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        DataRepository.getInstance().updateSignImage(imageUrl)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>() {

                    @Override
                    public void onSuccess(String s, String message) {
                        ViewUtils.showOrHideProgressView(SignActivity.this, false);
                        ToastUtils.showCustomToast(message, Apphelper.isTCM());
                        // RESULT_OK makes SignDetailActivity reload the signature for its request
                        // code 100.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable e, String message) {
                        ViewUtils.showOrHideProgressView(SignActivity.this, false);
                    }
                });
    }

}
