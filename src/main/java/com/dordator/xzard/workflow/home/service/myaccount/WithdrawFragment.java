/*
 * Lets the user request a withdrawal of bonus points to one of their saved accounts. The bonus
 * passed through getInstance shows as the amount hint until placeholder text from the server
 * replaces it. Typing in the amount field keeps a single WithdrawRequest up to date. The account
 * chosen from a dialog, built from the list reloaded on each resume, is kept in currentAccount.
 * performWithdraw checks the account, the amount and the ID card approval before sending the
 * request. Preference changes and the verification result refresh the ID card row, and
 * onDestroyView unregisters the listener, disposes requests and releases the bound views.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.WithdrawAccount;
import com.dordator.xzard.data.models.WithdrawAccountResponse;
import com.dordator.xzard.data.models.WithdrawRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Action;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.utilities.RuleUtils;
import com.dordator.xzard.utilities.UiUtils;
import com.dordator.xzard.workflow.account.icard.IdCardVerifyActivity;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WithdrawFragment extends StyleFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Request code for launching IdCardVerifyActivity, matched again in onActivityResult.
     */
    private static final int RC_IdCard = 1001;
    public static final String TAG = "WithdrawFragment";
    private static final String EXTRA_BONUS = "extra_bonus";
    private Unbinder unbinder;
    
    @BindView(R.id.withdraw_account_txt)
    TextView withdraw_account_txt;
    @BindView(R.id.select_account)
    TextView selectAccount;
    @BindView(R.id.withdrawBonus)
    EditText withdrawBonus;
    @BindView(R.id.remindIdAuth)
    View remindIdAuth;
    @BindView(R.id.personInfoBtn)
    TextView personInfoBtn;
    @BindView(R.id.divider_0)
    View divider;
    @BindView(R.id.withdraw_notice_txt)
    TextView withdraw_notice_txt;

    private CompositeDisposable disposable;
    List<WithdrawAccount> withdrawAccountList;
    /**
     * Stays null until the user picks an entry in the account dialog; performWithdraw refuses to
     * send while it is null.
     */
    WithdrawAccount currentAccount;

    /**
     * Created in onViewCreated and filled step by step: the bonus from the text-change callback,
     * and the account id just before sending.
     */
    private WithdrawRequest request;
    private String bonus;

    /**
     * Stores the available bonus in the arguments so it survives fragment recreation;
     * onViewCreated reads it back and falls back to "0.00" when it is absent.
     */
    public static WithdrawFragment getInstance(String bonus) {
        Bundle args = new Bundle();
        args.putString(EXTRA_BONUS, bonus);
        WithdrawFragment fragment = new WithdrawFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_integrate, container, false);
    }

    /**
     * The checks run in the order account, amount, ID card, and only the first one that fails is
     * shown as a toast. The amount counts as empty until the user types, because only the text
     * watcher sets it; no numeric or range check is made here.
     */
    @OnClick(R.id.btn_perform_withdraw)
    void performWithdraw() {
        if(currentAccount == null){
            ToastUtils.show("请选择提现账户");
            return;
        }

        if(TextUtils.isEmpty(request.getBonus())){
            ToastUtils.show("请输入提现金额");
            return;
        }
        if(!RuleUtils.isIdCardApproved()){
            ToastUtils.show("请在身份证审核通过后再试");
            return;
        }
        // The account id is attached only at send time, so the request always carries the account
        // selected when the button was tapped.
        request.setAccount(currentAccount.getId());
        ViewUtils.showOrHideProgressView(getActivity(),true);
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
                        ViewUtils.showOrHideProgressView(getActivity(),false);
                        if(response.status == 0){
                            ErrorUtils.toastError("操作成功");
                            // On success the host is asked to refresh its balance when it is a
                            // MyAccountActivity, and then this screen is closed with a back press.
                            if(getActivity() instanceof MyAccountActivity)
                            ((MyAccountActivity) getActivity()).refreshMyAccount();
                            getActivity().onBackPressed();
                        }else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(),false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bonus = getArguments().getString(EXTRA_BONUS, "0.00");
        this.setHasOptionsMenu(true);
        view.setClickable(true);
        // Any preference change re-runs checkIdCardStatus; the listener is removed again in
        // onDestroyView.
        SharedPreferenceUtils.getSP().registerOnSharedPreferenceChangeListener(this);
        request = new WithdrawRequest();
        // Binding must come before any use of the @BindView fields below; the returned Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initToolBar(view,"申请提现");
        withdrawAccountList = new ArrayList<>(0);
        disposable = new CompositeDisposable();
        // With bonus "120.50" the hint reads "可用积分120.50"; placeholder() may overwrite it later.
        withdrawBonus.setHint("可用积分" + bonus);
        UiUtils.doOnEditTextChange(withdrawBonus, new Action<String>() {
            @Override
            public void apply(String text) {
                request.setBonus(text);
            }
        });
        checkIdCardStatus();
        setLinkNotice();
        placeholder();
    }

    private void placeholder() {
        // Added to the same disposable so that onDestroyView cancels it; errors are only printed,
        // which leaves the local hint in place.
        disposable.add(DataRepository.getInstance().withdrawPlaceholder().subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule()).subscribe(response -> {
                    if(response.status == 0){
                        withdrawBonus.setHint(response.data.text);
                    }
                },
                e-> e.printStackTrace()));
    }


    /**
     * Turns part of the notice text into a tappable span running from 12 characters before the end
     * up to, but not including, the last character. For a 30-character text the span covers
     * indices 18 to 28, which is 11 characters. Tapping the span opens the dialer with the number
     * it holds.
     */
    private void setLinkNotice() {
        CharSequence text = withdraw_notice_txt.getText();
        Spannable spannable = new SpannableStringBuilder(text);
        spannable.setSpan(new MyClickable("400-000-0000"),
                text.length() - 12, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        withdraw_notice_txt.setText(spannable);
    }

    /**
     * Span that forwards a tap to callPhone with the number given at construction.
     */
    class MyClickable extends ClickableSpan {

        private String phoneNum;

        public MyClickable(String phoneNum){
            this.phoneNum = phoneNum;
        }

        @Override
        public void onClick(View widget) {
            callPhone(phoneNum);
        }
    }
    /**
     * Opens the dialer prefilled through a tel: URI; ACTION_DIAL only fills in the number and
     * leaves the call to the user. An empty number is ignored.
     */
    public void callPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) return;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so accounts added on the account screen appear when the user
        // returns.
        initAccountBank();
    }

    /**
     * Three states: approved shows "已完成"; waiting shows "审核中" in grey; otherwise tapping the
     * reminder row starts ID card verification for a result.
     */
    private void checkIdCardStatus() {
        if(RuleUtils.isIdCardApproved()){
            personInfoBtn.setText("已完成");
        }else if(RuleUtils.isIdCardWaitting()){
            personInfoBtn.setTextColor(Platform.getColor(R.color.color_999999));
            personInfoBtn.setText("审核中");
        }else{
            remindIdAuth.setOnClickListener(new NormalClickListener() {
                @Override
                public void click(View view) {
                    startActivityForResult(IdCardVerifyActivity.getIntent(getContext()), RC_IdCard);
                }
            });
        }
    }

    public void initAccountBank() {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().listWithdrawAccount()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<WithdrawAccountResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<WithdrawAccountResponse> response) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        if (response.status == 0) {
                            // Clear then addAll keeps the same list instance that updateView and
                            // the dialog read from.
                            withdrawAccountList.clear();
                            withdrawAccountList.addAll(response.data.getDocs());
                            updateView();
                        } else {
                            ErrorUtils.toastError(response.message);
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
     * With no accounts, the selector leads to the account management screen; otherwise it opens a
     * chooser dialog of the loaded accounts.
     */
    private void updateView() {
        if(withdrawAccountList.isEmpty()){
            selectAccount.setText("去完善");
            selectAccount.setOnClickListener(new NormalClickListener() {
                @Override
                public void click(View view) {
                    if(getActivity() instanceof MyAccountActivity)
                        ((MyAccountActivity) getActivity()).gotoWithdrawAccount();
                }
            });
        }else {
            selectAccount.setText("请选择");
            selectAccount.setOnClickListener(new NormalClickListener() {
                @Override
                public void click(View view) {
                    // Labels are built at click time from the current list, so they reflect the
                    // latest reload. A bank account with text "6222001234" gives "bank(1234)", and
                    // a text of "12" gives "bank(12)".
                    String[] items = new String[withdrawAccountList.size()];
                    for (int i = 0; i < withdrawAccountList.size(); i++) {
                        WithdrawAccount account = withdrawAccountList.get(i);
                        // label: "alipay" or bank name, followed by the last four characters of the account
                        items[i] = (TextUtils.equals(account.getType(), "alipay") ? "支付宝" : account.getBank()) + "(" + (account.getText().substring(account.getText().length() - (account.getText().length() <= 4 ? account.getText().length() : 4))) + ")";
                    }
                    new AlertDialog.Builder(getContext()).setItems(items, (dialog, which) -> {
                        // Picking an entry stores the account for performWithdraw, clears the
                        // "请选择" prompt and shows the chosen label in the account text.
                        currentAccount = withdrawAccountList.get(which);
                        selectAccount.setText("");
                        withdraw_account_txt.setText(items[which]);
                    }).create().show();
                }
            });
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        checkIdCardStatus();
    }

    @Override
    public void onDestroyView() {
        // Unregistering and disposing come before unbind, so no callback writes to a view after
        // its field has been nulled.
        SharedPreferenceUtils.getSP().unregisterOnSharedPreferenceChangeListener(this);
        disposable.clear();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from verification marks the row as under review and removes the
        // reminder's click handler, so verification cannot be started twice.
        if (requestCode == RC_IdCard && resultCode == Activity.RESULT_OK) {
            personInfoBtn.setText("审核中");
            personInfoBtn.setTextColor(Platform.getColor(R.color.color_999999));
            remindIdAuth.setOnClickListener(null);
        }
    }
}
