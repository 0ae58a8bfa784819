/*
 * Collects a doctor's account details (hospital, department, work title, name and price) and
 * submits them as the approval step. After the view is created, it fetches the current account
 * status, writes it into the AccountManager's cached user and fills the form from that cache.
 * Hospital and department come back from picker activities and the title from a dictionary action
 * sheet, and validateBtn re-checks the form after each change. A successful submit updates the
 * cache and tells the host, which must implement ApproveStep, to finish. In only-check mode the
 * form is read-only and the submit button is hidden.
 */
package com.dordator.xzard.workflow.approve.first;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AccountAppend;
import com.dordator.xzard.data.models.AccountAppendInfo;
import com.dordator.xzard.data.models.Hospital;
import com.dordator.xzard.data.models.Item;
import com.dordator.xzard.data.models.TCMDrugTypeBean;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.DataSource;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.approve.ApproveActivity;
import com.dordator.xzard.workflow.approve.ApproveStep;
import com.dordator.xzard.workflow.approve.first.adapter.QueryHospitalActivity;
import com.dordator.xzard.workflow.approve.first.adapter.SelectDepartActivity;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * @description 个人信息页面
 */
public final class StepFirstFragment extends StyleFragment {
    public static final String TAG = "StepFirstFragment";

    /**
     * Request codes that route picker results in onActivityResult; they only need to differ from
     * each other.
     */
    private static final int RC_SELECT_HOSPITAL = 1001;
    private static final int RC_SELECT_DEPART = 1002;

    @BindView(R.id.hospitalName) TextView hospitalView;
    @BindView(R.id.departName) TextView departView;
    @BindView(R.id.titleView) TextView titleView;
    @BindView(R.id.nameView) EditText nameView;
    @BindView(R.id.price_edit) EditText price_edit;
    @BindView(R.id.submitView) Button submitView;

    /**
     * The host activity, cast in onViewCreated. A host that does not implement ApproveStep fails
     * there with ClassCastException.
     */
    private ApproveStep approveStep;
    private DataSource dataSource;

    /**
     * Current selections. They stay null until loaded or picked, and validateBtn keeps submit
     * disabled while hospital or department is null.
     */
    private Hospital hospital;
    private Item department;
    private TCMDrugTypeBean workTitle;
    private boolean isOnlyCheck;

