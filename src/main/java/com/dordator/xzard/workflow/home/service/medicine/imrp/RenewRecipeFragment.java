/*
 * Paged list of earlier recipes for one consumer, shown through DRRenewRecipeListAdapter and
 * loaded by RecyViewFragment via createDataOb. createDataOb uses the consumer's id together with
 * the base class's page and pageSize. The consumer arrives as a parcelable argument under "xx",
 * set by newInstance and read in onCreate, which must happen before createDataOb runs. Tapping a
 * card's submit button copies that entry into the host DRRecipeActivity as the draft, asking first
 * if the current draft has content. Tapping the card itself opens the recipe's detail check view.
 */
package com.dordator.xzard.workflow.home.service.medicine.imrp;

import android.app.AlertDialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.RenewRecipeEntery;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.base.RecyViewFragment;

import io.reactivex.Observable;

public final class RenewRecipeFragment extends RecyViewFragment<RenewRecipeEntery> {
    public static final String TAG = "RenewRecipeFragment";
    private ConsumerEntity entity;

    public static RenewRecipeFragment newInstance(ConsumerEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("xx", entity);
        RenewRecipeFragment renewRecipeFragment = new RenewRecipeFragment();
        renewRecipeFragment.setArguments(bundle);
        return renewRecipeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same "xx" key that newInstance writes; a fragment created without those
        // arguments would fail here.
        entity = getArguments().getParcelable("xx");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // The host must be a DRRecipeActivity, because both the draft lookup and the update go
            // through it.
            DRRecipeActivity activity = (DRRecipeActivity) getActivity();
            RenewRecipeEntery draftRp = activity.getRenewRecipe();
            RenewRecipeEntery renewRecipeEntery = (RenewRecipeEntery) adapter.getData().get(position);
            // A draft counts as in progress only if it is non-null and has a non-empty product
            // list or a non-empty diagnosis list; an empty draft is overwritten without asking.
            if (draftRp != null && ((draftRp.getProducts() != null && !draftRp.getProducts().isEmpty()) || (draftRp.getDiagnosis() != null && !draftRp.getDiagnosis().isEmpty()))) {
                new AlertDialog.Builder(getActivity()).setMessage("当前已有编辑中的处方，使用“续方”功能将覆盖当前编辑中的处方，是否继续？")
                        .setPositiveButton("继续", (dialog, which) -> {
                            ((DRRecipeActivity) getActivity()).updateRenewRecipe(renewRecipeEntery);
                            // Only "继续" replaces the draft; the negative button has no listener
                            // and leaves the draft unchanged.
                            dialog.dismiss();
                        }).setNegativeButton("取消", null).create().show();
            } else {
                activity.updateRenewRecipe(renewRecipeEntery);
            }
        });
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // The entry's rpId is the only thing passed on; the detail view loads everything else
            // itself.
            RenewRecipeEntery entery = (RenewRecipeEntery) adapter.getData().get(position);
            ((DRRecipeActivity) getActivity()).goRpDetailCheckFragment(entery.getRpId());
        });
    }

    @Override
    protected Observable<Response<ListData<RenewRecipeEntery>>> createDataOb() {
        // page and pageSize come from RecyViewFragment, so each call fetches whichever page the
        // base class is currently on.
        return DataRepository.getInstance().getRenewRecipe(entity.getId(), page, pageSize);
    }

    @Override
    protected BaseQuickAdapter<RenewRecipeEntery, BaseViewHolder> getAdapter() {
        // Starts with no data; rows arrive when the base class loads results from createDataOb.
        return new DRRenewRecipeListAdapter(R.layout.item_renew_recipe, null);
    }
}
