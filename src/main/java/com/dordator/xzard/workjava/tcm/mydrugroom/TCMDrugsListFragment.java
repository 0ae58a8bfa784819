/*
 * Supplies a paged drug list to the RecyViewFragment base. createDataOb picks one of two
 * DataRepository queries from the type argument, and getAdapter builds a TCMDrugListAdapter that
 * is given the same type. The type travels through the Bundle written by getInstance and is read
 * back in initView. An empty result shows the TCM no-data image.
 */
package com.dordator.xzard.workjava.tcm.mydrugroom;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMDrugModel;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workjava.tcm.mydrugroom.adapter.TCMDrugListAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;

public class TCMDrugsListFragment extends RecyViewFragment<TCMDrugModel> {

    /**
     * Bundle key that getInstance writes and initView reads for the list type.
     */
    public static final String TYPE = "type";
    private String type = null;

    @Override
    protected Observable<Response<ListData<TCMDrugModel>>> createDataOb() {
        // Type "2" queries getTCMDrugList with a null first argument. "1", null or any other value
        // falls through to the same pharmacy query, so getInstance("7") also lists the pharmacy
        // drugs.
        if("1".equals(type)){
            return DataRepository.getInstance().getTCMPharmacyDrugList(AccountManager.get().getAccount().getUserId(),"pharmacy",page);
        }else if("2".equals(type)){
            return DataRepository.getInstance().getTCMDrugList(null,AccountManager
                    .get().getAccount().getUserId(),page);
        }
        return DataRepository.getInstance().getTCMPharmacyDrugList(AccountManager.get().getAccount().getUserId(),"pharmacy",page);
    }

    @Override
    protected BaseQuickAdapter<TCMDrugModel, BaseViewHolder> getAdapter() {
        return new TCMDrugListAdapter(getContext(), R.layout.tcm_drug_list_item_layout,type,new ArrayList<>());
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

    /**
     * The type goes into the arguments Bundle, so getArguments still returns it when the fragment
     * is recreated.
     */
    public static TCMDrugsListFragment getInstance(String type) {
        TCMDrugsListFragment fragment = new TCMDrugsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // With no arguments, type stays null, which selects the pharmacy query.
        if(getArguments() != null){
            type = getArguments().getString(TYPE);
        }
    }
}
