/*
 * Shows the doctor's list of consultation forms and the screen's top-level actions. The list is
 * fetched from DataRepository on every resume and fully replaced on each successful response.
 * Tapping a row's "content" child opens AddFormActivity in "old" mode, and its "right" child
 * deletes that form on the server. The top actions start AddFormActivity in "add" mode, show
 * FormSelectDialog, open FormSettingActivity, or toggle a send-form switch. That switch is held in
 * isOpenSendFormButton and mirrored in SharedPreferences under "formOpen". All network calls
 * subscribe on the IO scheduler and observe on the main scheduler, so adapter and view updates run
 * on the UI thread.
 */
package com.dordator.xzard.workjava.form;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.FormListModel;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.form.adapter.MyFormListAdapter;
import com.dordator.xzard.workjava.form.dialog.FormSelectDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 问诊单
 */
public class ConsultationFormActivity extends StyleActivity implements View.OnClickListener {

    /**
     * Created in initRecyclerView. Its data is replaced by each successful getDoctorFormList, and
     * indexOfForm searches that same data when a delete response arrives.
     */
    private MyFormListAdapter listAdapter;

    private LinearLayout addEmptyFormLayout;
    private LinearLayout oldFromLayout;
    private LinearLayout formSettingLayout;
    private RecyclerView formRecyclerView;
    private ImageView sendFromIcon;

