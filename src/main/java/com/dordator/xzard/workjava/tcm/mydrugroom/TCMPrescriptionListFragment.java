/*
 * Lists the current user's common prescriptions a page at a time and lets each row be deleted.
 * getAdapter creates the TCMPrescriptionListAdapter and keeps it in listAdapter, which
 * initRecyclerView and the delete callback then reuse. Tapping a row's delete button opens a
 * confirm dialog. On confirm the delete request runs, and when it succeeds the matching row is
 * dropped from the adapter's data. A separate add area opens a DrugTypeDialog, and an empty list
 * shows the TCM no-data image.
 */
package com.dordator.xzard.workjava.tcm.mydrugroom;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMCommonPrecription;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workjava.dialog.NormalTipDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.tcm.mydrugroom.adapter.TCMPrescriptionListAdapter;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.DrugTypeDialog;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.reactivex.Observable;

import java.util.ArrayList;

public class TCMPrescriptionListFragment extends RecyViewFragment<TCMCommonPrecription> {

    private static final int ADD_PRESCRIPTION = 100;
    /**
     * Set only by getAdapter and null until getAdapter has run.
     */
    private TCMPrescriptionListAdapter listAdapter = null;
    @Override
    protected void initView(View view) {
        super.initView(view);
        if(view == null){
            return;
        }
        View addLayout = view.findViewById(R.id.add_layout);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null context means the fragment is detached, so a click arriving then is
                // ignored instead of showing a dialog.
                if(getContext() == null){
                    return;
                }
                // The dialog is shown through the child fragment manager, which ties it to this
                // fragment.
                DrugTypeDialog dialog = DrugTypeDialog.getInstance("5",null);
                dialog.show(getChildFragmentManager(),"dialog");
            }
        });
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // If getAdapter has not run by this point, listAdapter is still null and rows get no
        // child-click handling.
        if(listAdapter == null){
            return;
        }
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is checked against the adapter's current data. A click whose index
                // is no longer in the list, for example after a deletion shrank it, is ignored.
                if(view == null || position < 0 || position >= adapter.getData().size()){
                    return;
                }
                TCMCommonPrecription precription = listAdapter.getData().get(position);
                switch (view.getId()){
                    case R.id.delete_btn:
                        // Deletion waits for confirmation. The row is matched by id only after the
                        // request returns.
                        showDeleteDialogTipeDialog(precription.getTcurId(),position);
                        break;
                    case R.id.edit_drug:
                        if(getContext() == null){
                            return;
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected Observable<Response<ListData<TCMCommonPrecription>>> createDataOb() {
        // Queries the logged-in user's list for the base class's current page.
        return DataRepository.getInstance().getCommonPrescriptionList(AccountManager.get().getAccount().getUserId(),"",page);
    }

    @Override
    protected BaseQuickAdapter<TCMCommonPrecription, BaseViewHolder> getAdapter() {
        listAdapter = new TCMPrescriptionListAdapter(getContext(),R.layout.tcm_prescription_list_item_layout,new ArrayList<>());
        // The type string is set before the adapter is returned, so it is in place before any row
        // binds.
        listAdapter.setType("drugRoom");
        return listAdapter;
    }

    /**
     * Builds a confirm dialog from the title and content string resources. Only confirm leads to
     * deletion; cancel leaves the list untouched.
     */
    private void showDeleteDialogTipeDialog(final String tcurId, final int itemPosition) {
        NormalTipDialog dialog = NormalTipDialog.getInstance(ResUtils.getString(R.string.dialog_tip_title),
                ResUtils.getString(R.string.dialog_delete_content), null);
        dialog.setDialogListener(new DialogResultListener() {
            @Override
            public void cancle() {

            }

            @Override
            public void confirm() {
                deletePrescription(tcurId, itemPosition);
            }
        });
        dialog.show(getChildFragmentManager(), "dialog");
    }

    private void deletePrescription(final String tcmId,final int position) {
        // A null or empty id sends no request and leaves the list as it is.
        if(TextUtils.isEmpty(tcmId)){
            return;
        }
        // The request is subscribed on Platform's IO scheduler and its callbacks are observed on
        // the main scheduler, where onSuccess changes the adapter.
        DataRepository.getInstance().deleteCommonPrescription(tcmId).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String msg) {
                        ToastUtils.showCustomToast("删除成功",Apphelper.isTCM());
                        // Removes only the first row whose id equals tcmId. TextUtils.equals
                        // compares null ids without throwing. If no row matches, for example
                        // because the list was reloaded, nothing is removed but the list still
                        // redraws.
                        for (int i = 0; i < listAdapter.getData().size(); i++) {
                            if (TextUtils.equals(tcmId, listAdapter.getData().get(i).getTcurId())) {
                                listAdapter.getData().remove(i);
                                break;
                            }
                        }
                        listAdapter.notifyDataSetChanged();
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
    protected void dealEmptyImageView(ImageView emptyImg) {
        super.dealEmptyImageView(emptyImg);
        emptyImg.setImageResource(R.mipmap.tcm_no_data_icon);
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.tcm_drug_room_preiscription_list_layout;
    }
}
