/*
 * Shows one saved prescription, with its diagnoses joined into a text line and its medicines in a
 * list, and lets the user switch into edit mode from the options menu. In edit mode, the diagnosis
 * line and the add button launch picker screens, and list rows can open a usage editor or delete a
 * medicine. All results flow back through onActivityResult into the shared products and diagnoses
 * lists. Saving checks both lists, copies them into recipeRequest and sends them to the
 * repository, closing the screen on success. The adapter's update status is the mode flag that
 * drives the menu and the back-press confirmation.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.MedicineDetails;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RecipeItem;
import com.dordator.xzard.data.models.RecipeRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.home.service.medicine.diagnosis.DiagnosisListActivity;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.MyPharmacyFromRecipeActivity;
import com.dordator.xzard.workflow.home.service.medicine.rp.add.RecipeMedicineAdapter;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RecipeDetailFragment extends StyleFragment {

    public static final String TAG = "RecipeDetailFragment";

    private static final String EXTRA_ITEM = "EXTRA_ITEM";
    /**
     * Request codes keep the three kinds of result apart in onActivityResult, so
     * RC_SELECT_DIAGOSIS, RC_EDIT_USAGE and RC_SELECT_MEDICINE must all differ.
     */
    private static final int RC_SELECT_DIAGOSIS = 0x3EA;
    private static final int RC_EDIT_USAGE = 1023;
    /**
     * Read from the fragment arguments in onViewCreated. Its id addresses the update request, and
     * its diagnoses and products seed the working lists.
     */
    private RecipeItem item;

    RecipeMedicineAdapter adapter;

    @BindView(R.id.recipeDetail) TextView recipeDetailView;
    @BindView(R.id.medicine_list) RecyclerView medicineList;
    @BindView(R.id.submit) Button submit;


    /**
     * Reused for every save: updateRecipe overwrites its diagnoses and products before each
     * request.
     */
    private RecipeRequest recipeRequest = new RecipeRequest();
    /**
     * Working copy of the diagnoses. onActivityResult replaces this reference with the picker's
     * list rather than merging into it.
     */
    private ArrayList<Diagnose> diagnoses = new ArrayList<Diagnose>(0);

    public static RecipeDetailFragment newInstance(RecipeItem item) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(EXTRA_ITEM, item);
        RecipeDetailFragment fragment = new RecipeDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    private static final int RC_SELECT_MEDICINE = 0x3EC;

    /**
     * Collects the product id of every medicine now on the recipe and sends that list to the
     * pharmacy picker. Its answer arrives under RC_SELECT_MEDICINE.
     */
    @OnClick(R.id.submit) void addMedicine() {
        ArrayList<String> ids = new ArrayList<>();
        for (Product product : products) {
            ids.add(product.getProduct());
        }
        startActivityForResult(MyPharmacyFromRecipeActivity.Companion.getIntent(getActivity(), ids), RC_SELECT_MEDICINE);
    }

    /**
     * Hands the current diagnoses to the diagnosis picker. Its result returns under
     * RC_SELECT_DIAGOSIS and replaces the list.
     */
    @OnClick(R.id.recipeDetail) void chooseDiagnosis() {
        startActivityForResult(DiagnosisListActivity.getIntent(getContext(), diagnoses), RC_SELECT_DIAGOSIS);
    }

    /**
     * Refuses to send a recipe with no medicines or no diagnoses and shows a toast instead.
     * Otherwise it shows the progress view, sends the update for this item's id on the IO
     * scheduler and handles the reply on the main scheduler.
     */
    private void updateRecipe() {
        if (products.isEmpty() || diagnoses.isEmpty()) {
            ToastUtils.show("处方笺不完整");
            return;
        }
        recipeRequest.setDiagnoses(diagnoses);
        recipeRequest.setProducts(products);
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().updateRp(item.getId(), recipeRequest).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule()).subscribe(new SingleObserver<Response<Void>>() {
            @Override public void onSubscribe(Disposable disposable) {
                // Registers the subscription with the inherited disposable holder, so it can be
                // disposed along with the fragment's other subscriptions.
                RecipeDetailFragment.this.disposable.add(disposable);
            }

            @Override public void onSuccess(Response<Void> response) {
                ViewUtils.showOrHideProgressView(RecipeDetailFragment.this.getActivity(), false);
                // A status of 0 counts as success. RESULT_OK is set only when a caller started
                // this screen for a result, but the screen closes either way. Any other status
                // shows the response message and keeps the screen open with the edits.
                if (response.status == 0) {
                    if (getActivity().getCallingActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                    getActivity().finish();
                } else {
                    ErrorUtils.toastError(response.message);
                }
            }

            @Override public void onError(Throwable e) {
                // The progress view is hidden on both paths, so a failed request does not leave it
                // on screen.
                ViewUtils.showOrHideProgressView(RecipeDetailFragment.this.getActivity(), false);
                ErrorUtils.doOnError(e);
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar(view, "处方笺详情");
        medicineList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter starts empty; products are loaded into it at the end of this method, once
        // the arguments are read.
        adapter = new RecipeMedicineAdapter(R.layout.item_medicine_rpdetail, new ArrayList<>(0));
        // position indexes products directly, which holds because the adapter is always given that
        // same list.
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            Product product = products.get(position);
            if (view1.getId() == R.id.update_rp) {
                RpUsageFragment fragment = RpUsageFragment.newInstance(product);
                // The target fragment and RC_EDIT_USAGE mark where the edited usage is handled;
                // onActivityResult then matches it back to a row by product id.
                fragment.setTargetFragment(RecipeDetailFragment.this, RC_EDIT_USAGE);
                // The editor is added over the whole content area and put on the back stack. That
                // back stack entry is what onBackPressed and onOptionsItemSelected check to tell
                // whether the editor is showing.
                getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id
                        .content, fragment,
                    "RpUsageFragment").addToBackStack("RpUsageFragment").commit();

            }
            if (view1.getId() == R.id.delete_Rp) {
                new AlertDialog.Builder(getContext())
                    .setMessage("请确认是否删除")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            // After the user confirms, removes the row at the position captured
                            // when it was tapped, then hands the same list back to the adapter to
                            // redraw.
                            products.remove(position);
                            RecipeDetailFragment.this.adapter.setNewData(products);
                        }
                    }).create()
                    .show();

            }
        });
        medicineList.setAdapter(adapter);
        // Holds the item stored by newInstance. Its diagnoses and products are copied into the
        // working lists, which all later edits change.
        item = getArguments().getParcelable(EXTRA_ITEM);
        diagnoses.addAll(item.getDiagnose());
        products.addAll(item.getProducts());
        updateRecipeDetail();
        // Starts in read-only mode: the adapter status is false, the diagnosis line is disabled,
        // and the options menu shows the modify item.
        adapter.setStatusIsUpdate(false);
        adapter.setNewData(products);
        recipeDetailView.setEnabled(false);
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipe_add, container, false);
    }

    /**
     * Working list of medicines shared by the adapter, the picker results and the save request. It
     * is filled in onViewCreated.
     */
    List<Product> products = new ArrayList<>(0);

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each block checks both the request code and RESULT_OK, so a cancelled screen leaves the
        // lists unchanged.
        if (requestCode == RC_SELECT_DIAGOSIS && resultCode == Activity.RESULT_OK) {
            diagnoses = data.getParcelableArrayListExtra("EXTRA_SELECT");
            updateRecipeDetail();
        }
        if (requestCode == RC_SELECT_MEDICINE && resultCode == Activity.RESULT_OK) {
            List<MedicineDetails> medicineDetails = data
                .getParcelableArrayListExtra("extra_medicines");
            // Each returned medicine is either a removal or an addition; see updateMedicine.
            for (MedicineDetails medicine : medicineDetails) {
                updateMedicine(medicine);
            }
        }
        if (requestCode == RC_EDIT_USAGE && resultCode == Activity.RESULT_OK) {
            Product product = data
                .getParcelableExtra("EXTRA_USAGE");
            // Only the first product with the same id gets the new usage, and the method returns
            // right after refreshing the list.
            for (Product product1 : products) {
                if (TextUtils.equals(product1.getProduct(), product.getProduct())) {
                    product1.setUsage(product.getUsage());
                    adapter.setNewData(products);
                    return;
                }
            }
        }
    }

    /**
     * A medicine flagged isDelete removes every product with its id; the iterator allows removal
     * during the loop. For example, if two rows carry id X, deleting X removes both. Otherwise a
     * new Product is built from the details, taking its count and package unit from the medicine's
     * usage, and appended.
     */
    private void updateMedicine(MedicineDetails medicine) {
        if (medicine.isDelete) {
            for (Iterator<Product> iterator = products.iterator(); iterator.hasNext();) {
                Product product = iterator.next();
                if (TextUtils.equals(product.getProduct(), medicine.getId())) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
            return;
        }
        Product product = new Product();
        product.setProduct(medicine.getId());
        product.setName(medicine.getName());
        product.setCommon(medicine.getCommon());
        product.setSpecification(medicine.getSpecification());
        product.setCount(medicine.getUsage().getProductValue());
        product.setUsage(medicine.getUsage());
        product.setPkg(medicine.getUsage().getPackageUnit());
        products.add(product);
        adapter.setNewData(products);
    }
    /**
     * Joins diagnosis names with commas and no spaces, so names A, B and C give "A,B,C". An empty
     * list clears the text.
     */
    private void updateRecipeDetail() {
        StringBuilder builder = new StringBuilder();
        for (int i=0; i< diagnoses.size();i++) {
            builder.append(diagnoses.get(i).getName());
            if(i<diagnoses.size()-1){
                builder.append(",");
            }
        }
        recipeDetailView.setText(builder.toString());
    }

    /**
     * Asks before leaving only when no editor is on the activity's back stack and the screen is in
     * edit mode. Returning true consumes the press, and the dialog's exit button finishes the
     * activity without saving.
     */
    @Override public boolean onBackPressed() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (adapter.isStatusIsUpdate()) {
                new AlertDialog.Builder(getContext())
                    .setMessage("退出常用处方编辑，编辑内容将不做保存，您确定退出吗？")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
                return true;
            }
        }
        return super.onBackPressed();
    }


    /**
     * The forwarded fragment is picked by using the back stack count as an index into
     * getFragments, which relies on this fragment sitting at index 0. With one editor open, the
     * count of 1 selects the editor at index 1.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // While a fragment is on the back stack, it handles the menu event
        if (getFragmentManager().getBackStackEntryCount() != 0) {
            ((androidx.fragment.app.Fragment) getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount())).onOptionsItemSelected(item);
            return true;
        }
        if( item.getItemId() == R.id.save){
            // Leaves edit mode before sending. invalidateOptionsMenu then rebuilds the menu, which
            // now shows the modify item.
            adapter.setStatusIsUpdate(false);
            submit.setVisibility(View.GONE);
            recipeDetailView.setEnabled(false);
            updateRecipe();
            getActivity().invalidateOptionsMenu();
            return true;
        }
        if( item.getItemId() == R.id.modify){
            // Entering edit mode enables the diagnosis line and shows the add button; the rebuilt
            // menu then offers save.
            adapter.setStatusIsUpdate(true);
            recipeDetailView.setEnabled(true);
            submit.setVisibility(View.VISIBLE);
            getActivity().invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses the menu from the adapter's mode flag, so every mode change must be followed by
     * invalidateOptionsMenu.
     */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(adapter.isStatusIsUpdate()){
            inflater.inflate(R.menu.save_item, menu);
        }else{
            inflater.inflate(R.menu.modify, menu);
        }

    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard while the view still has its window token, before super tears the
        // view down.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onDestroyView();
    }
}
