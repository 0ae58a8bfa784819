/*
 * Shows every top-level medicine category in a two-column grid and lets the user drill into one.
 * onViewCreated requests the catalogue and swaps it into the adapter; tapping a tile fetches that
 * category's sub-items, and showSecondDialog lists their names in a MedicineBottomDialog. Picking
 * a name opens MedicineListActivity for that sub-item, passing on the recipe flag and medicine ids
 * taken from the arguments. All requests share one CompositeDisposable created in onCreateView and
 * cleared in onDestroyView, so a reply arriving after the view is gone is dropped.
 */
package com.dordator.xzard.workflow.home.service.medicine.all;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.MedicineItemBean;
import com.dordator.xzard.data.models.MedicineRequest;
import com.dordator.xzard.data.models.MedicineResponse;
import com.dordator.xzard.data.models.SecondMedicine;
import com.dordator.xzard.data.models.SecondMedicineResposne;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.home.service.medicine.MedicineListActivity;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public final class AllMedicineFragment extends StyleFragment {

    public final static String TAG = "AllMedicineFragment";

    /**
     * Lives with the view: created in onCreateView and cleared in onDestroyView, so requests are
     * only started between those two points.
     */
    private CompositeDisposable disposable;

    /**
     * Starting list handed to the adapter; the first successful load replaces it through
     * setNewData.
     */
    private List<MedicineItemBean> datas = new ArrayList<>();

    private BaseQuickAdapter<MedicineItemBean, BaseViewHolder> adapter;

    /**
     * Both keep their defaults, false and null, when the fragment is built without newInstance, as
     * AllMedicineActivity does when it receives no id list.
     */
    private boolean isRecipe;
    private ArrayList<String> medicineIds;

    /**
     * Arguments survive fragment recreation, which is why the flag and ids travel in a Bundle
     * rather than through fields set directly.
     */
    public static AllMedicineFragment newInstance(boolean isRecipe, ArrayList<String> medicineIds) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRecipe", isRecipe);
        bundle.putStringArrayList(AllMedicineActivity.EXTRA_MEDICINEIDS, medicineIds);
        AllMedicineFragment fragment = new AllMedicineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.isRecipe = getArguments().getBoolean("isRecipe");
            this.medicineIds = getArguments().getStringArrayList(AllMedicineActivity.EXTRA_MEDICINEIDS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        disposable = new CompositeDisposable();
        return inflater.inflate(R.layout.fragment_all_medicine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        initAdapter(recyclerView);
        ViewUtils.showOrHideProgressView(getActivity(), true);
        // A fresh MedicineRequest with no fields set is sent; the reply's docs become the grid
        // contents.
        DataRepository.getInstance().getAllMedicine(new MedicineRequest())
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<MedicineResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<MedicineResponse> medicine) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        if (medicine.status == 0) {
                            // setNewData replaces the list rather than appending, so a repeated
                            // load never duplicates tiles.
                            adapter.setNewData(medicine.data.getDocs());
                        } else {
                            ErrorUtils.toastError(medicine.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    private void initAdapter(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new AllMedicineAdapter(R.layout.item_medicine_view, datas);
        // The adapter here is the listener's raw parameter, not the field, so getItem needs the
        // cast to MedicineItemBean.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                fetchSecondItems((MedicineItemBean) adapter.getItem(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each tap starts its own request behind the progress view; the sub-items are fetched by the
     * tapped category's id.
     */
    private void fetchSecondItems(MedicineItemBean medicineItemBean) {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().getMedicineSecond(medicineItemBean.getId())
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<SecondMedicineResposne>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<SecondMedicineResposne> secondMedicine) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        if (secondMedicine.status == 0) {
                            showSecondDialog(secondMedicine.data.getDocs());
                        } else {
                            ErrorUtils.toastError(secondMedicine.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is reported before the progress view is hidden here, unlike
                        // the other handlers; both still run on every failure.
                        ErrorUtils.doOnError(e);
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                    }
                });
    }

    private void showSecondDialog(List<SecondMedicine> secondMedicines) {
        // An empty sub-list only shows a toast, so no dialog opens with nothing to pick.
        if (secondMedicines.isEmpty()) {
            ToastUtils.show("no data found");
        } else {
            // Names are collected in the same order as secondMedicines, so the position the dialog
            // reports indexes the matching sub-item. This local list shadows the field of the same
            // name.
            List<String> datas = new ArrayList<>();
            for (SecondMedicine medicine : secondMedicines) {
                datas.add(medicine.getName());
            }
            new MedicineBottomDialog()
                    .setData(datas)
                    .setOnSelectListener(position -> {
                        // The recipe flag and id list from the arguments pass through unchanged,
                        // so the medicine list runs in the same mode as this screen.
                        Intent intent = MedicineListActivity.getIntent(secondMedicines.get(position).getId(), isRecipe, getContext(), medicineIds);
                        // Same result forwarding as in AllMedicineActivity: when the host was
                        // started for a result, the list screen takes over that result and the
                        // host finishes.
                        ComponentName componentName = AllMedicineFragment.this.getActivity().getCallingActivity();
                        if (componentName != null) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        }
                        startActivity(intent);
                        if (componentName != null) {
                            AllMedicineFragment.this.getActivity().finish();
                        }
                    }).show(getFragmentManager(), "medicineDialog");
        }

    }

    @Override
    public void onDestroyView() {
        // Disposes every pending request so no callback touches the adapter or the activity after
        // the view is gone.
        disposable.clear();
        super.onDestroyView();
    }
}