    /**
     * Local copy of the send-form switch. It is seeded from preferences in onCreate and changed
     * only in openSendFormButton's success callback, so a failed call leaves both the field and
     * the icon as they were.
     */
    private boolean isOpenSendFormButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultation_form_layout);
        translucentStatus();
        initToolBar("问诊单");
        // Must run before initRecyclerView and before the icon is set below, because it assigns
        // formRecyclerView and sendFromIcon.
        initView();
        initRecyclerView();
        // The last state saved on a successful switch call sets both the field and the icon before
        // any server call is made.
        boolean isOpen = SharedPreferenceUtils.getBoolean("formOpen");
        isOpenSendFormButton = isOpen;
        sendFromIcon.setImageResource(isOpen ? R.mipmap.open_icon_switch : R.mipmap.close_icon_switch);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list every time the screen returns to
        // the foreground, for example after AddFormActivity is closed.
        getDoctorFormList();
    }

    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listAdapter = new MyFormListAdapter(R.layout.from_list_item_layout, new ArrayList<>());
        formRecyclerView.setLayoutManager(layoutManager);
        listAdapter.setEmptyView(getRecyclerEmptyView(formRecyclerView, R.mipmap.tcm_no_data_icon,
                null, true, false));
        formRecyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view == null) {
                    return;
                }
                // Child clicks are told apart by view id. The "right" child deletes the form, and
                // the "content" child opens it for editing.
                if (view.getId() == R.id.right) {
                    deleteForm(position);
                } else if (view.getId() == R.id.content) {
                    // The inquiry id is read from the adapter's data at the tapped position and
                    // passed with mode "old".
                    Intent intent = AddFormActivity.getIntent(ConsultationFormActivity.this, "old",
                            listAdapter.getData().get(position).getInquiryId());
                    startActivity(intent);
                }
            }
        });
    }


    private void initView() {
        addEmptyFormLayout = findViewById(R.id.empty_form_layout);
        addEmptyFormLayout.setOnClickListener(this);
        oldFromLayout = findViewById(R.id.old_form_layout);
        oldFromLayout.setOnClickListener(this);
        formSettingLayout = findViewById(R.id.form_setting);
        formSettingLayout.setOnClickListener(this);
        sendFromIcon = findViewById(R.id.send_form_icon);
        sendFromIcon.setOnClickListener(this);

        formRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.empty_form_layout) {
            Intent intent = AddFormActivity.getIntent(ConsultationFormActivity.this, "add", null);
            startActivity(intent);
        } else if (v.getId() == R.id.old_form_layout) {
            showFormDialog();
        } else if (v.getId() == R.id.form_setting) {
            startActivity(new Intent(this, FormSettingActivity.class));
        } else if (v.getId() == R.id.send_form_icon) {
            // The requested state is the opposite of the current field. The field itself is not
            // changed until the server confirms the switch.
            boolean isOpenFormButton = !isOpenSendFormButton;
            openSendFormButton(isOpenFormButton);
        }
    }

    private void openSendFormButton(boolean isOpenButton) {
        DataRepository.getInstance().switchFormButton(isOpenButton)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>() {
                    @Override
                    public void onSuccess(String message, String result) {
                        if (isOpenButton) {
                            isOpenSendFormButton = true;
                            sendFromIcon.setImageResource(R.mipmap.open_icon_switch);
                        } else {
                            isOpenSendFormButton = false;
                            sendFromIcon.setImageResource(R.mipmap.close_icon_switch);
                        }
                        // Saving the preference only on success keeps the stored value equal to
                        // the last state the server accepted.
                        SharedPreferenceUtils.putBoolean("formOpen", isOpenButton);
                    }

                    @Override
                    public void onFailure(int status, Throwable throwable, String error) {
                    }
                });

    }

    /**
     * Replaces the list with what the server returns, clearing it when no forms come back.
     */
    private void getDoctorFormList() {
        DataRepository.getInstance()
                .getDoctorFormList()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<FormListModel>>() {
                    @Override
                    public void onSuccess(List<FormListModel> models, String message) {
                        // A null or empty result clears the list that is shown.
                        if (models == null || models.size() == 0) {
                            listAdapter.setNewData(new ArrayList<>());
                            return;
                        }
                        // The server's list becomes the adapter data directly.
                        listAdapter.setNewData(models);
                    }

                    @Override
                    public void onFailure(int status, Throwable throwable, String error) {
                    }
                });
    }


    /**
     * Uses the position captured at tap time to look up the id, and finds the row by that id again
     * when the response arrives.
     */
    private void deleteForm(int position) {
        FormListModel item = listAdapter.getItem(position);
        // Returns early when the adapter has no item at this position.
        if (item == null) return;
        DataRepository.getInstance()
                .deleteDoctorForm(item.getInquiryId())
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>() {
                    @Override
                    public void onSuccess(String message, String result) {
                        // Shows the server's result text before the row is removed.
                        ToastUtils.showCustomToast(result, true);
                        if (listAdapter == null) {
                            return;
                        }
                        // Removes the row that currently holds this form, if it is still shown.
                        int index = indexOfForm(item.getInquiryId());
                        // The index is -1 when a reload between the tap and the response has
                        // already dropped this form. In that case nothing is removed.
                        if (index >= 0) {
                            listAdapter.remove(index);
                        }
                    }

                    @Override
                    public void onFailure(int status, Throwable throwable, String error) {
                        if (listAdapter == null) {
                            return;
                        }
                        int index = indexOfForm(item.getInquiryId());
                        if (index >= 0) {
                            // On failure nothing is removed, and the row holding the form is only
                            // rebound at its current index.
                            listAdapter.notifyItemChanged(index);
                        }
                    }
                });
    }

    /**
     * Linear search by inquiry id, using Objects.equals so two null ids also count as a match. It
     * returns the first match or -1. For example, ids [7, 9, 12] searched for 9 give 1.
     */
    private int indexOfForm(Object inquiryId) {
        List<FormListModel> data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (Objects.equals(data.get(i).getInquiryId(), inquiryId)) {
                return i;
            }
        }
        return -1;
    }


    private void showFormDialog() {
        // Each tap builds a new dialog instance with the arguments 1 and null and shows it under
        // the tag "dialog".
        FormSelectDialog dialog = FormSelectDialog.getInstance(1, null);
        dialog.show(getSupportFragmentManager(), "dialog");
    }
}
