/*
 * Shows a paged list of prescription drafts and lets the user reopen, delete or clear them.
 * Tapping an item's content opens TCMOnLineOpenRpActivity with a mode code chosen from the draft's
 * source. The item's right view deletes that one draft, and the toolbar text action clears them
 * all. Both delete paths go through showClearDialog and then clearAllData, which on success resets
 * page to 1 and reloads the list.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMOnLineDraftBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workflow.base.RecyViewActivity;
import com.dordator.xzard.workjava.dialog.NormalTipDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.tcm.onlineprescription.adapter.TCMOnLineDraftAdapter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 处方草稿页面
 *  @see RecyViewActivity
 */
public class TCMOnLineDraftActivity extends RecyViewActivity<TCMOnLineDraftBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        // This resolves to the private setTitle(String) below, not
        // Activity.setTitle(CharSequence), because the String overload is the closer match.
        setTitle("处方草稿");
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.tcm_online_draft_layout;
    }

    @Override
    protected Observable<Response<ListData<TCMOnLineDraftBean>>> createDataOb() {
        // Loads the page held in the inherited page field.
        return DataRepository.getInstance().getDraftList(page);
    }

    @Override
    protected BaseQuickAdapter<TCMOnLineDraftBean, BaseViewHolder> getAdapter() {
        TCMOnLineDraftAdapter adapter = new TCMOnLineDraftAdapter(this,R.layout.tcm_online_draft_item_layout,new ArrayList<>());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                // The item is read from the outer adapter captured by this listener; a null entry
                // ends the tap.
                TCMOnLineDraftBean bean = (TCMOnLineDraftBean) adapter.getData().get(position);
                if (bean == null){
                    return;
                }
                // The source decides the mode passed on. Source 1 passes its consumerId with "5",
                // 3 passes null with "6", and 4 passes null with "7". Source 2, and any other
                // value, does nothing. For example, a source 3 draft calls getIntent(this, null,
                // "6", rpsId, prescriptionId, reagentType).
                int type = bean.getSource();
                if (view.getId() == R.id.content){
                    // When ClickUtils.isNormalClick() returns false, the tap is dropped before any
                    // screen is opened.
                    if (!ClickUtils.isNormalClick()){
                        return;
                    }
                    //跳转在线开方界面
                    if (type == 1){
                        String consumerId = bean.getConsumerId();
                        Intent intent = TCMOnLineOpenRpActivity.getIntent(TCMOnLineDraftActivity.this,consumerId,
                                "5",bean.getRpsId(),bean.getPrescriptionId(),bean.getReagentType());
                        startActivity(intent);
                    }else if (type == 2){
                        //来源为2的草稿不跳转
                    }else if (type == 3){
                        Intent intent = TCMOnLineOpenRpActivity.getIntent(TCMOnLineDraftActivity.this,null,
                                "6",bean.getRpsId(),bean.getPrescriptionId(),bean.getReagentType());
                        startActivity(intent);
                    }else if (type == 4){
                        Intent intent = TCMOnLineOpenRpActivity.getIntent(TCMOnLineDraftActivity.this,null,
                                "7",bean.getRpsId(),bean.getPrescriptionId(),bean.getReagentType());
                        startActivity(intent);
                    }
                }else if (view.getId() == R.id.right){
                    // Deletes only this row's draft, by its rpsId, after the user confirms.
                    showClearDialog(false,((TCMOnLineDraftBean) adapter.getData().get(position)).getRpsId());
                }
            }
        });
        return adapter;
    }

    /**
     * Sets the toolbar title, then turns the contact_assistants_txt view into a visible "清空"
     * action that asks to clear all drafts. If the layout has no such view, only the title is set.
     */
    private void setTitle(String title){
        initToolBar(title);
        TextView tvTitle = findViewById(R.id.contact_assistants_txt);
        if (tvTitle == null){
            return;
        }
        tvTitle.setText("清空");
        tvTitle.setTextColor(ResUtils.getColor(R.color.color_333333));
        ViewUitls.setViewVisible(tvTitle,true);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearDialog(true,null);
            }
        });
    }

    private void showClearDialog(boolean isAllClear,String rpId){
        // The dialog has no title; isAllClear picks the message, clear_draft for clearing
        // everything and delect_draft for a single draft.
        NormalTipDialog dialog = NormalTipDialog.getInstance(null,ResUtils.getString(isAllClear?R.string.clear_draft:R.string.delect_draft));
        dialog.setDialogListener(new DialogResultListener() {
            @Override
            public void confirm() {
                // rpId is null when the dialog was opened from the clear-all action.
                clearAllData(rpId);
            }

            @Override
            public void cancle() {
            }
        });
        dialog.show(getSupportFragmentManager(),"draftDialog");
    }

    //删除草稿，rpId为空时清空全部
    private void clearAllData(String rpId){
        DataRepository.getInstance().clearDraftData(rpId).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<Void>() {
            @Override
            public void onSuccess(Void data, String msg) {
                ToastUtils.showCustomToast(msg,true);
                // Paging restarts at 1 before refreshData, because the deleted drafts change what
                // each later page would hold.
                page = 1;
                refreshData();
            }

            @Override
            public void onFailure(int code, Throwable e, String msg) {

            }
        });
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        // The empty view shows its own icon and text when the repository returns no drafts.
        imageView.setImageResource(R.mipmap.tcm_no_record_icon);
    }

    @Override
    protected void dealEmptyTextView(TextView textView) {
        super.dealEmptyTextView(textView);
        textView.setText("暂无处方草稿");
    }


}
