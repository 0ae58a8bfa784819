/*
 * Shows a searchable, paged list of the current account's common prescriptions and lets the user
 * add, open, inspect or delete them. The base fragment drives loading: createDataOb builds each
 * request from the account's user id, the search key and the inherited page, and getAdapter
 * supplies the adapter whose child clicks lead to the editor screen, a drug dialog or a delete
 * confirmation. Adding and editing both go through startActivityForResult with DETAIL_CODE, and
 * onActivityResult reloads only when that request returns RESULT_OK. Deleting asks for
 * confirmation first; success removes the row locally, while cancel or failure only re-binds the
 * row.
 */
package com.dordator.xzard.workjava.tcm.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMCommonPrecription;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.tcm.home.AllPrescriptionListActivity;
import com.dordator.xzard.workjava.tcm.home.adapter.TCMCommonUsePresAdapter;
import com.dordator.xzard.workjava.tcm.home.dialog.CommonTipDoubleButtonDialog;
import com.dordator.xzard.workjava.tcm.home.dialog.TCMDrugInfoDialog;
import com.dordator.xzard.workjava.tcm.mydrugroom.AddPrescriptionsActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TCMCommonUsePresListFragment extends RecyViewFragment<TCMCommonPrecription> {
    /**
     * Request code shared by both launches of AddPrescriptionsActivity, so onActivityResult can
     * tell their results apart.
     */
    private static final int DETAIL_CODE = 111;
    /**
     * Read from the "isFromHome" argument; it sets the add button's visibility and is handed to
     * the adapter.
     */
    private boolean isFromHome;
    /**
     * Search text for the list request; null until the first search.
     */
    private String searchKeyStr;
    private EditText searchEditText;
    /**
     * Kept in a field so the click handler and the delete callbacks can read the current rows and
     * re-bind single positions.
     */
    private TCMCommonUsePresAdapter listAdapter;


    /**
     * Stores the flag in the arguments bundle, which Android restores when it recreates the
     * fragment, rather than in a field.
     */
    public static TCMCommonUsePresListFragment getInstance(boolean isFromHome) {
        TCMCommonUsePresListFragment instance = new TCMCommonUsePresListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromHome", isFromHome);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.tcm_pre_list_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (view == null) return;
        // Without arguments isFromHome stays false, so the add button is hidden.
        if (getArguments() != null) {
            isFromHome = getArguments().getBoolean("isFromHome");
        }
        searchEditText = view.findViewById(R.id.search_et);
        Button commonPresBtn = view.findViewById(R.id.add_common_pres);
        ViewUitls.setViewVisible(commonPresBtn, isFromHome);
        commonPresBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor in "addPre" mode with no id, diagnoses, remark or drugs; the
                // final true is the flag that editing passes as tcurType == 1.
                Intent intent = AddPrescriptionsActivity.getIntent(mActivity, null, null, null, "addPre", null, true);
                startActivityForResult(intent, DETAIL_CODE);
            }
        });
        initSearchView();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load once the view exists.
        refresh();
    }


    private void initSearchView() {
        autoDoSearchSoftInput("搜索常用方名称",searchEditText, getContext(), new SingleClickListener() {
            @Override
            public void singleClick(String data) {
                // A new search replaces the key and resets page to 1, so createDataOb asks for the
                // first page of the filtered results.
                searchKeyStr = data;
                page = 1;
                refresh();
            }
        });
    }

    @Override
    protected Observable<Response<ListData<TCMCommonPrecription>>> createDataOb() {
        return DataRepository.getInstance().getCommonPrescriptionList(AccountManager.get().getAccount().getUserId(), searchKeyStr, page);
    }

    @Override
    protected BaseQuickAdapter<TCMCommonPrecription, BaseViewHolder> getAdapter() {
        listAdapter = new TCMCommonUsePresAdapter(R.layout.tcm_common_use_pres_list_item_layout, new ArrayList<TCMCommonPrecription>(), isFromHome);
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view == null) return;
                // position indexes the adapter's data directly; a null entry is ignored.
                TCMCommonPrecription item = (TCMCommonPrecription) listAdapter.getData().get(position);
                if (item == null) {
                    return;
                }
                // Tapping the row body opens the editor in "common_prescription" mode, prefilled
                // from the item; the last argument is true only for tcurType 1, the same type that
                // may be deleted below.
                if (view.getId() == R.id.content) {
                    Intent intent = AddPrescriptionsActivity.getIntent(mActivity, item.getTcurId(), item.getDiagnoses(), item.getRemark(), "common_prescription", item.getTcmCommonlyUsedRpsTcm(), item.getTcurType() == 1);
                    startActivityForResult(intent, DETAIL_CODE);
                } else if (view.getId() == R.id.tv_see_all) {
                    TCMDrugInfoDialog instance = TCMDrugInfoDialog.getInstance(((TCMCommonPrecription) listAdapter.getData().get(position)).getTcmCommonlyUsedRpsTcm());
                    instance.setCallBackListener(new TCMDrugInfoDialog.CallBack() {
                        @Override
                        public void setDrugResult(List<TCMDrugBean> drugBeans) {
                            // Drugs picked in the dialog are forwarded only when the host is
                            // AllPrescriptionListActivity; otherwise they are dropped.
                            if (getActivity() instanceof AllPrescriptionListActivity) {
                                ((AllPrescriptionListActivity) getActivity()).sendDrug(drugBeans);
                            }
                        }
                    });
                    instance.show(getChildFragmentManager(), "dialog");
                } else if (view.getId() == R.id.right) {
                    // Only tcurType 1 may be deleted; any other type gets a toast, and
                    // notifyItemChanged redraws the row from its unchanged data.
                    if (item.getTcurType() != 1) {
                        ToastUtils.showCustomToast("公司内部药方，不可删除", true);
                        listAdapter.notifyItemChanged(position);
                        return;
                    }
                    showDeletePrescriptionDialog(item.getTcurId(), position);
                }
            }
        });
        return listAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DETAIL_CODE && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }


    /**
     * 删除处方弹窗
     */
    private void showDeletePrescriptionDialog(String tcurId, int position) {
        // No title, the delete text from resources, and cancel/confirm buttons; the saved position
        // lets either outcome redraw the row.
        CommonTipDoubleButtonDialog commonTipDialog = CommonTipDoubleButtonDialog.getInstance("", false, ResUtils.getString(R.string.dialog_delete_content), "取消", "确定");
        commonTipDialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void confirm() {
                deletePrescription(tcurId, position);
            }

            @Override
            public void cancle() {
                listAdapter.notifyItemChanged(position);
            }
        });
        commonTipDialog.show(getChildFragmentManager(), "dialog");
    }


    private void deletePrescription(String tcurId, int position) {
        // An empty id ends here with no request and no row refresh.
        if (TextUtils.isEmpty(tcurId)) {
            return;
        }
        // The request runs on the IO scheduler and its callbacks on the main thread, because they
        // touch the adapter.
        DataRepository.getInstance().deleteCommonPrescription(tcurId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void result, String message) {
                        ToastUtils.showCustomToast("删除成功", Apphelper.isTCM());
                        // The row with this id is removed locally from the current data,
                        // instead of reloading the list.
                        List<TCMCommonPrecription> data = listAdapter.getData();
                        // Matching by id rather than the saved position keeps the right row even
                        // if the list was reloaded while the request ran; only the first match is
                        // removed.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i) != null && tcurId.equals(data.get(i).getTcurId())) {
                                data.remove(i);
                                break;
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String message) {
                        // A failed delete leaves the data as it is and only redraws the row.
                        listAdapter.notifyItemChanged(position);
                    }
                });

    }


    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        // Sets this list's empty-state picture after the base setup.
        imageView.setImageResource(R.mipmap.tcm_no_data_icon);
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    @Override
    protected boolean isResumeRefresh() {
        // Returning false means reloads here come from onViewCreated, a search or an editor
        // returning RESULT_OK.
        return false;
    }

}
