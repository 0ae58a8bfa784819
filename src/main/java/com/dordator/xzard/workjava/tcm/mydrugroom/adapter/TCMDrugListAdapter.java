/*
 * Binds drug rows with name, alias, indications and price, and opens TCMDrugInfoDetailActivity for
 * a drug when its row is tapped. It also holds two requests that add a drug to, or remove it from,
 * the current user's common drugs. Each request sends the drug's tcmId with the account's user id.
 * On success it updates the drug's tcutType or the row list, then redraws.
 */
package com.dordator.xzard.workjava.tcm.mydrugroom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugModel;
import com.dordator.xzard.data.models.params.AddCommonDrugRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.workjava.tcm.home.TCMDrugInfoDetailActivity;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.List;

public class TCMDrugListAdapter extends BaseQuickAdapter<TCMDrugModel, BaseViewHolder> {

    private Context context;
    private String type;

    public TCMDrugListAdapter(Context context, int layoutResId, String type, List<TCMDrugModel> data) {
        super(layoutResId, data);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TCMDrugModel item) {
        if(helper == null || item == null){
            return;
        }
        ImageView imageView = helper.getView(R.id.iv_medicine);
        helper.setText(R.id.tv_medicine_name,item.getTcmName());
        // The labels are prefixed in code. A null alias or indications value is appended as the
        // text "null" by string concatenation.
        helper.setText(R.id.tv_medicine_other_name,"别名:"+item.getTcmAlias());
        helper.setText(R.id.tv_medicine_funcation,"功效:"+item.getTcmIndications());
        // The tcm_price_unit string resource is used as the format pattern. It must hold a
        // placeholder that fits the type getTcmPrice returns, or String.format throws.
        helper.setText(R.id.tv_medicine_price,String.format(ResUtils.getString(R.string.tcm_price_unit),item.getTcmPrice()));
        // The listener is set on every bind and captures this row's item, so a recycled view opens
        // the drug it currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap needs the context given at construction to start the activity; without
                // it the tap does nothing.
                if(context == null){
                    return;
                }
                // This list always passes true as the third argument to getIntent.
                Intent intent = TCMDrugInfoDetailActivity.getIntent(context,item.getTcmId(),true);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Removes the drug from the current user's common drugs. On success, isFromCommonDrug drops
     * the row; otherwise tcutType becomes 0 and the row stays. The drug itself, not the position
     * it had at call time, is changed after the response.
     */
    private void remove(TCMDrugModel item, final int layoutPosition,final boolean isFromCommonDrug) {
        if(item == null){
            return;
        }
        // Same request fields as addDurg: the drug's tcmId, plus the logged-in user's id as hcpId.
        AddCommonDrugRequest request = new AddCommonDrugRequest();
        request.setTcmId(item.getTcmId());
        request.setHcpId(AccountManager.get().getAccount().getUserId());
        DataRepository.getInstance().removeCommonDrug(request).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String msg) {
                        if(isFromCommonDrug){
                            getData().remove(item);
                        }else{
                            item.setTcutType(0);
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {

                    }
                });
    }

    /**
     * Marks a drug as one of the user's common drugs. On success its tcutType becomes 1 and the
     * list redraws; on failure the item is left unchanged.
     */
    private void addDurg(TCMDrugModel item, final int layoutPosition) {
        if(item == null){
            return;
        }
        AddCommonDrugRequest request = new AddCommonDrugRequest();
        request.setTcmId(item.getTcmId());
        request.setHcpId(AccountManager.get().getAccount().getUserId());
        DataRepository.getInstance().addCommonDrug(request).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String msg) {
                        // Pairs with remove, which sets tcutType back to 0 when the drug stays in
                        // the list.
                        item.setTcutType(1);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {

                    }
                });
    }
}
