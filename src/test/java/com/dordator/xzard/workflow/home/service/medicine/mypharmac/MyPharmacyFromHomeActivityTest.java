/*
 * Runs the pharmacy screen that the western doctor opens from the home tab under Robolectric, with
 * TestServer behind the repository. Each test logs in as a new doctor and opens the screen through
 * the home row's own intent. It then waits until the category list has four rows and the content
 * list uses a PharmacyAdapter. The template test builds the add, diagnosis and drug-picker screens
 * one by one from the intents they start, and passes each result back to the screen that asked for
 * it. Several tests then read the repository's favourite list to confirm what the server kept.
 */
package com.dordator.xzard.workflow.home.service.medicine.mypharmac;

import static com.dordator.xzard.TestServer.waitUntil;
import static com.dordator.xzard.TestServer.items;
import static com.dordator.xzard.TestServer.row;
import static com.dordator.xzard.TestServer.lastToast;
import static com.dordator.xzard.WesternSteps.touch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.WesternSteps;
import com.dordator.xzard.data.models.AddMedicineBean;
import com.dordator.xzard.data.models.BasePharmacyBean;
import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.PharmacyBean;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RecipeItem;
import com.dordator.xzard.data.models.RecipeRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.DataSource;
import com.dordator.xzard.workflow.home.service.medicine.diagnosis.DiagnosisListActivity;
import com.dordator.xzard.workflow.home.service.medicine.rp.add.RecipeAddActivity;
import com.dordator.xzard.workjava.utils.ResUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;

/** "我的药房" on the western doctor's home tab: categories, favourite drugs. */
@RunWith(RobolectricTestRunner.class)
public class MyPharmacyFromHomeActivityTest {

    /**
     * Set again in openFromHome before every test and shared by that test's steps.
     */
    private MyPharmacyFromHomeActivity pharmacy;
    private RecyclerView categories;
    private RecyclerView content;

    @Before
    public void openFromHome() {
        // A new account is made for each test, so the favourite and template counts asserted below
        // begin from that account and not from earlier tests.
        TestServer.loginAsNewDoctor("XiYi");
        Intent intent = WesternSteps.tapHomeRow(R.id.tv_my_pharmacy);
        // The test builds the screen from this same intent, so it gets the extras the home row
        // really sends.
        assertEquals(MyPharmacyFromHomeActivity.class.getName(), intent.getComponent().getClassName());
        pharmacy = Robolectric.buildActivity(MyPharmacyFromHomeActivity.class, intent).setup().get();
        categories = pharmacy.findViewById(R.id.rv_parents_categroy);
        content = pharmacy.findViewById(R.id.rv_content);
        // Both conditions are needed because the content list is not backed by the PharmacyAdapter
        // until a category has loaded. Until then, rows() would read a different adapter.
        waitUntil(() -> items(categories).size() == 4 && content.getAdapter() instanceof PharmacyAdapter);
    }

    /** The rows the content list shows; none while its skeleton shows (a category loads). */
    private List<BasePharmacyBean> rows() {
        return items(content);
    }

