/*
 * Lists the default consultation forms and lets the user replace one of them. The list loads on
 * create, and tapping a row's setting button opens a selection dialog. The row's defaultType is
 * carried through that dialog's callback into the update request, and a successful update reloads
 * the list from the server.
 */
package com.dordator.xzard.workjava.form;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DefaultFormModel;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.form.adapter.FormSettingListAdapter;
import com.dordator.xzard.workjava.form.dialog.FormSelectDialog;
import com.dordator.xzard.workjava.listener.SingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class FormSettingActivity extends StyleActivity {

    private RecyclerView recyclerView;
    private FormSettingListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.from_setting_activity);

        translucentStatus();
        initToolBar("设置默认问诊单");
        initView();
        getDefaultFormList();
    }

    private void initView() {
        recyclerView = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty, so the empty view attached below shows until a non-empty
        // response arrives.
        listAdapter = new FormSettingListAdapter(R.layout.form_setting_item_layout,
                new ArrayList<>());
        View emptyView = getRecyclerEmptyView(recyclerView
                , R.mipmap.tcm_no_data_icon, null, true, false);
        listAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                // Only taps on the setting button act; the row's defaultType and current inquiry
                // id are passed on to the dialog.
                if (i == R.id.tv_setting_man_form) {
                    DefaultFormModel model = listAdapter.getData().get(position);
                    if(model == null) return;
                    showFormSelectDialog(model.getDefaultType(), model.getInquiryId());
                }
            }
        });
    }

    /**
     * Called from onCreate and again after each successful update.
     */
    public void getDefaultFormList() {
        DataRepository.getInstance().getDefaultFormList()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<DefaultFormModel>>() {
                    @Override
                    public void onSuccess(List<DefaultFormModel> model, String msg) {
                        // A null or empty response returns before setNewData, so the adapter keeps
                        // whatever rows it already holds.
                        if (model == null || model.size() == 0)
                            return;

                        listAdapter.setNewData(model);
                    }

                    // Load failures show nothing, and the list stays as it was.
                    @Override
                    public void onFailure(int code, Throwable throwable, String msg) {
                    }
                });
    }

    /**
     * defaultType is final so that the anonymous listener can capture it and send it with the
     * newly chosen inquiry id.
     */
    private void showFormSelectDialog(final int defaultType, String typeId) {
        // The dialog gets the literal 2 and the row's current inquiry id.
        FormSelectDialog formSelectDialog = FormSelectDialog.getInstance(2, typeId);
        formSelectDialog.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String inquiryId) {
                changeDefaultForm(inquiryId, defaultType);
            }
        });
        formSelectDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * On success the server's message is shown as a toast and the list is fetched again, so the
     * row shows the new default.
     */
    private void changeDefaultForm(String inquiryId, int defaultType) {
        DataRepository.getInstance().updateDefaultForm(inquiryId, defaultType)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>() {
                    @Override
                    public void onSuccess(String model, String msg) {
                        ToastUtils.showCustomToast(msg,true);
                        getDefaultFormList();
                    }

                    // A failed update shows nothing and the list is not reloaded.
                    @Override
                    public void onFailure(int code, Throwable throwable, String msg) {

                    }
                });
    }
}
