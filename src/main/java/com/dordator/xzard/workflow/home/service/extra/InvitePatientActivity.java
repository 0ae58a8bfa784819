/*
 * Shows a doctor's invitation QR code together with the logged-in account's hospital, name,
 * department and title. onCreate starts one request for the code, keyed by the account's hcpId, on
 * the IO scheduler and handles the reply on the main thread. initView fills the text fields
 * straight from the cached account. A status of 0 hands the response data to applyImage, which
 * strips a data-URI prefix and decodes the Base64 into a bitmap; any other status or an error
 * shows a message instead. The request's subscription lives in a CompositeDisposable that
 * onDestroy clears.
 */
package com.dordator.xzard.workflow.home.service.extra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordator.base.common.dev.LogUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.base.widget.StatusBarUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 医生邀请患者
 */
public final class InvitePatientActivity extends StyleActivity {

    private ImageView imageView;
    /**
     * Holds the QR request subscription so onDestroy can dispose it; without that, a late reply
     * would reach the views of a finished activity.
     */
    private CompositeDisposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_patient);
        StatusBarUtils.translucentStatus(this);
        StatusBarUtils.setDarkMode(this);
        initToolBar("邀请患者");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.wh_back_arrow);
        imageView = findViewById(R.id.qrCode);
        disposable = new CompositeDisposable();
        // The progress view shown here is hidden in both onSuccess and onError, so every outcome
        // of the request removes it.
        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance().getQrCode(AccountManager.get().getAccount().getHcpId())
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<String> stringResponse) {
                        ViewUtils.showOrHideProgressView(InvitePatientActivity.this, false);
                        // Only status 0 is treated as success; any other value carries a message
                        // that is shown instead of an image.
                        if (stringResponse.status == 0) {
                            // deal with the response
                            applyImage(stringResponse.data);
                        } else {
                            ErrorUtils.toastError(stringResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(InvitePatientActivity.this, false);
                        ErrorUtils.doOnError(e);
                    }
                });
        // Runs before the QR reply is handled, because the result is delivered later on the main
        // scheduler; the header text therefore appears while the code is still loading.
        initView();
    }

    /**
     * 初始化部分页面数据
     */
    private void initView() {
        UserEntity userEntity = AccountManager.get().getAccount();
        TextView hospitalNameTV = findViewById(R.id.hospitalName);
        hospitalNameTV.setText(userEntity.getHospitalName());
        TextView doctorTitleTV = findViewById(R.id.doctorTitle);
        // Joins name, department and work title with single spaces; a null field would show up as
        // the text "null" through string concatenation.
        doctorTitleTV.setText(userEntity.getAccountName() + " " + userEntity.getDepartmentName() + " " + userEntity.getWorkTitleName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow set in onCreate arrives as android.R.id.home and simply closes the screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 转换数据成图片
     *
     * @param base64
     */
    private void applyImage(String base64) {
        try {
            // remove data:image/jpg;base64,
            String finalString = base64.replace("data:image/jpg;base64,", "");
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which the
            // catch below logs instead of crashing.
            byte[] imageAsBytes = Base64.decode(finalString, 0);
            // decodeByteArray returns null when the bytes are not a supported image, and
            // setImageBitmap(null) then leaves the view without a picture.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            this.imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            // Any failure here, including a null data field, is only logged; the user sees no
            // error message and the view stays empty.
            LogUtils.wtf(e);
        }
    }

    @Override
    protected void onDestroy() {
        // clear() disposes the pending request before super.onDestroy, so no callback runs against
        // a destroyed activity.
        disposable.clear();
        super.onDestroy();
    }
}
