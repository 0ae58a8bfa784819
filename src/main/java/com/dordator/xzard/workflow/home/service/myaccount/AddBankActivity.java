/*
 * Screen for adding a bank card. Four inputs feed the name, card number, bank and opening branch
 * of one AddBankRequest. After each edit, validateValue enables the next button only when all four
 * values are non-empty. The card field also reformats its own text into groups of four characters.
 * Clicking next sends the request through DataRepository.addBank on the IO scheduler and handles
 * the result on the main thread, closing the screen on status 200.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class AddBankActivity extends StyleActivity {
    @BindView(R.id.input_name)
    EditText inputName;
    @BindView(R.id.input_account)
    EditText inputAccount;
    @BindView(R.id.input_bank)
    EditText inputBank;
    @BindView(R.id.input_bank_name)
    EditText inputBankName;
    @BindView(R.id.next_step)
    Button nextStepBtn;
    @BindView(R.id.tip2)
    TextView tip2;

    /**
     * Built empty in onCreate, so the button stays disabled until every input has text.
     */
    private AddBankRequest request;

    @OnClick(R.id.next_step)
    void performNextStep() {
        // No format check is done here; the only guard is the button's enabled state, which
        // validateValue sets.
        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance().addBank(request)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<AddBankResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered with the inherited disposable collection so the pending call
                        // can be disposed of with the activity.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<AddBankResponse> addBankResponseResponse) {
                        ViewUtils.showOrHideProgressView(AddBankActivity.this, false);
                        // Other statuses show the server's message and keep the screen open;
                        // transport failures go to onError.
                        if (addBankResponseResponse.status == 200) {
                            ToastUtils.showCustomToast("银行卡账户添加成功", Apphelper.isTCM());
                            finish();
                        } else {
                            ErrorUtils.toastError(addBankResponseResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(AddBankActivity.this, false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        setContentView(R.layout.fragment_add_bank);
        super.onCreate(savedInstance);

        initToolBar("添加银行卡");
        translucentStatus();

        request = new AddBankRequest();
        initView();
    }

    private void initView() {
        if (Apphelper.isTCM()) {
            nextStepBtn.setBackground(ResUtils.getDrawable(R.drawable.tcm_submit_button_bg));
            tip2.setTextColor(ResUtils.getColor(R.color.color_c3776d));
        }
        // Run once before the listeners are added, so the initial button state matches the empty
        // request.
        validateValue();
        UiUtils.doOnEditTextChange(inputName, new Action<String>() {

            @Override
            public void apply(String s) {
                request.setName(s);
                validateValue();
            }
        });

        inputAccount.addTextChangedListener(new TextWatcher() {
            int beforeLength; // 字符串变化前的长度
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                // 变化前的长度
                beforeLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Spaces added for display are removed, so the request holds only the typed
                // characters; for example, "1234 5678" is stored as "12345678".
                request.setText(s.toString().replace(" ", ""));
                validateValue();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 变化后长度
                int afterLength = s.toString().length();
                // 判断尾部是否为空格
                boolean suffixIsSpace = s.toString().endsWith(" ");
                // setText below re-enters this watcher. Typing a fourth digit turns "123" into
                // "1234" (length 3 to 4), so a space is appended to make "1234 ". The nested pass
                // then sees 4 to 5 with a trailing space and changes nothing. If the length grows
                // to 5 without a trailing space, as in "12345", a space is inserted before the
                // last character, giving "1234 5".
                if (beforeLength < afterLength) {
                    if ((afterLength == 4) || (afterLength == 9) || (afterLength == 14) || (afterLength == 19)) {
                        // 如果当前字符串的长度是4或9或14或19，并且beforeLength < afterLength说明是，用户正在 增加 字符
                        // 在末尾追加一个空格
                        inputAccount.setText(new StringBuffer(s).insert(afterLength, " ").toString());
                    } else if ((afterLength == 5) || (afterLength == 10) || (afterLength == 15) || (afterLength == 19)) {
                        // 如果当前字符串的长度是5或10或15或19，并且不是以空格结尾，说明分隔位置尚未添加空格
                        if (!suffixIsSpace) {
                            // 在最后一个字符前插入空格
                            inputAccount.setText(new StringBuffer(s).insert(afterLength - 1, " ").toString());
                        }
                    }
                } else {
                    // 删除字符后尾部为空格时，删除该空格
                    if (suffixIsSpace) {
                        // When a shrink leaves a trailing space, the space is removed too. For
                        // example, deleting from "1234 5" leaves "1234 ", which becomes "1234",
                        // and the re-entered pass finds no trailing space.
                        inputAccount.setText(new StringBuffer(s).delete(afterLength - 1, afterLength).toString());
                    }
                }
                // 光标移到末尾
                inputAccount.setSelection(inputAccount.getText().toString().length());
            }
        });

        UiUtils.doOnEditTextChange(inputBank, new Action<String>() {

            @Override
            public void apply(String s) {
                request.setBank(s);
                validateValue();
            }
        });

        UiUtils.doOnEditTextChange(inputBankName, new Action<String>() {

            @Override
            public void apply(String s) {
                request.setOpen(s);
                validateValue();
            }
        });
    }

    /**
     * All four values must be non-empty. The card number is checked after spaces are stripped, so
     * text made only of spaces counts as empty.
     */
    private void validateValue() {
        if (!TextUtils.isEmpty(request.getBank()) && !TextUtils.isEmpty(request.getName())
                && !TextUtils.isEmpty(request.getOpen()) && !TextUtils.isEmpty(request.getText())) {
            nextStepBtn.setEnabled(true);
        } else {
            nextStepBtn.setEnabled(false);
        }
    }
}
