/*
 * Lists the user's collected items of one type in a paged list and lets the user remove several at
 * once. MyCollectActivity switches edit mode through setIsEdit, which shows the checkboxes and the
 * bottom cancel bar and resets the selection. The adapter reports each checkbox change through
 * SelectListener, so the bar's label shows the selected count. Tapping the bar with at least one
 * selection opens a confirmation dialog, and confirming sends all selected ids in one delete
 * request, then clears the selection and reloads the list.
 */
package com.dordator.xzard.workflow.home.center.setting.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CollegeNewsBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.params.CollectOrZanRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workjava.dialog.NormalTipDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DaoqunCollectFragment extends RecyViewFragment<CollegeNewsBean> implements View.OnClickListener {

    /**
     * Backing list handed to the adapter when it is created, so the adapter works on this same
     * list.
     */
    private List<CollegeNewsBean> totalDataList = new ArrayList<>();
    private DaoqunCollectListAdapter listAdapter;
    private LinearLayout collectLayout;
    private TextView collcetTextView;

    /**
     * Collection type sent with every list request; it stays null until initView reads it from the
     * arguments set by getInstance.
     */
    private String type;


    /**
     * Creates the fragment with its type stored under "type" in the arguments bundle, which
     * initView reads back.
     */
    public static DaoqunCollectFragment getInstance(String type){
        DaoqunCollectFragment collectFragment = new DaoqunCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        collectFragment.setArguments(bundle);
        return collectFragment;
    }

    @Override
    protected Observable<Response<ListData<CollegeNewsBean>>> createDataOb() {
        return DataRepository.getInstance().getCollectList(type,page);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is kept in a field because setIsEdit, onClick and cancleCollect all read its
        // selection list.
        listAdapter = new DaoqunCollectListAdapter(getContext(),R.layout.daoqun_collect_list_item_layout,totalDataList);
        listAdapter.setSelectListener(new SelectListener() {
            @Override
            public void sendSelect(int selectNum) {
                if (collcetTextView != null){
                    // Fills the cancel_collect string format with the count, so three ticked rows
                    // put 3 into the label.
                    collcetTextView.setText(String.format(ResUtils.getString(R.string.cancle_collect),String.valueOf(selectNum)));
                }
            }
        });
        return listAdapter;
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        if (Apphelper.isTCM()) {
            imageView.setImageResource(R.mipmap.tcm_no_collect_icon);
        }
    }

    @Override
    protected void dealEmptyTextView(TextView textView) {
        super.dealEmptyTextView(textView);
        if (Apphelper.isTCM()) {
            textView.setText("暂无收藏");
        }
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.collect_list_layout;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        if (rootView == null){
            return;
        }

        collectLayout = (LinearLayout) rootView.findViewById(R.id.collect_layout);
        collcetTextView = (TextView) rootView.findViewById(R.id.tv_cancel_collect);
        // Starts the bar label at a count of zero, matching the empty selection.
        collcetTextView.setText(String.format(ResUtils.getString(R.string.cancle_collect), String.valueOf(0)));
        collectLayout.setOnClickListener(this);

        if (getArguments() != null){
            type = getArguments().getString("type");
        }
    }

    /**
     * Entering or leaving edit mode always starts from an empty selection and redraws every row so
     * the checkboxes appear or hide. The bottom bar's visibility is set even if the adapter does
     * not exist yet.
     */
    public void setIsEdit(boolean isEdit){
        if (listAdapter != null){
            listAdapter.setEdit(isEdit);
            listAdapter.getSelectIdList().clear();
            listAdapter.notifyDataSetChanged();
        }
        ViewUitls.setViewVisible(collectLayout,isEdit);
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;

        // A tap with nothing selected does nothing; only a non-empty selection opens the dialog.
        if (listAdapter.getSelectIdList() == null || listAdapter.getSelectIdList().size() == 0) return;

        showCancelDialog();
    }

    /**
     * 取消收藏
     */
    private void showCancelDialog() {

        NormalTipDialog normalTipDialog = NormalTipDialog.getInstance(null, ResUtils.getString(R.string.dialog_cancle_save_content), null);
        normalTipDialog.setDialogListener(new DialogResultListener() {
            @Override
            public void confirm() {
                cancleCollect();
            }

            @Override
            public void cancle() {

            }
        });
        normalTipDialog.show(getChildFragmentManager(), "dialog");
    }

    private void cancleCollect() {
        // Rechecked here so that an empty selection never produces a request.
        List<String> selectIdList = listAdapter.getSelectIdList();
        if (selectIdList == null || selectIdList.size() == 0) return;

        StringBuilder sb = new StringBuilder();
        // Joins the ids with commas and no trailing separator: ["7", "12", "30"] becomes
        // "7,12,30".
        for (int i = 0; i < selectIdList.size(); i++) {
            sb.append(selectIdList.get(i));
            if (i != selectIdList.size() - 1) {
                sb.append(",");
            }
        }

        CollectOrZanRequest collectRequest = new CollectOrZanRequest();
        collectRequest.setFavorType(2);
        collectRequest.setBulkIds(sb.toString());

        // On success the selection is emptied, the bar label is replaced with plain text that has
        // no count, and refresh reloads the list so the removed items drop out; edit mode stays
        // on.
        DataRepository.getInstance().deleteCollectOrZan(collectRequest).subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer integer, String message) {

                        listAdapter.getSelectIdList().clear();
                        collcetTextView.setText("取消收藏");
                        refresh();

                    }

                    @Override
                    public void onFailure(int code, Throwable t, String message) {

                    }
                });


    }
}
