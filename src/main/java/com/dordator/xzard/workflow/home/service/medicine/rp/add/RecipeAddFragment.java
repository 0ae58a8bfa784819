/*
 * Builds a new common prescription from chosen diagnoses and products and submits it through
 * DataRepository.addCommonRp. Diagnoses come back in the result intent from DiagnosisListActivity.
 * Medicines from MyPharmacyFromRecipeActivity are instead re-read from ChuFangDataManager, so
 * products mirrors that manager's selection. The adapter's update flag is the screen's mode: while
 * editing, the menu offers save and the submit button shows; in read-only mode the menu offers
 * modify. Each mode switch calls invalidateOptionsMenu so onCreateOptionsMenu picks the matching
 * menu. Back presses go through showQuitTipDialog, which asks before discarding a non-empty
 * selection.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.add;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RecipeRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.home.service.medicine.diagnosis.DiagnosisListActivity;
import com.dordator.xzard.workflow.home.service.medicine.dialog.RecipeTipDialog;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.ChuFangDataManager;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.MyPharmacyFromRecipeActivity;
import com.dordator.xzard.workflow.home.service.medicine.rp.detail.RpUsageActivity;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class RecipeAddFragment extends StyleFragment {

    public static final String TAG = "RecipeAddFragment";
    /**
     * One request object is reused for every save and is also the event posted on EventBus after a
     * successful save.
     */
    private RecipeRequest recipeRequest = new RecipeRequest();
    /**
     * Replaced by the list returned from the diagnosis screen, and handed back to that screen each
     * time it opens.
     */
    private ArrayList<Diagnose> diagnoses = new ArrayList<>(0);
    /**
     * The adapter holds this same list, so it is changed in place (clear, addAll, remove) rather
     * than reassigned, keeping the rows in step.
     */
    List<Product> products = new ArrayList<>(0);
    RecipeMedicineAdapter adapter;
    /**
     * Request codes matched in onActivityResult; the usage editor uses the literal 1023 instead of
     * a constant.
     */
    private static final int RC_SELECT_DIAGOSIS = 1002;
    private static final int RC_SELECT_MEDICINE = 1004;

    @BindView(R.id.recipeDetail)
    TextView recipeDetailView;
    @BindView(R.id.medicine_list)
    RecyclerView medicineList;
    @BindView(R.id.submit)
    Button submit;

    public static RecipeAddFragment newInstance(Bundle args) {
        RecipeAddFragment fragment = new RecipeAddFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the pharmacy picker preloaded with the current products, passed both as ids from
     * getProduct and as full objects. The picked list is then read from ChuFangDataManager in
     * onActivityResult.
     */
    @OnClick(R.id.submit)
    void addMedicine() {
        ArrayList<String> medicineIds = new ArrayList<>();
        ArrayList<Product> selectMedicinesOne = new ArrayList<>();
        for (Product item : products) {
            medicineIds.add(item.getProduct());
            selectMedicinesOne.add(item);
        }
        if (getActivity() == null) {
            return;
        }
        // Copies the manager's disease list so the picker gets its own list object.
        ArrayList initialDisease = new ArrayList<>(ChuFangDataManager.getInstance().getDiseaseList());

        Intent intent = MyPharmacyFromRecipeActivity.Companion.getIntent(getActivity(), medicineIds, selectMedicinesOne, initialDisease);
        intent.putExtra("isFromAddRecipePage", true);
        startActivityForResult(intent, RC_SELECT_MEDICINE);
    }

    @OnClick(R.id.recipeDetail)
    void chooseDiagnosis() {
        // Hands the current diagnoses to DiagnosisListActivity; the replacement list returns under
        // RC_SELECT_DIAGOSIS.
        Intent intent = DiagnosisListActivity.getIntent(getContext(), diagnoses);
        startActivityForResult(intent, RC_SELECT_DIAGOSIS);
    }

    /**
     * Needs at least one diagnosis and one product. It fills the shared request with them and the
     * current user id, runs the upload on the IO scheduler and handles the reply on the main
     * thread.
     */
    private void saveRecipe() {
        if (diagnoses == null || diagnoses.size() == 0) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.fill_in_diagnose_medicine), Apphelper.isTCM());
            return;
        }
        if (products == null || products.size() == 0) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.fill_in_drug_info), Apphelper.isTCM());
            return;
        }
        recipeRequest.setDiagnoses(diagnoses);
        recipeRequest.setProducts(products);
        recipeRequest.setAccountId(Apphelper.getUserId());
        // The progress view is hidden again on every outcome: success, non-200 status and error.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().addCommonRp(recipeRequest).subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is tracked in the inherited disposable container rather
                        // than held locally.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<Void> t) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // Success needs both status 200 and a live activity; a 200 that arrives
                        // after the activity is gone takes the else branch and toasts t.message.
                        if (t.status == 200 && getActivity() != null) {
                            // With the manager emptied, a later back press finds no selection and
                            // finishes without the quit prompt.
                            ChuFangDataManager.getInstance().clearAllData();
                            ToastUtils.showCustomToast(ResUtils.getString(R.string.medicine_save_prescription_tip), Apphelper.isTCM());
                            EventBus.getDefault().post(recipeRequest);
                        } else {
                            ErrorUtils.toastError(t.message);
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
     * Starts in edit mode: the adapter wraps products directly with its update status on, matching
     * the save menu and the visible submit button.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreate");
        initToolBar(view, "新建处方笺");
        if (Apphelper.isTCM()) {
            submit.setBackgroundResource(R.drawable.tcm_submit_button_bg);
        }
        medicineList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new RecipeMedicineAdapter(R.layout.item_medicine_rpdetail, products);
        adapter.setStatusIsUpdate(true);
        // Row child clicks: the edit button opens RpUsageActivity for that product under request
        // code 1023, and the delete button removes the row after a confirmation.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is fetched before checking which button was hit, so position must be in
                // range for either one.
                Product item = products.get(position);
                if (view.getId() == R.id.update_rp) {
                    if (getContext() == null) {
                        return;
                    }
                    startActivityForResult(RpUsageActivity.getIntent(getContext(), item), 1023);
                }
                if (view.getId() == R.id.delete_Rp) {
                    new AlertDialog.Builder(getContext()).setMessage("请确认是否删除")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes from products, which is the adapter's own data list,
                                    // then passes the same list back to refresh the rows.
                                    products.remove(position);
                                    RecipeAddFragment.this.adapter.setNewData(products);
                                }
                            }).create().show();
                }

            }
        });
        medicineList.setAdapter(adapter);
        submit.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipe_add, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult,requestCode:: " + requestCode + "  resultCode:: " + resultCode);
        if (requestCode == RC_SELECT_DIAGOSIS && resultCode == Activity.RESULT_OK && data != null) {
            // The returned diagnoses replace the field and are copied into ChuFangDataManager, so
            // showQuitTipDialog counts them as an unsaved selection.
            diagnoses = data.getParcelableArrayListExtra("EXTRA_SELECT");
            ChuFangDataManager.getInstance().addAllSelectDiseaseList(diagnoses);
            updateRecipeDetail();
        }
        // Reads no data from the picker's result intent; the selection comes from
        // ChuFangDataManager and is copied into products in place, so the adapter keeps the same
        // list.
        if (requestCode == RC_SELECT_MEDICINE && resultCode == Activity.RESULT_OK) {
            List<Product> newList = ChuFangDataManager.getInstance().getSelectMedicineList();
            products.clear();
            products.addAll(newList);
            adapter.setNewData(products);
        }
        // Usage edit: finds the row whose getProduct equals the returned one and copies only usage
        // and num onto it. A missing extra or an unmatched id leaves the list unchanged.
        if (requestCode == 1023 && resultCode == Activity.RESULT_OK && data != null) {
            Product product = data.getParcelableExtra("EXTRA_USAGE");
            if (product == null) {
                return;
            }
            Product update = null;
            for (Product item : products) {
                // TextUtils.equals treats two nulls as equal, so a null id matches the first
                // product that also has a null id.
                if (TextUtils.equals(item.getProduct(), product.getProduct())) {
                    update = item;
                    break;
                }
            }
            if (update == null) {
                return;
            }
            update.setUsage(product.getUsage());
            update.setNum(product.getNum());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same in-place copy as the medicine-picker result, called from the activity's onNewIntent; it
     * needs onViewCreated to have created the adapter first.
     */
    public void updateMedicineList() {
        List<Product> newList = ChuFangDataManager.getInstance().getSelectMedicineList();
        products.clear();
        products.addAll(newList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Joins diagnosis names with commas and no spaces; for example, names A, B and C give "A,B,C",
     * and an empty list gives an empty label.
     */
    private void updateRecipeDetail() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < diagnoses.size(); i++) {
            builder.append(diagnoses.get(i).getName());
            if (i < diagnoses.size() - 1) {
                builder.append(",");
            }
        }
        recipeDetailView.setText(builder.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // Repeats saveRecipe's checks so an empty form stays in edit mode instead of switching
            // to read-only.
            if (diagnoses == null || diagnoses.size() == 0) {
                ToastUtils.showCustomToast(ResUtils.getString(R.string.fill_in_diagnose_medicine), Apphelper.isTCM());
                return true;
            }
            if (products == null || products.size() == 0) {
                ToastUtils.showCustomToast(ResUtils.getString(R.string.fill_in_drug_info), Apphelper.isTCM());
                return true;
            }
            // Read-only mode: rows lose their edit controls, submit is hidden and the diagnosis
            // label stops taking clicks; modify below reverses all three.
            adapter.setStatusIsUpdate(false);
            submit.setVisibility(View.GONE);
            recipeDetailView.setEnabled(false);
            saveRecipe();
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            return true;
        }
        if (item.getItemId() == R.id.modify) {
            adapter.setStatusIsUpdate(true);
            submit.setVisibility(View.VISIBLE);
            recipeDetailView.setEnabled(true);
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A null adapter, before views are set up, falls to the modify menu; otherwise the update
        // flag picks save while editing and modify when read-only.
        if (adapter != null && adapter.isStatusIsUpdate()) {
            inflater.inflate(R.menu.save_item, menu);
        } else {
            inflater.inflate(R.menu.modify, menu);
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard for this fragment's window before its views go away; skipped
        // when detached or when the view is already null.
        if (getContext() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getView();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the press as handled; showQuitTipDialog decides whether the activity
        // finishes.
        showQuitTipDialog();
        return true;
    }

    /**
     * Checks the shared manager rather than the local fields. With diseases or medicines present
     * it prompts: confirm clears the manager and finishes, cancel only dismisses. With nothing
     * selected it finishes at once.
     */
    public void showQuitTipDialog() {
        if (ChuFangDataManager.getInstance().getDiseaseList().size() > 0 || ChuFangDataManager.getInstance().getSelectMedicineList().size() > 0) {
            RecipeTipDialog tipDialog = RecipeTipDialog.newInstance(new Bundle());
            tipDialog.setResultListener(new DialogResultListener() {
                @Override
                public void confirm() {
                    ChuFangDataManager.getInstance().clearAllData();
                    tipDialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                @Override
                public void cancle() {
                    tipDialog.dismiss();
                }
            });
            tipDialog.show(getFragmentManager());
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
