/*
 * Lists saved recipes from getRpList as the recipe-sheet tab of DRRecipeActivity. The user can
 * open a recipe's detail or copy the recipe into the activity's editing entry. fetchData loads the
 * list when the view is created, again when RecipeAddActivity or RecipeDetailActivity returns
 * RESULT_OK, and on each RecipeRequest event posted to EventBus. EventBus registration and the
 * request subscriptions are tied to the view: onViewCreated sets them up and onDestroyView undoes
 * them, so the two calls must stay paired.
 */
package com.dordator.xzard.workflow.home.service.medicine.imrp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.base.wrapper.BaseFragment;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.RecipeItem;
import com.dordator.xzard.data.models.RecipeRequest;
import com.dordator.xzard.data.models.RecipeResponse;
import com.dordator.xzard.data.models.RenewRecipeEntery;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.home.service.medicine.rp.RecipeAdapter;
import com.dordator.xzard.workflow.home.service.medicine.rp.add.RecipeAddActivity;
import com.dordator.xzard.workflow.home.service.medicine.rp.detail.RecipeDetailActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public final class DRRecipeFragment extends BaseFragment {
    /**
     * 0x3E9 is 1001. The add and detail screens share it, so a RESULT_OK from either one reloads
     * the list.
     */
    private static final int RC_UPDATE_RECIPE = 0x3E9;
    private RecipeAdapter adapter;
    /**
     * Collects in-flight list requests so onDestroyView can dispose them together.
     */
    private CompositeDisposable disposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dr_recipe, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unregistered in onDestroyView; while registered, each posted RecipeRequest reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);
        view.findViewById(R.id.addRecipe).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                startActivityForResult(RecipeAddActivity.getIntent(getContext()), RC_UPDATE_RECIPE);
            }
        });
        disposable = new CompositeDisposable();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new RecipeAdapter(R.layout.item_recipt, new ArrayList<>(0), getContext(), true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(new ColorDrawable(Platform.getColor(R.color.colorGray)));
        recyclerView.addItemDecoration(itemDecoration);
        // A tap on the content view opens the recipe detail for result; a tap on any other child
        // copies the recipe into the editing entry.
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.content_view) {
                startActivityForResult(RecipeDetailActivity.getIntent(getContext(), this.adapter.getItem(position)), RC_UPDATE_RECIPE);
            } else {
                RecipeItem recipeItem = this.adapter.getItem(position);
                RenewRecipeEntery renewRecipeEntery = ((DRRecipeActivity) getActivity()).getRenewRecipe();
                // Asks before overwriting only when the current entry already holds products or a
                // diagnosis. A null entry, or one whose products and diagnosis are both null or
                // empty, is replaced without a prompt.
                if (renewRecipeEntery != null && ((renewRecipeEntery.getProducts() != null && !renewRecipeEntery.getProducts().isEmpty()) || (renewRecipeEntery.getDiagnosis() != null && !renewRecipeEntery.getDiagnosis().isEmpty()))) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("当前已有编辑中的处方，使用“处方”功能将覆盖当前编辑中的处方，是否继续？")
                            .setPositiveButton("继续", (dialog, which) -> {
                                ((DRRecipeActivity) getActivity()).updateRecipe(recipeItem);
                                dialog.dismiss();
                            }).setNegativeButton("取消", null).create().show();
                } else {
                    ((DRRecipeActivity) getActivity()).updateRecipe(recipeItem);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The first load runs once the adapter is attached.
        fetchData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for RC_UPDATE_RECIPE reloads the list; cancelled screens and other
        // request codes are ignored.
        if (requestCode == RC_UPDATE_RECIPE && resultCode == Activity.RESULT_OK) {
            fetchData();
        }
    }

    private void fetchData() {
        // The progress view shown here is hidden again in both onSuccess and onError.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance()
                .getRpList()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<RecipeResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<RecipeResponse> response) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // Status 0 replaces the whole list with the returned recipes; any other
                        // status shows the server message and keeps the current rows.
                        if (response.status == 0) {
                            adapter.setNewData(response.data.getRecipeItem());
                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * Any RecipeRequest event triggers a full reload; the event's contents are not read.
     */
    public void onEventMainThread(RecipeRequest rpRequest) {
        fetchData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Unregistering first stops new events from starting a fetch, and clear disposes pending
        // requests so a late response is not delivered after the view is gone.
        disposable.clear();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Always false, so this fragment never claims the back press.
        return false;
    }

}
