/*
 * Shows a saved common prescription, with diagnoses joined as text and products in a list, and
 * lets the user switch between viewing and editing from the options menu. Edit mode is the
 * adapter's update flag: the submit button appears and the diagnosis text becomes clickable.
 * Diagnoses and medicines are picked in child screens through startActivityForResult and merged in
 * onActivityResult; medicines are read back from the ChuFangDataManager singleton. Save validates
 * both lists, sends updateRp, and on success clears the manager and posts the request on EventBus.
 * Pressing back while editing asks for confirmation.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RecipeItem;
import com.dordator.xzard.data.models.RecipeRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.home.service.medicine.diagnosis.DiagnosisListActivity;
import com.dordator.xzard.workflow.home.service.medicine.dialog.RecipeTipDialog;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.ChuFangDataManager;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.MyPharmacyFromRecipeActivity;
import com.dordator.xzard.workflow.home.service.medicine.rp.add.RecipeMedicineAdapter;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class CommonUseRecipeDetailFragment extends StyleFragment {

    public static final String TAG = "CommonUseRecipeDetailFragment";

    private static final String EXTRA_ITEM = "EXTRA_ITEM";

    /**
     * These three request codes tell onActivityResult which child screen is returning.
     */
    private static final int RC_SELECT_DIAGOSIS = 1002;

    private static final int RC_SELECT_MEDICINE = 1004;

    private static final int RC_EDIT_USAGE = 1023;

    @BindView(R.id.recipeDetail)
    TextView recipeDetailView;

    @BindView(R.id.medicine_list)
    RecyclerView medicineList;

    @BindView(R.id.submit)
    Button submit;

    RecipeMedicineAdapter adapter;

    /**
     * Reused for every save; it is filled just before each update call and is the object posted on
     * EventBus after success.
     */
    private RecipeRequest recipeRequest = new RecipeRequest();

    /**
     * Filled from the item in onViewCreated, then replaced as a whole by the diagnosis picker's
     * result.
     */
    private ArrayList<Diagnose> diagnoses = new ArrayList<>(0);

    /**
     * This same list instance is handed to the adapter, so it is changed in place (remove, clear
     * and addAll) and then refreshed with setNewData or notifyDataSetChanged.
     */
    List<Product> products = new ArrayList<>(0);

    /**
     * Read from the arguments; its id names the prescription that updateRp changes.
     */
    private RecipeItem item;

    public static CommonUseRecipeDetailFragment newInstance(RecipeItem recipeItem) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ITEM, recipeItem);
        CommonUseRecipeDetailFragment commonUseRecipeDetailFragment = new CommonUseRecipeDetailFragment();
        commonUseRecipeDetailFragment.setArguments(bundle);
        return commonUseRecipeDetailFragment;
    }

    /**
     * Sends the picker both the product names and copies of the current products, plus the
     * diseases held by ChuFangDataManager; the "isFromRecipeDetailPage" extra marks this caller.
     */
    @OnClick(R.id.submit)
    void addMedicine() {
        ArrayList<String> selectList = new ArrayList<>();
        ArrayList<Product> tempList = new ArrayList<>();
        for (Product product : products) {
            selectList.add(product.getProduct());
            tempList.add(product);
        }

        if (getActivity() == null) {
            return;
        }

        // Copied into a new list so the picker gets its own list rather than the manager's.
        ArrayList<Diagnose> list = new ArrayList<>(ChuFangDataManager.getInstance().getDiseaseList());
        Intent intent = MyPharmacyFromRecipeActivity.Companion.getIntent(getActivity(), selectList, tempList, list);
        intent.putExtra("isFromRecipeDetailPage", true);
        startActivityForResult(intent, RC_SELECT_MEDICINE);
    }

    @OnClick(R.id.recipeDetail)
    void chooseDiagnosis() {
        // Passes the current diagnoses so the picker can show them as already chosen.
        startActivityForResult(DiagnosisListActivity.getIntent(getContext(), diagnoses), RC_SELECT_DIAGOSIS);
    }

    private void updateRecipe() {

        // These checks repeat the ones in the save handler, which returns before calling this
        // method when either list is empty.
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
        recipeRequest.setHcpRpId(item.getId());
        // The progress view is hidden again in both onSuccess and onError.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().updateRp(recipeRequest)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the subscription in the inherited disposable container.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<Void> result) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // A 200 reply that arrives after the fragment has detached goes to the
                        // else branch and toasts result.message.
                        if (result.status == 200 && getActivity() != null) {
                            ChuFangDataManager.getInstance().clearAllData();
                            ToastUtils.showCustomToast(ResUtils.getString(R.string.medicine_save_prescription_tip), Apphelper.isTCM());
                            EventBus.getDefault().post(recipeRequest);
                        } else {
                            ErrorUtils.toastError(result.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar(view, "处方笺详情");

        if (Apphelper.isTCM()){
            submit.setBackgroundResource(R.drawable.tcm_submit_button_bg);
        }

        medicineList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter wraps products itself, so a click position indexes directly into products.
        adapter = new RecipeMedicineAdapter(R.layout.item_medicine_rpdetail, products);
        adapter.setOnItemChildClickListener((adapter, view12, position) -> {

            Product bean = products.get(position);

            if (view12.getId() == R.id.update_rp) {
                //处方修改界面

                if (getContext() == null) {
                    return;
                }
                // The edited product comes back under "EXTRA_USAGE" with RC_EDIT_USAGE.
                startActivityForResult(RpUsageActivity.getIntent(getContext(), bean), RC_EDIT_USAGE);
            }

            if (view12.getId() == R.id.delete_Rp) {
                new AlertDialog.Builder(getContext())
                        .setMessage("请确认是否删除")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the product from the shared list, then setNewData
                                // redraws the rows.
                                products.remove(position);
                                CommonUseRecipeDetailFragment.this.adapter.setNewData(products);
                            }
                        }).create().show();
            }
        });
        medicineList.setAdapter(adapter);

        // A missing item leaves both lists empty.
        if (getArguments() != null) {
            item = getArguments().getParcelable(EXTRA_ITEM);
            if (item != null) {
                diagnoses.addAll(item.getDiagnose());
                products.addAll(item.getProducts());
            }
        }

        // Opens in view mode: the adapter flag is false, and the diagnosis text is disabled so
        // tapping it does nothing until the user chooses modify.
        updateRecipeDetail();
        adapter.setStatusIsUpdate(false);
        adapter.setNewData(products);

        recipeDetailView.setEnabled(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipe_add, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RC_SELECT_DIAGOSIS && resultCode == Activity.RESULT_OK && intent != null) {
            // The new list is also registered with ChuFangDataManager, because addMedicine reads
            // the diseases from the manager.
            diagnoses = intent.getParcelableArrayListExtra("EXTRA_SELECT");
            ChuFangDataManager.getInstance().addAllSelectDiseaseList(diagnoses);
            updateRecipeDetail();
        }
        // The medicine picker leaves its selection in ChuFangDataManager, so no intent data is
        // needed here.
        if (requestCode == RC_SELECT_MEDICINE && resultCode == Activity.RESULT_OK) {
            updateMedicineList();
        }

        if (requestCode == RC_EDIT_USAGE && resultCode == Activity.RESULT_OK && intent != null) {

            Product product = intent.getParcelableExtra("EXTRA_USAGE");

            if (product == null) {
                return;
            }

            // Matches by product name; the first match takes the new usage and num, and a result
            // with no match is ignored.
            for (Product rpDetailBean : products) {

                if (TextUtils.equals(rpDetailBean.getProduct(), product.getProduct())) {
                    rpDetailBean.setUsage(product.getUsage());
                    rpDetailBean.setNum(product.getNum());
                    adapter.notifyDataSetChanged();
                    break;
                }

            }
        }

    }

    /**
     * 更新已选择的药品列表
     */
    public void updateMedicineList() {
        if (products == null) {
            return;
        }
        // The list is cleared and refilled rather than reassigned, so the adapter keeps the same
        // reference; an empty selection empties the list.
        products.clear();

        List<Product> selectList = ChuFangDataManager.getInstance().getSelectMedicineList();

        products.addAll(selectList);
        adapter.setNewData(products);
    }

    private void updateRecipeDetail() {
        StringBuilder sb = new StringBuilder();
        // For diagnoses "A" and "B" the text becomes "A,B"; with no diagnoses it becomes empty.
        for (int i = 0; i < diagnoses.size(); i++) {
            sb.append(diagnoses.get(i).getName());
            if (i < diagnoses.size() - 1) {
                sb.append(",");
            }
        }
        recipeDetailView.setText(sb.toString());
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            // The dialog is shown only when no fragment is stacked above this one and editing is
            // in progress.
            if (backStackEntryCount == 0 && adapter.isStatusIsUpdate()) {
                showQuitTipDialog();
                return true;
            }
        }
        return super.onBackPressed();
    }

    private void showQuitTipDialog() {
        RecipeTipDialog tipDialog = RecipeTipDialog.newInstance(new Bundle());
        tipDialog.setResultListener(new DialogResultListener() {
            @Override
            public void confirm() {
                // Confirming discards the shared selections and closes the screen.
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // With n back-stack entries the item goes to getFragments().get(n); for example, with one
        // entry it goes to the second attached fragment, and this fragment does not handle it.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() != 0) {
            Fragment fragment = getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount());
            fragment.onOptionsItemSelected(item);
            return true;
        }
        if (item.getItemId() == R.id.save) {

            if (diagnoses == null || diagnoses.size() == 0) {
                ToastUtils.showCustomToast(ResUtils.getString(R.string.fill_in_diagnose_medicine), Apphelper.isTCM());
                return true;
            }

            if (products == null || products.size() == 0) {
                ToastUtils.showCustomToast(ResUtils.getString(R.string.fill_in_drug_info), Apphelper.isTCM());
                return true;
            }

            // Switches back to view mode before the request is sent, whatever the request's
            // outcome.
            adapter.setStatusIsUpdate(false);
            submit.setVisibility(View.GONE);
            recipeDetailView.setEnabled(false);
            updateRecipe();

            if (getActivity() != null) {
                // Rebuilding the menu makes onCreateOptionsMenu swap the save item for modify, or
                // back again.
                getActivity().invalidateOptionsMenu();
            }

            return true;
        } else if (item.getItemId() == R.id.modify) {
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
        // Before onViewCreated the adapter is null, so the modify menu is shown.
        if (adapter != null && adapter.isStatusIsUpdate()) {
            inflater.inflate(R.menu.save_item, menu);
        } else {
            inflater.inflate(R.menu.modify, menu);
        }
    }

    @Override
    public void onDestroyView() {

        // Hides the keyboard here, while getView still returns the view, before the view is torn
        // down.
        if (getContext() != null) {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getView();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        super.onDestroyView();

    }
}
