/*
 * Shows one diagnosis record fetched from the server by id. onCreate sets the layout, status bar
 * and toolbar, then initView reads the "id" extra, shows the progress view and calls
 * getEmrDesData. That method runs the repository query on the IO scheduler and handles the result
 * on the main thread. The progress view is hidden on both success and error, and only a non-null
 * record reaches handleData. handleData writes each field into the views bound by
 * EmrDesActivity_ViewBinding, puts "-" in place of empty values, and scales the signature image to
 * a fixed height.
 */
package com.dordator.xzard.workflow.emr;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.UserEmrBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.BitmapUtils;
import com.dordator.xzard.utilities.UtilString;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 诊断病历详情 activity
 */
public class EmrDesActivity extends StyleActivity {

    @BindView(R.id.consumer_name_tv)
    TextView consumer_name_tv;

    @BindView(R.id.consumer_sex_tv)
    TextView consumer_sex_tv;

    @BindView(R.id.consumer_age_tv)
    TextView consumer_age_tv;

    @BindView(R.id.consumer_birth_tv)
    TextView consumer_birth_tv;

    @BindView(R.id.consumer_department_tv)
    TextView consumer_department_tv;

    @BindView(R.id.consumer_time_tv)
    TextView consumer_time_tv;

    @BindView(R.id.consumer_diagType_tv)
    TextView consumer_diagType_tv;

    @BindView(R.id.consumer_diagnosis_tv)
    TextView consumer_diagnosis_tv;

    @BindView(R.id.consumer_guominshi_tv)
    TextView consumer_guominshi_tv;

    @BindView(R.id.consumer_zhusu_tv)
    TextView consumer_zhusu_tv;

    @BindView(R.id.consumer_diagDesc_tv)
    TextView consumer_diagDesc_tv;

    @BindView(R.id.consumer_xianbingshi_tv)
    TextView consumer_xianbingshi_tv;

    @BindView(R.id.consumer_jibingcode_tv)
    TextView consumer_jibingcode_tv;

    @BindView(R.id.consumer_jiwangshi_tv)
    TextView consumer_jiwangshi_tv;

    @BindView(R.id.consumer_hcpName_tv)
    TextView consumer_hcpName_tv;

    @BindView(R.id.signature_iv)
    ImageView signature_iv;

