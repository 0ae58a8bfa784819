/*
 * Shows the recipe list: it loads all recipes when the view is created, opens add and detail
 * screens, and deletes rows on request. Add and detail are both started with RC_UPDATE_RECIPE, and
 * a RESULT_OK coming back triggers a full reload. Each network call runs on the IO scheduler,
 * delivers on the main scheduler, toggles the progress view and registers its subscription in one
 * CompositeDisposable, which is cleared when the view is destroyed. A response counts as
 * successful only when its status is 0; otherwise its message is shown as a toast.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
import com.dordator.xzard.data.models.RecipeResponse;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.home.service.medicine.rp.add.RecipeAddActivity;
import com.dordator.xzard.workflow.home.service.medicine.rp.detail.RecipeDetailActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * @description 处方
 */
public final class RecipeFragment extends BaseFragment {
    /**
     * Created in onViewCreated; deleteRp and fetchData assume it already exists.
     */
    private RecipeAdapter adapter;
    /**
     * Shared request code for add and detail, so a successful result from either screen reloads
     * the list.
     */
    private final static int RC_UPDATE_RECIPE = 1001;
    /**
     * Collects every request's subscription so onDestroyView can cancel those still running.
     */
    private CompositeDisposable disposable ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipe, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.addRecipe).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                startActivityForResult(RecipeAddActivity.getIntent(getContext()),
                        RC_UPDATE_RECIPE);
            }
        });
        // Must be set before fetchData below, because each observer's onSubscribe adds to it.
        disposable = new CompositeDisposable();
        view.findViewById(R.id.reporting_shortages_img).setOnClickListener(view1 -> {
            Apphelper.fetchMyMedicineInfo(getActivity(),disposable);
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // isDR is false here, so rows hide use_recipe and the only children handled are
        // content_view and right_txt.
        adapter = new RecipeAdapter(R.layout.item_recipt, new ArrayList<>(0), getContext(), false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorGray)));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Child views are told apart by id; clicks on any other registered child fall through both
        // branches and do nothing.
        adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            if (view1.getId() == R.id.content_view) {
                startActivityForResult(RecipeDetailActivity.getIntent(getContext(), (RecipeItem) adapter.getItem(position)),
                        RC_UPDATE_RECIPE);
            } else if (view1.getId() == R.id.right_txt) {
                // The id comes from the item at the clicked position. The same position is passed
                // on so that row can be removed once the server confirms.
                deleteRp(adapter.getData().get(position).getId(), position);
            }
        });
        recyclerView.setAdapter(adapter);
        fetchData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens leave the list untouched.
        if (requestCode == RC_UPDATE_RECIPE && resultCode == Activity.RESULT_OK) {
            fetchData();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Reports false for every back press; nothing in this fragment changes on back.
        return false;
    }

    private void deleteRp(String id, int position) {
        // The progress view is hidden again in both onSuccess and onError, so each request path
        // ends by hiding it.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository
                .getInstance()
                .deleteRp(id)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule()).subscribe(new SingleObserver<Response<Void>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);

            }

            @Override
            public void onSuccess(Response<Void> voidResponse) {
                ViewUtils.showOrHideProgressView(getActivity(), false);
                if (voidResponse.status == 0) {
                    // Removes only the local row; the list is not reloaded from the server.
                    adapter.remove(position);
                } else {
                    ErrorUtils.toastError(voidResponse.message);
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
     * On success the whole list is replaced; a failed status keeps whatever rows were shown
     * before.
     */
    private void fetchData() {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().getRpList()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<RecipeResponse>>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   disposable.add(d);

                               }

                               @Override
                               public void onSuccess(Response<RecipeResponse> recipeResponseResponse) {
                                   ViewUtils.showOrHideProgressView(getActivity(), false);

                                   if (recipeResponseResponse.status == 0) {
                                       // setNewData swaps in the response list as a whole rather
                                       // than appending to it.
                                       adapter.setNewData(recipeResponseResponse.data.getRecipeItem());
                                   } else {
                                       ErrorUtils.toastError(recipeResponseResponse.message);
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   ViewUtils.showOrHideProgressView(getActivity(), false);
                                   ErrorUtils.doOnError(e);
                               }
                           }
                );
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes requests still in flight, so their callbacks do not touch the adapter
        // or progress view after the view is gone.
        disposable.clear();
        super.onDestroyView();
    }

}
