/*
 * Runs the withdrawal form. onCreate loads the withdrawable points, a server-supplied input hint
 * and the ID-card verification state. The user then picks a payout account in another screen and
 * types an amount, which a text watcher writes into the shared WithdrawRequest. The submit handler
 * checks the account, the amount and ID approval in that order, sends the request on the IO
 * scheduler and handles the reply on the main thread. Every Rx subscription is added to the
 * inherited disposable container. A SharedPreferences listener, registered in onCreate and removed
 * in onDestroy, redraws the ID-card button whenever any preference changes.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.BonusBeans;
import com.dordator.xzard.data.models.PlaceholderBean;
import com.dordator.xzard.data.models.WithdrawAccount;
import com.dordator.xzard.data.models.WithdrawRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Action;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.account.icard.IdCardVerifyActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.dialog.ModerateDialog;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class WithDrawActivity extends StyleActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = "WithdrawFragment";

    /**
     * These request codes tell onActivityResult which screen returned: the ID-card verification
     * screen or the account picker.
     */
    private static final int RC_IdCard = 1001;
    private static final int SELECT_ACCOUNT_CODE = 1002;

    @BindView(R.id.withdraw_account_txt)
    TextView withdraw_account_txt;
    @BindView(R.id.select_account)
    TextView selectAccount;
    @BindView(R.id.tv_can_withdraw)
    TextView withdrawBonusTextView;
    @BindView(R.id.withdrawBonus)
    EditText withdrawBonus;
    @BindView(R.id.personalInfo)
    View remindIdAuth;
    @BindView(R.id.personInfoBtn)
    TextView personInfoBtn;
    @BindView(R.id.withdraw_notice_txt)
    TextView withdraw_notice_txt;
    private static final String EXTRA_BONUS = "extra_bonus";

    /**
     * This is set only from the account picker's result. It stays null until then, and while it is
     * null submission is blocked.
     */
    private WithdrawAccount currentAccount;

    /**
     * This holds the withdrawable points as text. getBonus fills it only when the response status
     * is 0, and it is used only for display.
     */
    private String bonus;
    /**
     * This flag blocks a second submission while one is in flight. Both the success and the error
     * callbacks clear it.
     */
    private boolean isApplying = false;

    /**
     * This is created in onCreate before initView so the text watcher always has a target. Its
     * bonus tracks the typed amount, and the account id is written into it just before sending.
     */
    private WithdrawRequest request;
    @BindView(R.id.submitBtn)
    Button submitBtn;

    @OnClick(R.id.submitBtn)
    void performWithdraw() {
        if (isApplying) {
            return;
        }

        if (currentAccount == null) {
            ToastUtils.showCustomToast("请选择提现账号", Apphelper.isTCM());
            return;
        }

        // Empty input and a typed 0 both end up here, because the watcher maps empty text to 0.
        if (request.getBonus() <= 0) {
            ToastUtils.showCustomToast("请输入提现金额", Apphelper.isTCM());
            return;
        }

        // The ID-card check runs last, so a missing account or amount is reported first.
        if (!Apphelper.isIdCardApproved()) {
            ToastUtils.showCustomToast("请完善身份证验证后申请提现", Apphelper.isTCM());
            return;
        }

        // The account id is copied at submit time, so the account picked most recently is the one
        // sent.
        request.setAccount(currentAccount.getWithdrawAccountId());
        ViewUtils.showOrHideProgressView(this, true);
        // The flag is set only after all checks pass, so a rejected tap leaves the button usable.
        isApplying = true;
        // In RxJava the position of subscribeOn in the chain does not matter. The call runs on the
        // IO scheduler, and the callbacks arrive on the main scheduler.
        DataRepository.getInstance().withdraw(request)
                .observeOn(Platform.getMainSchedule())
                .subscribeOn(Platform.getIOSchedule())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<Void> response) {
                        // Both callbacks clear the flag and hide the progress view first, so the
                        // button works again whether the call succeeds or fails.
                        isApplying = false;
                        ViewUtils.showOrHideProgressView(WithDrawActivity.this, false);
                        // Success here is status 200, while getBonus and the record list treat 0
                        // as success.
                        if (response.status == 200) {
                            ToastUtils.showCustomToast("恭喜您，提现成功", Apphelper.isTCM());
                            // Returning RESULT_OK tells the calling screen that a withdrawal went
                            // through before this screen closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            String msg = response.message;
                            // A failure message that contains this specific limit text opens a
                            // dialog showing the with_draw_dialog_tip string. Any other failure
                            // shows the server message as a toast.
                            if (!TextUtils.isEmpty(msg) && msg.contains("您当前可提现积分不超过200")) {
                                ModerateDialog.getInstance(null, ResUtils.getString(R.string.with_draw_dialog_tip))
                                        .show(getSupportFragmentManager(), "dialog");
                            } else {
                                ToastUtils.showCustomToast(response.message, Apphelper.isTCM());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isApplying = false;
                        ViewUtils.showOrHideProgressView(WithDrawActivity.this, false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_my_integrate);
        super.onCreate(savedInstanceState);
        initToolBar("立即提现");
        translucentStatus();
        // Registering here pairs with the unregister in onDestroy, so the listener lives exactly
        // as long as this activity.
        SharedPreferenceUtils.getSP().registerOnSharedPreferenceChangeListener(this);
        // The request must exist before initView attaches the watcher that writes into it.
        request = new WithdrawRequest();
        initView();
        // This local hint is shown until placeholder() replaces it with the server text.
        setHint("请输入整数");
        getBonus();
        checkIdCardStatus();
        placeholder();
    }

    private void initView() {
        if (Apphelper.isTCM()) {
            personInfoBtn.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            selectAccount.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            submitBtn.setBackgroundResource(R.drawable.tcm_submit_button_bg);
        }
        setLinkNotice();
        // The callback keeps request's bonus in step with the field. Empty text becomes 0, and any
        // other text goes through Integer.parseInt.
        UiUtils.doOnEditEmptyTextChange(withdrawBonus, new Action<String>() {
            @Override
            public void apply(String s) {
                if (TextUtils.isEmpty(s)) {
                    request.setBonus(0);
                    return;
                }

                request.setBonus(Integer.parseInt(s));
            }
        });

        selectAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen account comes back in onActivityResult under SELECT_ACCOUNT_CODE.
                Intent intent = WithDrawAccountListActivity.getIntent(WithDrawActivity.this, true);
                startActivityForResult(intent, SELECT_ACCOUNT_CODE);
            }
        });
    }

    public void getBonus() {
        DataRepository.getInstance()
                .getBonus()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<BonusBeans>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<BonusBeans> response) {
                        // Only status 0 updates the label. Other statuses leave the label as it is
                        // and show nothing.
                        if (response.status == 0) {
                            bonus = response.getData().getWithdrawBouns();
                            withdrawBonusTextView.setText("可提现积分" + bonus);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * The hint is wrapped in a 13-unit size span. The true flag makes the unit dip, so the hint
     * keeps its size across screen densities regardless of the field's text size.
     */
    public void setHint(String hint) {
        SpannableString newHint = new SpannableString(hint);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
        newHint.setSpan(span, 0, newHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // An immutable SpannedString copy of the styled hint is handed to the EditText.
        withdrawBonus.setHint(new SpannedString(newHint));
    }

    /**
     * The subscription's Disposable goes into the shared container. Errors are only printed, so
     * the local hint stays when the request fails or the status is not 200.
     */
    private void placeholder() {
        disposable.add(DataRepository.getInstance()
                .withdrawPlaceholder()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    if (response.status == 200) {
                        setHint(((PlaceholderBean) response.data).text);
                    }
                }, Throwable::printStackTrace));
    }

    private void setLinkNotice() {
        CharSequence text = withdraw_notice_txt.getText();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        // The span starts 12 characters before the end and stops before the last character, so it
        // covers 11 characters. For a 30-character notice that is indices 18 to 29 exclusive. The
        // notice therefore needs at least 12 characters. The number dialled comes from the
        // constructor argument, not from the spanned text.
        stringBuilder.setSpan(new MyClickable("400-000-0000"), text.length() - 12, text.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        withdraw_notice_txt.setText(stringBuilder);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpans, and the
        // link would not react.
        withdraw_notice_txt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * This span carries a phone number and, when tapped, passes it to callPhone on the enclosing
     * activity.
     */
    class MyClickable extends ClickableSpan {
        private String phoneNum;

        public MyClickable(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        @Override
        public void onClick(View widget) {
            callPhone(phoneNum);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * call permission is involved. An empty number does nothing.
     */
    public void callPhone(String number) {
        if (TextUtils.isEmpty(number))
            return;
        Intent phoneIntent = new Intent("android.intent.action.DIAL");
        phoneIntent.setData(Uri.parse("tel:" + number));
        startActivity(phoneIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The button has three states: approved, pending review, or neither. Only the last state
     * attaches a listener that opens verification, expecting its result under RC_IdCard.
     */
    private void checkIdCardStatus() {
        if (Apphelper.isIdCardApproved()) {
            personInfoBtn.setText("已完善");
        } else if (Apphelper.isIdCardWaitting()) {
            personInfoBtn.setTextColor(Platform.getColor(R.color.color_999999));
            personInfoBtn.setText("审核中");
        } else {
            personInfoBtn.setOnClickListener(new NormalClickListener() {
                @Override
                public void click(View v) {
                    startActivityForResult(IdCardVerifyActivity.getIntent(WithDrawActivity.this), RC_IdCard);
                }
            });
        }
    }

    /**
     * Any preference key triggers a full recheck, so an approval saved while this screen is open
     * shows up at once.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        checkIdCardStatus();
    }

    @Override
    protected void onDestroy() {
        SharedPreferenceUtils.getSP().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from either screen changes nothing.
        if (resultCode != RESULT_OK)
            return;
        // After a verification is submitted, the button shows the pending state in grey and loses
        // its click listener, which stops a second submission.
        if (requestCode == RC_IdCard) {
            personInfoBtn.setText("审核中");
            personInfoBtn.setTextColor(Platform.getColor(R.color.color_999999));
            personInfoBtn.setOnClickListener(null);
        } else if (requestCode == SELECT_ACCOUNT_CODE) {
            if (data == null)
                return;
            WithdrawAccount account = data.getParcelableExtra("accountBean");
            if (account == null)
                return;
            // Alipay accounts are labelled with a fixed name; every other type uses its bank name.
            boolean isAliPay = TextUtils.equals(account.getType(), "alipay");
            String prefix = isAliPay ? "支付宝" : account.getBank();
            // The label shows at most the last four characters of the account. For example,
            // "6222021234" has length 10, so substring(6) gives "1234" and the label reads
            // prefix(1234). A 3-character account keeps all 3.
            selectAccount.setText(
                    prefix + "(" +
                            account.getWithdrawAccount().substring(account.getWithdrawAccount().length()
                                    - (account.getWithdrawAccount().length() <= 4 ? account.getWithdrawAccount().length() : 4)) + ")");
            // The account is stored only after the label is set, and only when the result carried
            // a non-null account.
            currentAccount = account;
        }
    }
}
