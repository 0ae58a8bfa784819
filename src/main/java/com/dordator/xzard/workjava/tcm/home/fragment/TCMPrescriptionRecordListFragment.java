/*
 * Builds on RecyViewFragment, which owns page and refresh: this class supplies the request in
 * createDataOb, the row adapter and the empty-state picture and text. isFromSearch is read from
 * the arguments in initView, while searchKeyString is set only by updateList and read on every
 * createDataOb call, so a keyword stays in force for later pages until it is replaced. Deleting
 * runs through a confirmation dialog, then the server call, then removal of the matching row by
 * id; reopening a record goes through JumpUtils.
 */
package com.dordator.xzard.workjava.tcm.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMRecordListBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.tcm.home.PrescriptionRecordSearchActivity;
import com.dordator.xzard.workjava.tcm.home.adapter.TCMPreRecordListAdapter;
import com.dordator.xzard.workjava.tcm.home.dialog.CommonTipDoubleButtonDialog;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.zhibo.utils.JumpUtils;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * Paged list of the doctor's TCM prescription records (中药开方记录). Like the western list it
 * serves both the record list screen and the search screen; isFromSearch decides which. A row
 * opens the detail, "再次开方" opens a new prescription from the record, and void or expired
 * records can be deleted.
 */
public class TCMPrescriptionRecordListFragment extends RecyViewFragment<TCMRecordListBean> {

    /**
     * Bundle key shared by getInstance and initView.
     */
    private static final String IS_FROM_SEARCH = "isFromSearch";

    /**
     * Stays false when the fragment has no arguments.
     */
    private boolean isFromSearch;

    /**
     * The tappable search bar that opens PrescriptionRecordSearchActivity.
     */
    private FrameLayout searchTotalLayout;

    private String searchKeyString;

    /**
     * Kept in a field so the delete callback can look up and remove rows.
     */
    private TCMPreRecordListAdapter listAdapter;

    public static TCMPrescriptionRecordListFragment getInstance(boolean isFromSearch) {
        TCMPrescriptionRecordListFragment fragment = new TCMPrescriptionRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_SEARCH, isFromSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        searchTotalLayout = view.findViewById(R.id.clt_parent);
        searchTotalLayout.setBackgroundColor(ResUtils.getColor(R.color.color_e8e8e8));

        if (getArguments() != null) {
            isFromSearch = getArguments().getBoolean(IS_FROM_SEARCH);
        }

        // The search screen has its own search box, so the tappable bar is hidden there.
        if (isFromSearch) {
            ViewUitls.setViewVisible(searchTotalLayout, false);
        }

        // The listener is set in both modes; in search mode the bar is hidden, so it cannot be
        // tapped.
        searchTotalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(PrescriptionRecordSearchActivity.getIntent(mActivity, 1));
            }
        });
    }

    @Override
    protected Observable<Response<ListData<TCMRecordListBean>>> createDataOb() {
        // No status filter; a null keyword lists every record.
        return DataRepository.getInstance().getTCMPrescriptionRecordList(null, searchKeyString, null, page);
    }

    @Override
    protected BaseQuickAdapter<TCMRecordListBean, BaseViewHolder> getAdapter() {
        // Starts with an empty list; rows arrive from the pages loaded through createDataOb.
        listAdapter = new TCMPreRecordListAdapter(getContext(), R.layout.prescription_record_list_item_layout, new ArrayList<>());
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A stale position from a row that was just removed is ignored rather than
                // indexing past the data.
                if (view == null || position < 0 || position >= listAdapter.getData().size()) {
                    return;
                }
                TCMRecordListBean item = listAdapter.getData().get(position);
                if (item == null) {
                    return;
                }
                if (view.getId() == R.id.bt_delete) {
                    // Deleting always asks first; the record id and the tapped position go to the
                    // dialog.
                    showDeleteDialog(item.getRpsId(), position);
                } else if (view.getId() == R.id.bt_open) {
                    if (!ClickUtils.isNormalClick()) {
                        return;
                    }
                    // Same hand-over as the detail screen's "开处方".
                    JumpUtils.jumpOpenPrescription(mActivity, item.getTo(), item.getRpsId(),
                            item.getReagentType(), item.getSource());
                }
            }
        });
        return listAdapter;
    }

    private void showDeleteDialog(final String rpsId, final int position) {
        // The dialog has an empty title, its message comes from a string resource, and its buttons
        // are 取消 and 确定.
        CommonTipDoubleButtonDialog dialog = CommonTipDoubleButtonDialog.getInstance("", false,
                ResUtils.getString(R.string.dialog_delete_content), "取消", "确定");
        dialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void cancle() {

            }

            @Override
            public void confirm() {
                // Only 确定 starts the deletion; cancle does nothing.
                deleteRecord(rpsId, position);
            }
        });
        // The child fragment manager ties the dialog to this fragment.
        dialog.show(getChildFragmentManager(), "dialog");
    }

    private void deleteRecord(final String rpsId, final int position) {
        // An empty id sends no request and shows no toast.
        if (TextUtils.isEmpty(rpsId)) {
            return;
        }
        // The request runs on the IO scheduler and its result comes back on the main thread, where
        // the adapter may be changed.
        DataRepository.getInstance().deleteTCMRp(rpsId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void result, String msg) {
                        ToastUtils.showCustomToast("删除成功", Apphelper.isTCM());
                        // The row is found by its id again: the list may have changed meanwhile.
                        for (int i = 0; i < listAdapter.getData().size(); i++) {
                            if (rpsId.equals(listAdapter.getData().get(i).getRpsId())) {
                                // remove takes the row out of the adapter's data and updates the
                                // list without reloading from the server.
                                listAdapter.remove(i);
                                break;
                            }
                        }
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

    /**
     * The list is loaded by onViewCreated and after that only by updatePage and updateList.
     */
    @Override
    protected boolean isResumeRefresh() {
        return false;
    }

    @Override
    protected void dealEmptyImageView(ImageView emptyImageView) {
        super.dealEmptyImageView(emptyImageView);
        emptyImageView.setImageResource(R.mipmap.tcm_no_record_icon);
    }

    @Override
    protected void dealEmptyTextView(TextView emptyTipTextView) {
        super.dealEmptyTextView(emptyTipTextView);
        emptyTipTextView.setText("暂无记录");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page loads once the views from initView exist.
        refresh();
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.medicine_record_list_layout;
    }

    /**
     * Reloads the first page, e.g. after a record was voided or paid elsewhere.
     */
    public void updatePage() {
        refresh();
    }

    /**
     * The new keyword replaces the previous one, even when null or empty, and the list reloads.
     */
    public void updateList(String searchKeyString) {
        // A null keyword makes createDataOb list every record again.
        this.searchKeyString = searchKeyString;
        refresh();
    }
}
