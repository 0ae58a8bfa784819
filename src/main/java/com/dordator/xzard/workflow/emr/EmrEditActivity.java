/*
 * Lets a doctor fill in a diagnosis record for one patient and submit it. The activity is started
 * through getIntent with a ConsumerEntity. initView fetches the patient's header data into the
 * shared mUserEmrBean and the header labels. The edit fields are copied into that same bean on
 * preview or on submit, and sendMedical posts it. After a successful post the record either goes
 * straight to the chat as a custom message, or, when the signature preference is on, is first
 * signed through BJCASDK, with a retry dialog on failure. All Rx subscriptions go into one
 * CompositeDisposable that onDestroy releases.
 */
package com.dordator.xzard.workflow.emr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;

import com.google.gson.Gson;
import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AddMedicalResult;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.MedicalPreBean;
import com.dordator.xzard.data.models.UserEmrBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.JsonUtils;
import com.dordator.xzard.utilities.TimeUtil;
import com.dordator.xzard.utilities.UtilString;
import com.dordator.xzard.workflow.home.center.doctorsign.NoStampDialog;
import com.dordator.xzard.workflow.home.center.doctorsign.SignFailedDialog;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.customview.FullRelativeLayout;
import com.dordator.xzard.workjava.utils.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class EmrEditActivity extends StyleActivity {
    /**
     * 会话详情---会话传递参数--ConsumerEntity
     */
    private static final String EXTRA_ENTRY = "EXTRA_ENTRY";

    @BindView(R.id.totalLayout)
    FullRelativeLayout fullRelativeLayout;
    @BindView(R.id.scroll_layout)
    ScrollView mScrollView;
    @BindView(R.id.current_time_tv) //头部当前时间
    TextView mTvCurrent;
    @BindView(R.id.emr_name_value_tv) // 头部名字
    TextView mTvName;
    @BindView(R.id.emr_sex_value_tv) // 头部性别
    TextView mTvSex;
    @BindView(R.id.emr_birth_value_tv) // 头部出生日期
    TextView mTvBirth;
    @BindView(R.id.emr_section_value_tv) // 头部科室
    TextView mTvSection;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.emr_diagnose_type_edit) // 就诊类别
    EditText mEditDiagnoseType;
    @BindView(R.id.emr_diagnose_edit) // 临床诊断
    EditText mEditDiagnose;
    @BindView(R.id.emr_guominshi_edit) // 过敏史
    EditText mEditGuominshi;
    @BindView(R.id.emr_zhusu_edit) // 主诉
    EditText mEditZhusu;
    @BindView(R.id.emr_zzms_edit) // 症状描述
    EditText mEditZzms;
    @BindView(R.id.emr_xbs_edit) // 现病史
    EditText mEditXbs;
    @BindView(R.id.emr_jbbm_edit) // 疾病编码
    EditText mEditJbbm;
    @BindView(R.id.emr_jws_edit) // 既往史
    EditText mEditJws;
    @BindView(R.id.pre_view_tv)
    TextView mTvPreView;

    /**
     * Single record object shared by the whole screen: getPreMedicalData fills the patient and
     * date fields, setUserEmrData adds the typed text, and the same instance goes to the preview
     * dialog and to addMedical.
     */
    private UserEmrBean mUserEmrBean;
    private EmrDialog mEmrDialog;
    private Toolbar toolbar;
    private EmrConfirmDialog emrConfirmDialog;

    /**
     * Chooses whether sendMedical requires a stamp and whether a successful submit goes through
     * signDoctor before the message is sent.
     */
    private boolean isUserSignature;

    private static final String TAG = "EmrEditPage";

    /**
     * Builds the launch intent; the entry must not be null, because initView reads its id without
     * a check.
     */
    public static Intent getIntent(Context mContext, ConsumerEntity entry) {
        Intent intent = new Intent(mContext, EmrEditActivity.class);
        intent.putExtra(EXTRA_ENTRY, entry);
        return intent;
    }

    /**
     * Collects every subscription made here (the pre-data fetch, the submit and the sign-failure
     * dialog) so that onDestroy can cancel them together.
     */
    protected CompositeDisposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_emr_edit);
        super.onCreate(savedInstanceState);
        translucentStatus();
        // toolbar must be assigned before initView runs, because setEvent, called from there,
        // attaches the back-navigation listener only when toolbar is non-null.
        toolbar = initToolBar("诊断病历");
        initView();
    }

    public void initView() {
        /**
         * CompositeDisposable 是一个持有对其它 Disposable 引用的 Disposable。
         * 通过一个add方法把所有需要取消掉的对象绑定在一起，这样只需要调一次取消方法就可以把其所绑定的对象一起取消掉。
         */
        disposable = new CompositeDisposable();

        emrConfirmDialog = new EmrConfirmDialog();


        // Read once when the screen is created; later changes to the preference do not affect this
        // screen.
        isUserSignature = SharedPreferenceUtils.getBoolean("KEY_USE_SIGNATURE");
        setEvent();
        mUserEmrBean = new UserEmrBean();
        mEmrDialog = new EmrDialog();
        // The header time comes from the device clock at creation, in the same yyyy.MM.dd pattern
        // that getPreMedicalData stores in the bean.
        mTvCurrent.setText("时间:" + TimeUtil.getFormatTimeFromTimestamp(System.currentTimeMillis(), "yyyy.MM.dd"));

        //获取会话传递过来的数据
        ConsumerEntity entry = getIntent().getParcelableExtra(EXTRA_ENTRY);

        // The consumer id is set before the fetch, so it is present even if the fetch fails;
        // sendCustomMessage later uses it as the chat target.
        mUserEmrBean.setConsumer(entry.getId());

        getPreMedicalData(entry.getId());


    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: at density 2.75, 64dp gives 176.0 +
     * 0.5 = 176.5, which the int cast truncates to 176.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);

    }


    /**
     * Wires the keyboard-aware layout and the toolbar back action. The layoutParams object is
     * captured once and changed on every layout pass, then reapplied with setLayoutParams so the
     * ScrollView picks up the new margin.
     */
    private void setEvent() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
        fullRelativeLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                //比较屏幕高度与窗口可见区域，判断软键盘是否弹出
                Rect r = new Rect();
                Window window = EmrEditActivity.this.getWindow();
                // getWindow can return null; in that case this pass changes nothing.
                if (null == window) {
                    return;
                }
                View rootView = window.getDecorView();
                rootView.getWindowVisibleDisplayFrame(r);

                // The gap between the screen height and the bottom of the visible frame counts as
                // a keyboard when it exceeds a quarter of the screen. For a 2000px screen, a
                // visible bottom of 1950 gives 50 ≤ 500, so the bottom bar shows and the scroll
                // view keeps a 64dp margin. A visible bottom of 1200 gives 800 > 500, so the bar
                // is hidden and the margin drops to 0.
                int heightDifference = ScreenUtils.getScreenHeight() - r.bottom;
                int recHeight = ScreenUtils.getScreenHeight() / 4;
                if (heightDifference <= recHeight) {
                    layoutParams.bottomMargin = dip2px(EmrEditActivity.this, 64);
                    mScrollView.setLayoutParams(layoutParams);

                    mLayoutBottom.setVisibility(View.VISIBLE);
                } else {
                    layoutParams.bottomMargin = 0;
                    mScrollView.setLayoutParams(layoutParams);

                    mLayoutBottom.setVisibility(View.GONE);
                }
            }
        });
        /** 设置标题栏返回按钮的事件 */
        View.OnClickListener preViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isAdded check keeps repeated taps from showing the same confirm dialog
                // instance again while it is still attached.
                if (!emrConfirmDialog.isAdded()) {
                    emrConfirmDialog.show(getSupportFragmentManager(), "emrConfirmDialog");
                }
            }
        };
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(preViewClickListener);
        }

    }

    /**
     * Disposes all pending subscriptions before teardown, so their callbacks no longer update this
     * activity's views.
     */
    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Back press does not call super; it only opens the confirm dialog, and the outcome is left to
     * EmrConfirmDialog.
     */
    @Override
    public void onBackPressed() {
        if (!emrConfirmDialog.isAdded()) {
            emrConfirmDialog.show(getSupportFragmentManager(), "emrConfirmDialog");
        }
    }

    /**
     * Loads the patient header for this consumer. A response with status 0 copies the patient
     * fields and today's date into mUserEmrBean and fills the header labels. A null response, a
     * non-zero status or an error only hides the progress view.
     */
    private void getPreMedicalData(String id) {
        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance().queryPreMedicalsInfo(id)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<MedicalPreBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<MedicalPreBean> preBeanResponse) {
                        ViewUtils.showOrHideProgressView(EmrEditActivity.this, false);

                        if (null == preBeanResponse) {
                            return;
                        }

                        if (0 != preBeanResponse.status) {
                            return;
                        }
                        mUserEmrBean.setConsumerName(preBeanResponse.data.getConsumerName());
                        mUserEmrBean.setBirthday(preBeanResponse.data.getBirthday());
                        mUserEmrBean.setSex(preBeanResponse.data.getSex());
                        mUserEmrBean.setDepartment(preBeanResponse.data.getDepartment());
                        mUserEmrBean.setAge(preBeanResponse.data.getAge());
                        mUserEmrBean.setHcpName(preBeanResponse.data.getHcpName());
                        // Two renderings of today's date are stored for the record, one dotted and
                        // one with 年月日 characters.
                        mUserEmrBean.setDate(TimeUtil.getFormatTimeFromTimestamp(
                                System.currentTimeMillis(), "yyyy.MM.dd"));
                        mUserEmrBean.setDate2(TimeUtil.getFormatTimeFromTimestamp(
                                System.currentTimeMillis(), "yyyy年MM月dd日"));
                        mUserEmrBean.setSignature(preBeanResponse.data.getSignature());

                        mTvName.setText(preBeanResponse.data.getConsumerName());
                        // An empty sex and the value 未知 both display as -; birthday and department
                        // fall back to - only when empty. The name label has no fallback.
                        if (UtilString.isEmpty(preBeanResponse.data.getSex())
                                || "未知".equals(preBeanResponse.data.getSex())) {
                            mTvSex.setText("-");
                        } else {
                            mTvSex.setText(preBeanResponse.data.getSex());
                        }
                        if (UtilString.isEmpty(preBeanResponse.data.getBirthday())) {
                            mTvBirth.setText("-");
                        } else {
                            mTvBirth.setText(preBeanResponse.data.getBirthday());
                        }
                        if (UtilString.isEmpty(preBeanResponse.data.getDepartment())) {
                            mTvSection.setText("-");
                        } else {
                            mTvSection.setText(preBeanResponse.data.getDepartment());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(EmrEditActivity.this, false);

                    }
                });
    }

    /**
     * Copies all eight edit fields, trimmed, into mUserEmrBean. It runs before both preview and
     * submit, so each of them sees the latest text.
     */
    private void setUserEmrData() {
        mUserEmrBean.setDiagType(mEditDiagnoseType.getText().toString().trim());
        mUserEmrBean.setDiagnosis(mEditDiagnose.getText().toString().trim());
        mUserEmrBean.setGuominshi(mEditGuominshi.getText().toString().trim());
        mUserEmrBean.setZhusu(mEditZhusu.getText().toString().trim());
        mUserEmrBean.setDiagDesc(mEditZzms.getText().toString().trim());
        mUserEmrBean.setXianbingshi(mEditXbs.getText().toString().trim());
        mUserEmrBean.setJibingcode(mEditJbbm.getText().toString().trim());
        mUserEmrBean.setJiwangshi(mEditJws.getText().toString().trim());
    }


    /**
     * Opens the preview only when its dialog is not already attached, passing the bean under the
     * key userEmrDes.
     */
    @OnClick(R.id.pre_view_tv)
    public void preViewEmr() {
        if (!mEmrDialog.isAdded()) {
            setUserEmrData();
            Bundle bundle = new Bundle();
            bundle.putSerializable("userEmrDes", mUserEmrBean);
            mEmrDialog.show(getSupportFragmentManager(), "emrDialog");
            mEmrDialog.setArguments(bundle);
        }
    }

    /**
     * Validates, then submits. Seven fields are required and are checked in on-screen order; the
     * first empty one stops the submit with a toast, and the disease-code field is optional. With
     * signatures enabled, a missing stamp opens NoStampDialog before any network call.
     */
    @OnClick(R.id.send_medecal_tv)
    public void sendMedical() {

        if (UtilString.isEmpty(mEditDiagnoseType.getText().toString())) {
            ToastUtils.show("请输入患者的就诊类型");
            return;
        }
        if (UtilString.isEmpty(mEditDiagnose.getText().toString())) {
            ToastUtils.show("请输入患者的临床诊断");
            return;
        }

        if (UtilString.isEmpty(mEditGuominshi.getText().toString())) {
            ToastUtils.show("请输入患者的过敏史");
            return;
        }

        if (UtilString.isEmpty(mEditZhusu.getText().toString())) {
            ToastUtils.show("请输入患者的主诉");
            return;
        }

        if (UtilString.isEmpty(mEditZzms.getText().toString())) {
            ToastUtils.show("请输入患者的症状描述");
            return;
        }

        if (UtilString.isEmpty(mEditXbs.getText().toString())) {
            ToastUtils.show("请输入患者的现病史");
            return;
        }

        if (UtilString.isEmpty(mEditJws.getText().toString())) {
            ToastUtils.show("请输入患者的既往史");
            return;
        }

        if (isUserSignature && !BJCASDK.getInstance().existsStamp(this)) {
            new NoStampDialog().show(getSupportFragmentManager(), "NoStampDialog");
            return;
        }
        // Progress shows only after validation passes, and each result callback below hides it
        // again.
        ViewUtils.showOrHideProgressView(this, true);

        setUserEmrData();
        DataRepository.getInstance().addMedical(mUserEmrBean)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<AddMedicalResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<AddMedicalResult> resultResponse) {
                        ViewUtils.showOrHideProgressView(EmrEditActivity.this, false);
                        if (null == resultResponse) {
                            return;
                        }

                        // A non-zero status returns without a toast; only onError shows one.
                        if (0 != resultResponse.status) {
                            return;
                        }
                        // Without signatures, the record is sent to chat and the screen closes at
                        // once. With signatures, sending and closing wait until signDoctor
                        // succeeds.
                        if (!isUserSignature) {
                            sendCustomMessage(resultResponse);
                            finish();

                        } else {
                            signDoctor(resultResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(EmrEditActivity.this, false);
                        ToastUtils.show("病历提交失败，请重试");
                    }
                });
    }

    // 发送自定义类型的病历消息
    private void sendCustomMessage(Response<AddMedicalResult> resultResponse) {
        // Caches the result under its id in Apphelper, sends the custom record message to the
        // consumer's chat, then opens that private chat. The send callbacks only log, and the chat
        // opens right after the send call without waiting for them.
        Apphelper.putMedicals(resultResponse.data.getId(), resultResponse.data);
        Log.i(TAG, "consumerId:: " + mUserEmrBean.getConsumer() + "  userId:: " + resultResponse.data.getId());
        Apphelper.sendShowUIEmrMessage(mUserEmrBean.getConsumer(), resultResponse.data.getId(),
                resultResponse.data.getTitle(), mUserEmrBean.getConsumerName(), new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        Log.e("medicalMessage","onAttached=" + JsonUtils.toJson(message));
                    }

                    @Override
                    public void onSuccess(Message message) {
                        Log.e("medicalMessage","onSuccess=" + JsonUtils.toJson(message));
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Log.e("medicalMessage","onError=" + errorCode);
                    }
                });

        // 自动跳转之前的会话
        RongIM.getInstance().startPrivateChat(EmrEditActivity.this, mUserEmrBean.getConsumer()
                , mUserEmrBean.getConsumerName());
    }

    /**
     * Asks BJCASDK to sign the record's uniqueId. The callback string is parsed into a ResultBean,
     * and status "0" sends the message and finishes the activity. Any other status, or a null
     * bean, shows SignFailedDialog, whose send action calls signDoctor again with the same
     * response, so a retry signs again without resubmitting the record.
     */
    private void signDoctor(Response<AddMedicalResult> resultResponse) {
        List<String> list = new ArrayList<>();
        list.add(resultResponse.data.getUniqueId());
        BJCASDK.getInstance().sign(EmrEditActivity.this, "YOUR_BJCA_CLIENT_ID", list, s -> {
            ResultBean resultBean = new Gson().fromJson(s, ResultBean.class);
            if (resultBean != null && TextUtils.equals(resultBean.getStatus(), "0")) {
                sendCustomMessage(resultResponse);
                finish();

            } else {
                // The failure dialog is shown through a one-item Observable composed with
                // Platform.rxSchedulerHelper and tracked in disposable, so it is dropped if the
                // activity is destroyed first.
                disposable.add(Observable.just(0)
                        .compose(Platform.rxSchedulerHelper())
                        .subscribe(integer -> new SignFailedDialog()
                                        .setOnSendListener(() -> {
                                            signDoctor(resultResponse);
                                        })
                                        .show(getSupportFragmentManager(), "SignFailedDialog")
                                , Throwable::printStackTrace)
                );
            }
        });
    }
}