    /**
     * Passes the flag through arguments, which the fragment manager keeps when it recreates the
     * fragment, so onCreate can read it back.
     */
    public static StepFirstFragment getInstance(boolean isOnlyCheck) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ApproveActivity.EXTRA_ONLY_CHECK,isOnlyCheck);
        StepFirstFragment fragment = new StepFirstFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.hospital)
    void onClickHospital() {
        // Read-only mode ignores picker taps entirely.
        if (isOnlyCheck){
            return;
        }
        // ClickUtils.isNormalClick filters the tap before the hospital picker is started for a
        // result under RC_SELECT_HOSPITAL.
        if (ClickUtils.isNormalClick()){
            startActivityForResult(new Intent(getContext(),QueryHospitalActivity.class),RC_SELECT_HOSPITAL);
        }
    }

    @OnClick(R.id.depart)
    void onClickDepart() {
        if (isOnlyCheck){
            return;
        }
        if (ClickUtils.isNormalClick()){
            startActivityForResult(new Intent(getContext(),SelectDepartActivity.class),RC_SELECT_DEPART);
        }
    }

    @OnClick(R.id.title)
    void onClickTitle() {
        if (isOnlyCheck){
            return;
        }
        // Unlike the hospital and department taps, this one is not filtered by isNormalClick.
        showTitleDialog();
    }

    @OnClick(R.id.submitView)
    void onClickSubmit() {
        // Submit is not guarded by isOnlyCheck here because the button is hidden in that mode.
        if (ClickUtils.isNormalClick()){
            submitFirstInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanc) {
        return inflater.inflate(R.layout.fragment_cert_first, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so isOnlyCheck is set by the time the form is configured.
        // With no arguments it stays false.
        if (getArguments() != null){
            isOnlyCheck = getArguments().getBoolean(ApproveActivity.EXTRA_ONLY_CHECK, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        approveStep = (ApproveStep) getActivity();
        dataSource = DataRepository.getInstance();

        if (Apphelper.isTCM()){
            submitView.setBackgroundResource(R.drawable.tcm_submit_button_bg);
        }

        // One watcher serves both text fields. Only afterTextChanged matters: it re-checks whether
        // submit can be enabled.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateBtn();
            }
        };

        nameView.addTextChangedListener(textWatcher);
        price_edit.addTextChangedListener(textWatcher);

        // The account request starts after the watcher is attached, so text filled in by updateUI
        // also passes through validateBtn.
        initAccountInfo();

        // Only the text fields are disabled here; the pickers are locked by the isOnlyCheck checks
        // in their click handlers.
        if (isOnlyCheck){
            nameView.setEnabled(false);
            price_edit.setEnabled(false);
            submitView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the request from the current form: the title's dict value, the hospital id, the
     * department's getName() value, and the raw name and price text. The progress view is shown
     * before the request and hidden in both callbacks. On status 0 the cache is updated before
     * finishApproveStep closes the host. Any other status only shows the message and leaves the
     * form as it is.
     */
    private void submitFirstInfo() {
        final AccountAppend accountAppend = new AccountAppend();
        accountAppend.setName(nameView.getText().toString());
        accountAppend.setTitle(workTitle.getDictValue());
        accountAppend.setHospital(hospital.getId());
        accountAppend.setDepartment(department.getName());
        accountAppend.setPrice(price_edit.getText().toString());

        ViewUtils.showOrHideProgressView(getActivity(),true);
        dataSource.postAccount(accountAppend)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<Void> response) {
                        ViewUtils.showOrHideProgressView(getActivity(),false);
                        if (response.status == 0){
                            updateAccountInfo(accountAppend);
                            approveStep.finishApproveStep();
                        }else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ViewUtils.showOrHideProgressView(getActivity(),false);
                        ErrorUtils.doOnError(throwable);
                    }
                });
    }

    /**
     * Loads the server's view of the account. A null response or null data leaves the form
     * unchanged.
     */
    private void initAccountInfo() {
        DataRepository.getInstance()
                .getAccountStatus()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<AccountAppendInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<AccountAppendInfo> response) {
                        if (response != null && response.data != null){
                            AccountAppendInfo accountAppendInfo = response.data;
                            // The data is written to the cache first because updateUI reads from
                            // AccountManager, not from the response.
                            saveAccountInfo(accountAppendInfo);
                            updateUI();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    /**
     * Fills each field only when its cached id or text is non-empty, so a missing value does not
     * overwrite what the user has entered or picked. Department and hospital are rebuilt in the
     * order updateAccountInfo stores them. The Item is built from (id, name), matching getName()
     * as id and getValue() as name, and the Hospital from (name, id).
     */
    private void updateUI() {
        UserEntity accountEntity = AccountManager.get().getAccount();
        if (!TextUtils.isEmpty(accountEntity.getWorkTitleId())){
            TCMDrugTypeBean workTitle = new TCMDrugTypeBean();
            workTitle.setDictValue(accountEntity.getWorkTitleId());
            workTitle.setDictLabel(accountEntity.getWorkTitleName());
            updateWorkTitle(workTitle);
        }

        if (!TextUtils.isEmpty(accountEntity.getDepartmentId())){
            department = new Item(accountEntity.getDepartmentId(),accountEntity.getDepartmentName());
            updateDepartment(department);
        }

        if (!TextUtils.isEmpty(accountEntity.getHospitalId())){
            hospital = new Hospital(accountEntity.getHospitalName(),accountEntity.getHospitalId());
            updateHospital(hospital);
        }

        if (!TextUtils.isEmpty(accountEntity.getAccountName())){
            updateUserName(accountEntity.getAccountName());
        }

        if (!TextUtils.isEmpty(accountEntity.getPrice())){
            updatePrice(accountEntity.getPrice());
        }

        // Re-checks once at the end because the picker fields are set without going through the
        // text watcher.
        validateBtn();
    }

    /**
     * Maps the response onto the cached user and saves it. The department id comes from
     * getSubjectId, and the price is converted with String.valueOf to fit the text field.
     */
    private void saveAccountInfo(AccountAppendInfo accountAppendInfo) {
        AccountManager accountManager = AccountManager.get();
        UserEntity accountEntity = accountManager.getAccount();
        accountEntity.setAccountId(accountAppendInfo.getId());
        accountEntity.setAccountName(accountAppendInfo.getName());
        accountEntity.setHospitalId(accountAppendInfo.getHospitalId());
        accountEntity.setHospitalName(accountAppendInfo.getHospitalName());
        accountEntity.setDepartmentId(accountAppendInfo.getSubjectId());
        accountEntity.setDepartmentName(accountAppendInfo.getDepartmentName());
        accountEntity.setWorkTitleId(accountAppendInfo.getTitleId());
        accountEntity.setWorkTitleName(accountAppendInfo.getTitleName());
        accountEntity.setPrice(String.valueOf(accountAppendInfo.getPrice()));
        accountManager.updateAccount(accountEntity);
    }

    /**
     * Mirrors the submitted values into the cached user, using the same fields saveAccountInfo
     * fills, so the cache matches what was sent.
     */
    private void updateAccountInfo(AccountAppend accountAppend){
        AccountManager accountManager = AccountManager.get();
        UserEntity accountEntity = accountManager.getAccount();
        accountEntity.setAccountName(accountAppend.getName());
        accountEntity.setWorkTitleName(workTitle.getDictLabel());
        accountEntity.setWorkTitleId(workTitle.getDictValue());
        accountEntity.setHospitalName(hospital.getName());
        accountEntity.setHospitalId(hospital.getId());
        accountEntity.setDepartmentName(department.getValue());
        accountEntity.setDepartmentId(department.getName());
        accountEntity.setPrice(accountAppend.getPrice());
        accountManager.updateAccount(accountEntity);
    }

    /**
     * Fetches the title choices from the "doctor_title" dictionary each time the row is tapped. On
     * failure the progress view is hidden and no dialog appears.
     */
    private void showTitleDialog() {
        ViewUtils.showOrHideProgressView(getActivity(),true);
        dataSource
                .getTCMDrugType("doctor_title")
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<TCMDrugTypeBean>>() {
                    @Override
                    public void onSuccess(List<TCMDrugTypeBean> result, String msg) {
                        ViewUtils.showOrHideProgressView(getActivity(),false);
                        populateDialog(result);
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                        ViewUtils.showOrHideProgressView(getActivity(),false);
                    }
                });
    }

    private void populateDialog(final List<TCMDrugTypeBean> workTitles) {
        //setting up the dialog
        String[] titles = new String[workTitles.size()];
        for (int i = 0, size = workTitles.size(); i < size; i++) {
            titles[i] = workTitles.get(i).getDictLabel();
        }
        new AlertView.Builder()
                .setContext(getContext())
                .setStyle(AlertView.Style.ActionSheet)
                .setOthers(titles)
                .setCancelText("取消")
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object obj, int pos) {
                        // A negative position does not index workTitles and leaves the current
                        // title as it was.
                        if (pos >= 0) {
                            updateWorkTitle(workTitles.get(pos));
                            validateBtn();
                        }
                    }
                }).build()
                .show();
    }

    /**
     * The field is set even when the view is gone, so the selection is kept for submit; only the
     * text update needs the view.
     */
    private void updateWorkTitle(TCMDrugTypeBean workTitle) {
        this.workTitle = workTitle;
        if (null != titleView) {
            titleView.setText(workTitle.getDictLabel());
        }
    }

    private void updateDepartment(Item department) {
        this.department = department;
        if (null != departView) {
            departView.setText(department.getValue());
        }
    }

    private void updateHospital(Hospital hospital) {
        this.hospital = hospital;
        if (null != hospitalView) {
            hospitalView.setText(hospital.getName());
        }
    }

    private void updateUserName(String name){
        if (nameView != null){
            nameView.setText(name);
        }
    }

    private void updatePrice(String price){
        if (price_edit != null){
            price_edit.setText(price);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks run on every result. A picker that does not return RESULT_OK changes
        // nothing, but validateBtn still runs.
        if (requestCode == RC_SELECT_HOSPITAL && resultCode == Activity.RESULT_OK) {
            // The extra keys must match what the picker activities put into their result intents.
            hospital = data.getParcelableExtra("QueryHospitalPageSize");
            updateHospital(hospital);
        }
        if (requestCode == RC_SELECT_DEPART && resultCode == Activity.RESULT_OK) {
            department = data.getParcelableExtra("SelectDepartActivity");
            updateDepartment(department);
        }
        validateBtn();
    }

    /**
     * For example, with hospital and department picked, name "A" and an empty price, the button
     * stays disabled; typing a price enables it.
     */
    private void validateBtn() {
        // Views are null once unbound; there is no button left to update.
        if (nameView == null){
            return;
        }
        // The title is checked through its text rather than workTitle; updateWorkTitle sets both
        // together.
        if (hospital != null
                && department != null
                && !TextUtils.isEmpty(nameView.getText())
                && !TextUtils.isEmpty(price_edit.getText())
                && !TextUtils.isEmpty(titleView.getText())) {
            submitView.setEnabled(true);
        } else {
            submitView.setEnabled(false);
        }
    }
}
