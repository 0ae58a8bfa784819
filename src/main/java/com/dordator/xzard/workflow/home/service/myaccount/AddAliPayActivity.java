/*
 * Screen for entering a withdrawal Alipay account. A text watcher copies the typed account into a
 * shared AddBankRequest and enables the next button only while that text is non-empty. The click
 * handler checks the account format before sending the request through DataRepository.addBank. The
 * call runs on the IO scheduler and its result arrives on the main thread, where a status of 200
 * shows a success toast and closes the screen.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AddBankRequest;
import com.dordator.xzard.data.models.AddBankResponse;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Action;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.regex.Pattern;

public class AddAliPayActivity extends StyleActivity {
    public static final String TAG = "AddAliPayFragment";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.input_name)
    EditText inputName;
    @BindView(R.id.next_step)
    Button nextStep;

    /**
     * Created in onCreate and updated on every edit; performNextStep reads its text, so it must
     * exist before the first click.
     */
    private AddBankRequest request;

    @OnClick(R.id.next_step)
    void performNextStep() {
        // The button only guarantees non-empty text, so the format is checked here; an invalid
        // value shows a toast and sends nothing.
        if (!isLegitimate(request.getText())) {
            ToastUtils.showCustomToast("请输入合法的支付宝账号", Apphelper.isTCM());
        } else {
            ViewUtils.showOrHideProgressView(this, true);
            DataRepository.getInstance().addBank(request)
                    .subscribeOn(Platform.getIOSchedule())
                    .observeOn(Platform.getMainSchedule())
                    .subscribe(new SingleObserver<Response<AddBankResponse>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registered with the inherited disposable collection so the activity
                            // can dispose of the pending call.
                            disposable.add(d);
                        }

                        @Override
                        public void onSuccess(Response<AddBankResponse> addBankResponseResponse) {
                            ViewUtils.showOrHideProgressView(AddAliPayActivity.this, false);
                            // Any other status keeps the screen open and shows the server's
                            // message; transport failures go to onError instead.
                            if (addBankResponseResponse.status == 200) {
                                ToastUtils.showCustomToast("支付宝账户添加成功", Apphelper.isTCM());
                                finish();
                            } else {
                                ErrorUtils.toastError(addBankResponseResponse.message);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ViewUtils.showOrHideProgressView(AddAliPayActivity.this, false);
                            ErrorUtils.doOnError(e);
                        }
                    });
        }
    }

    private boolean isLegitimate(String account) {
        String STRING_ALIPAY_CELLPHONE = "^1[0-9]\\d{9}$";
        String STRING_ALIPAY_EMAIL = "^[a-zA-Z\\d._-]*\\@[a-zA-Z\\d.-]{1,10}\\.[a-zA-Z\\d]{1,20}$";

        if (TextUtils.isEmpty(account)) {
            return false;
        } else {
            // The two patterns are joined as alternatives inside one anchored group, and
            // Pattern.matches requires the whole string to match.
            String STRING_ALIPAY_ALL = "^(?:" + STRING_ALIPAY_CELLPHONE + "|" + STRING_ALIPAY_EMAIL + ")$";
            return Pattern.matches(STRING_ALIPAY_ALL, account);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        // The layout is set before super.onCreate, and the bound views are first used only after
        // super.onCreate returns.
        setContentView(R.layout.fragment_add_alipay);
        super.onCreate(savedInstance);

        initToolBar("提现支付宝账户");
        translucentStatus();

        // Starts with empty text, so the first validateValue call leaves the button disabled.
        request = new AddBankRequest("", "");
        if (Apphelper.isTCM()) {
            nextStep.setBackground(ResUtils.getDrawable(R.drawable.tcm_submit_button_bg));
        }
        validateValue();
        UiUtils.doOnEditTextChange(inputName, new Action<String>() {

            @Override
            public void apply(String s) {
                request.setText(s);
                validateValue();
            }
        });
    }

    private void validateValue() {
        if (!TextUtils.isEmpty(request.getText())) {
            nextStep.setEnabled(true);
        } else {
            nextStep.setEnabled(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