    @BindView(R.id.data_2_tv)
    TextView data_2_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the content view already exists while the
        // parent's onCreate runs. The @BindView fields are filled from the window's decor view, so
        // the layout must be in place before they are used.
        super.setContentView(R.layout.layout_emr_des);
        super.onCreate(savedInstanceState);
        /* 沉浸式状态栏 */
        translucentStatus();
        initToolBar("诊断病历");
        initView();
    }

    /**
     * With no extras, nothing is requested and the progress view is never shown. With extras but
     * no "id" entry, getString returns null and that null is passed to the query.
     */
    public void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            /* 显示加载视图 */
            ViewUtils.showOrHideProgressView(EmrDesActivity.this, true);
            getEmrDesData(extras.getString("id"));
        }
    }

    /**
     * Delivery happens on the main scheduler, so onSuccess and onError may touch the views
     * directly. The query itself runs on the IO scheduler.
     */
    private void getEmrDesData(String id) {
        DataRepository.getInstance().queryUserEmrInfo(id)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<UserEmrBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is added to the inherited disposable field, so it is
                        // held together with the activity's other subscriptions.
                        disposable.add(d);
                    }

                    // The progress view is hidden first, so it also goes away when the response or
                    // its data is null. In those cases the views keep their layout defaults.
                    @Override
                    public void onSuccess(Response<UserEmrBean> response) {
                        /* 隐藏加载视图 */
                        ViewUtils.showOrHideProgressView(EmrDesActivity.this, false);
                        if (response == null) {
                            return;
                        }
                        if (response.data == null) {
                            return;
                        }
                        handleData(response.data);
                    }

                    // An error only hides the progress view. No message is shown and the views
                    // stay unfilled.
                    @Override
                    public void onError(Throwable e) {
                        /* 隐藏加载视图 */
                        ViewUtils.showOrHideProgressView(EmrDesActivity.this, false);
                    }
                });
    }

    /**
     * Each optional text field shows "-" when UtilString.isEmpty reports it empty. The name, age
     * and visit time are appended to their label prefix without that check.
     */
    private void handleData(UserEmrBean userEmrBean) {
        consumer_name_tv.setText("姓名：" + userEmrBean.getConsumerName());
        StringBuilder sb = new StringBuilder();
        sb.append("性别：");
        // Sex also shows "-" when the server sends the literal unknown value "未知", so an unknown
        // sex looks the same as a missing one.
        if (UtilString.isEmpty(userEmrBean.getSex()) || "未知".equals(userEmrBean.getSex())){
            sb.append("-");
        }else {
            sb.append(userEmrBean.getSex());
        }
        consumer_sex_tv.setText(sb);
        consumer_age_tv.setText("年龄：" + userEmrBean.getAge());
        if (UtilString.isEmpty(userEmrBean.getBirthday())){
            consumer_birth_tv.setText("出生日期：" + "-");
        }else {
            consumer_birth_tv.setText("出生日期：" + userEmrBean.getBirthday());
        }
        if (UtilString.isEmpty(userEmrBean.getDepartment())){
            consumer_department_tv.setText("科室：" + "-");
        }else {
            consumer_department_tv.setText("科室：" + userEmrBean.getDepartment());
        }
        consumer_time_tv.setText("就诊时间：" + userEmrBean.getDate());
        if (UtilString.isEmpty(userEmrBean.getDiagType())){
            consumer_diagType_tv.setText("-");
        }else {
            consumer_diagType_tv.setText(userEmrBean.getDiagType());
        }
        if (UtilString.isEmpty(userEmrBean.getDiagnosis())){
            consumer_diagnosis_tv.setText("-");
        }else {
            consumer_diagnosis_tv.setText(userEmrBean.getDiagnosis());
        }
        if (UtilString.isEmpty(userEmrBean.getGuominshi())){
            consumer_guominshi_tv.setText("-");
        }else {
            consumer_guominshi_tv.setText(userEmrBean.getGuominshi());
        }
        if (UtilString.isEmpty(userEmrBean.getZhusu())){
            consumer_zhusu_tv.setText("-");
        }else {
            consumer_zhusu_tv.setText(userEmrBean.getZhusu());
        }
        if (UtilString.isEmpty(userEmrBean.getDiagDesc())){
            consumer_diagDesc_tv.setText("-");
        }else {
            consumer_diagDesc_tv.setText(userEmrBean.getDiagDesc());
        }
        if (UtilString.isEmpty(userEmrBean.getXianbingshi())){
            consumer_xianbingshi_tv.setText("-");
        }else {
            consumer_xianbingshi_tv.setText(userEmrBean.getXianbingshi());
        }
        if (UtilString.isEmpty(userEmrBean.getJibingcode())){
            consumer_jibingcode_tv.setText("-");
        }else {
            consumer_jibingcode_tv.setText(userEmrBean.getJibingcode());
        }
        if (UtilString.isEmpty(userEmrBean.getJiwangshi())){
            consumer_jiwangshi_tv.setText("-");
        }else {
            consumer_jiwangshi_tv.setText(userEmrBean.getJiwangshi());
        }
        if (UtilString.isEmpty(userEmrBean.getHcpName())){
            consumer_hcpName_tv.setText("-");
        }else {
            consumer_hcpName_tv.setText(userEmrBean.getHcpName());
        }

        /* 签名 */
        if (UtilString.isNotEmpty(userEmrBean.getSignature())){
            Bitmap bitmap = BitmapUtils.base64ToBitmap(userEmrBean.getSignature());
            // The width/height ratio is computed as a float, because integer division would
            // truncate a ratio such as 1.5 down to 1.
            float proportion = (float) bitmap.getWidth() / bitmap.getHeight();
            /* 固定高度为60，宽度按比例缩放 */
            int height = 60;
            // Worked example: a 300x100 signature gives proportion 3.0, so it is scaled to 180x60.
            // The cast to int truncates any fractional width.
            int width = (int)(proportion * height);
            Bitmap newBitmap = BitmapUtils.getNewBitmap(BitmapUtils.base64ToBitmap(userEmrBean.getSignature()),width,height);
            signature_iv.setImageBitmap(newBitmap);
        }
        // The second date is written as received, with no "-" fallback and no label prefix.
        data_2_tv.setText(userEmrBean.getDate2());
    }
}