    /**
     * Scans the current rows for a Product with this common name and skips rows of other kinds.
     * rows() is read again on every step, so the scan sees the newest adapter data. It returns -1
     * when the drug is missing, which the wait conditions compare against.
     */
    private int indexOf(String commonName) {
        for (int i = 0; i < rows().size(); i++) {
            if (rows().get(i) instanceof Product && commonName.equals(((Product) rows().get(i)).getCommonName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aDrugAddedFromItsCategoryShowsAmongTheFavourites() {
        // In category 1 the drug appears with the add-to-favourites label. Category 0 is the
        // favourites view used below.
        row(categories, 1).performClick();
        waitUntil(() -> indexOf("苯磺酸氨氯地平片") >= 0);
        // The index is read once and reused in the wait below, which assumes the toggle does not
        // reorder the list.
        int row = indexOf("苯磺酸氨氯地平片");
        TextView button = (TextView) row(content, row).findViewById(R.id.bt_medicine_status);
        assertEquals("加入常用药", button.getText().toString());
        button.performClick();
        // The label changes only after the server call returns, so the test polls instead of
        // asserting at once.
        waitUntil(() -> "移除常用药".equals(((TextView) row(content, row).findViewById(R.id.bt_medicine_status)).getText().toString()));

        row(categories, 0).performClick();
        waitUntil(() -> indexOf("苯磺酸氨氯地平片") >= 0);
        // In the favourites category the same drug shows a delete label instead of the add/remove
        // toggle.
        assertEquals("删除", ((TextView) row(content, indexOf("苯磺酸氨氯地平片")).findViewById(R.id.bt_medicine_status)).getText().toString());
    }

    @Test
    public void aTemplateMadeFromTheAddRowIsKeptAndCannotBeSavedTwice() {
        // Row 1 of the first content list opens the template add screen for a result. The shadow
        // captures that intent without starting it.
        row(content, 1).performClick();
        Intent add = shadowOf(pharmacy).getNextStartedActivityForResult().intent;
        RecipeAddActivity recipe = Robolectric.buildActivity(RecipeAddActivity.class, add).setup().get();

        shadowOf(recipe).clickMenuItem(R.id.save);
        // Saving a template with no diagnosis or drug only shows this toast and keeps the screen
        // open.
        waitUntil(() -> ResUtils.getString(R.string.fill_in_diagnose_medicine).equals(lastToast()));

        recipe.findViewById(R.id.recipeDetail).performClick();
        Intent choose = shadowOf(recipe).getNextStartedActivityForResult().intent;
        DiagnosisListActivity diagnoses = Robolectric.buildActivity(DiagnosisListActivity.class, choose).setup().get();
        ((EditText) diagnoses.findViewById(R.id.search_et)).setText("高血压");
        RecyclerView found = diagnoses.findViewById(R.id.SearchResultRv);
        // Typing runs the search, and the test waits for exactly one match before tapping it.
        waitUntil(() -> items(found).size() == 1);
        row(found, 0).performClick();
        shadowOf(diagnoses).clickMenuItem(R.id.save);
        // The two screens were built separately, so the diagnosis screen's result intent is handed
        // to the recipe screen by hand.
        shadowOf(recipe).receiveResult(choose, Activity.RESULT_OK, shadowOf(diagnoses).getResultIntent());
        assertEquals("原发性高血压", ((TextView) recipe.findViewById(R.id.recipeDetail)).getText().toString());

        recipe.findViewById(R.id.submit).performClick();
        Intent pick = shadowOf(recipe).getNextStartedActivityForResult().intent;
        MyPharmacyFromRecipeActivity drugs = pickTheFirstDrugOfACategory(pick);
        // The picker's own result code and intent are passed on, whatever they are.
        shadowOf(recipe).receiveResult(pick, shadowOf(drugs).getResultCode(), shadowOf(drugs).getResultIntent());

        shadowOf(recipe).clickMenuItem(R.id.save);
        waitUntil(() -> ResUtils.getString(R.string.medicine_save_prescription_tip).equals(lastToast()));
        // The first group of the favourite list holds the saved templates as RecipeItem rows.
        PharmacyBean mine = DataRepository.getInstance().queryFavoriteList("2", null).blockingFirst().data.get(0);
        assertEquals(1, mine.data.size());
        RecipeItem kept = (RecipeItem) mine.data.get(0);
        assertEquals("原发性高血压", kept.getDiagnose().get(0).getName());
        assertEquals("苯磺酸氨氯地平片", kept.getProducts().get(0).getCommonName());

        // Entering edit mode and saving again without changes is rejected because a template with
        // the same content already exists.
        shadowOf(recipe).clickMenuItem(R.id.modify);
        shadowOf(recipe).clickMenuItem(R.id.save);
        waitUntil(() -> "已有相同的处方".equals(lastToast()));
    }

    /** The template's drug picker: the first drug of the second category, then back. */
    private static MyPharmacyFromRecipeActivity pickTheFirstDrugOfACategory(Intent pick) {
        MyPharmacyFromRecipeActivity drugs = Robolectric.buildActivity(MyPharmacyFromRecipeActivity.class, pick).setup().get();
        RecyclerView drugCategories = drugs.findViewById(R.id.rv_parents_categroy);
        RecyclerView drugRows = drugs.findViewById(R.id.rv_content);
        // Same readiness condition as the home screen, because the picker uses the same two lists.
        waitUntil(() -> items(drugCategories).size() == 4 && drugRows.getAdapter() instanceof PharmacyAdapter);
        row(drugCategories, 1).performClick();
        // Row 0 here is not a drug row, so the first drug is at index 1, and waiting for more than
        // one row makes sure it exists.
        waitUntil(() -> items(drugRows).size() > 1);
        row(drugRows, 1).findViewById(R.id.bt_medicine_status).performClick();
        // This touch is the step back out of the picker, after which its result code and intent
        // are read.
        touch(drugs.findViewById(R.id.drawview_layout));
        return drugs;
    }

    @Test
    public void drugsPickedWhileTheTemplateScreenIsRecreatedAreShownOnIt() {
        row(content, 1).performClick();
        ActivityController<RecipeAddActivity> recipe = Robolectric.buildActivity(RecipeAddActivity.class,
                shadowOf(pharmacy).getNextStartedActivityForResult().intent).setup();
        recipe.get().findViewById(R.id.submit).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(recipe.get()).getNextStartedActivityForResult();
        MyPharmacyFromRecipeActivity drugs = pickTheFirstDrugOfACategory(pick.intent);

        // Recreating destroys and rebuilds the recipe screen, so the result must arrive at the new
        // instance.
        recipe.recreate();
        // callOnActivityResult needs the request code, which is why the whole IntentForResult was
        // kept and not just its intent.
        shadowOf(recipe.get()).callOnActivityResult(pick.requestCode, shadowOf(drugs).getResultCode(), shadowOf(drugs).getResultIntent());
        RecyclerView chosen = recipe.get().findViewById(R.id.medicine_list);
        waitUntil(() -> items(chosen).size() == 1);
    }

    @Test
    public void aFavouriteAndATemplateDeletedFromMyPharmacyAreGone() {
        DataSource repository = DataRepository.getInstance();
        // The first drug found by this search on page 1 is used both as a favourite and as the
        // template's only product.
        Product drug = repository.getMedicineList(1, "达喜").blockingGet().data.getDocs().get(0);
        AddMedicineBean favourite = new AddMedicineBean();
        favourite.setMerchandiseId(drug.getProduct());
        // Both items are created through the repository instead of the UI, so only the deletion
        // goes through the screen.
        repository.addMedicine(favourite).blockingGet();
        Diagnose gastritis = new Diagnose();
        gastritis.setName("慢性胃炎");
        RecipeRequest template = new RecipeRequest();
        template.setDiagnoses(Collections.singletonList(gastritis));
        template.setProducts(Collections.singletonList(drug));
        repository.addCommonRp(template).blockingGet();
        // Switching to another category and back makes the favourites view load again and pick up
        // the two new items.
        row(categories, 1).performClick();
        waitUntil(() -> !rows().isEmpty());
        row(categories, 0).performClick();
        waitUntil(() -> rows().size() == 5);

        row(content, 4).findViewById(R.id.bt_medicine_status).performClick();
        // The two delete paths open different dialogs, one tagged "FunctionDialog" and confirmed
        // with tv_right, the other tagged "dialog" and confirmed with tv_confirm.
        waitUntil(() -> pharmacy.getSupportFragmentManager().findFragmentByTag("FunctionDialog") != null);
        DialogFragment sure = (DialogFragment) pharmacy.getSupportFragmentManager().findFragmentByTag("FunctionDialog");
        sure.getDialog().findViewById(R.id.tv_right).performClick();
        // Each confirmed deletion removes exactly one row, which takes the list from 5 to 4 and
        // then to 3.
        waitUntil(() -> rows().size() == 4);
        row(content, 2).findViewById(R.id.bt_func).performClick();
        waitUntil(() -> pharmacy.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment confirm = (DialogFragment) pharmacy.getSupportFragmentManager().findFragmentByTag("dialog");
        confirm.getDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> rows().size() == 3);

        // Both groups of the server's favourite list must be empty, so both deletions really
        // reached the server.
        List<PharmacyBean> mine = repository.queryFavoriteList("2", null).blockingFirst().data;
        assertEquals(0, mine.get(0).data.size());
        assertEquals(0, mine.get(1).data.size());
    }
}
