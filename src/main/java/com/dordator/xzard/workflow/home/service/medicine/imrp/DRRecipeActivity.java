/*
 * Runs the recipe-editing screen: a ViewPager with three tabs (renew, recipe sheet, common
 * medicines), all of which read and change the one RenewRecipeEntery held here. Fragments reach it
 * through getRenewRecipe, updateMedicine, updateRecipe and updateRenewRecipe. The two pickers
 * started with RC_SELECT_MEDICINE return a single MedicineDetails, which also goes through
 * updateMedicine. Each change to the products refreshes the count badge in rpCountText. The fab
 * lays RpDetailFragment over the content for review, and setRpResult hands a finished entry back
 * to the caller and closes the screen.
 */
package com.dordator.xzard.workflow.home.service.medicine.imrp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.MedicineDetails;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RecipeItem;
import com.dordator.xzard.data.models.RenewRecipeEntery;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.home.service.medicine.MedicineListActivity;
import com.dordator.xzard.workflow.home.service.medicine.all.AllMedicineActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import java.util.ArrayList;

public final class DRRecipeActivity extends StyleActivity {
    private TextView rpCountText;
    /**
     * Extra keys written by getIntent; onCreate reads the consumer back under the same key.
     */
    private static final String Title = "title";
    private static final String consumer = "consumer";

    private ConsumerEntity entity;
    private ImDrPagerAdapter adapter;
    private RenewRecipeEntery renewRecipeEntery;
    public static final String EXTRA_RECIPE_DATA = "EXTRA_RECIPE_DATA";
    /**
     * 0x3EC is 1004. Both medicine pickers use it, so onActivityResult handles their results the
     * same way.
     */
    private static final int RC_SELECT_MEDICINE = 0x3EC;
    private ImageView fab;

    /**
     * Launch intent for this screen; the consumer is read back with getParcelableExtra, so
     * ConsumerEntity must be Parcelable.
     */
    public static Intent getIntent(Context context, ConsumerEntity consumerEntity, String title) {
        Intent intent = new Intent(context, DRRecipeActivity.class);
        intent.putExtra(consumer, consumerEntity);
        intent.putExtra(Title, title);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_recipe);
        entity = getIntent().getParcelableExtra(consumer);
        translucentStatus();
        // Created before initAdapter builds the tab fragments, so getRenewRecipe has an entry to
        // return as soon as they ask.
        renewRecipeEntery = new RenewRecipeEntery();
        initAdapter();
        fab = findViewById(R.id.fab);
        rpCountText = findViewById(R.id.rp_count_text);
        findViewById(R.id.back_img).setOnClickListener(view -> onBackPressed());
        fab.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                if (renewRecipeEntery != null) {
                    // Added over android.R.id.content and placed on the back stack, so Back
                    // removes the detail and returns to the tabs.
                    getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, RpDetailFragment.newInstance(
                                    entity.getId(), renewRecipeEntery), "RpDetailFragment")
                            .addToBackStack("RpDetailFragment").commit();
                }
            }
        });
    }

    private void initAdapter() {
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        TextView allMedicineTxt = findViewById(R.id.all_medicine_txt);
        allMedicineTxt.setOnClickListener(view -> {
            // Collects the ids of products already in the entry and passes them to the picker; the
            // picked medicine comes back in onActivityResult.
            ArrayList selectMedicines = new ArrayList<String>();
            for (Product product : renewRecipeEntery.getProducts()) {
                selectMedicines.add(product.getProduct());
            }
            startActivityForResult(AllMedicineActivity.getIntent(this, selectMedicines), RC_SELECT_MEDICINE);

        });
        View speakerMedicineRel = findViewById(R.id.rl_speaker);
        speakerMedicineRel.setOnClickListener(view -> {
            ArrayList selectMedicines = new ArrayList<String>();
            for (Product product : renewRecipeEntery.getProducts()) {
                selectMedicines.add(product.getProduct());
            }
            // Same id list as the all-medicines picker, sent to MedicineListActivity with an empty
            // first argument and true.
            startActivityForResult(MedicineListActivity.getIntent("", true, this, selectMedicines), RC_SELECT_MEDICINE);
        });
        adapter = new ImDrPagerAdapter(getSupportFragmentManager());
        // Tab order matters: updateFragment(2) in updateRecipe and updateRenewRecipe refers to the
        // third page, DRDailyMedicineFragment.
        adapter.addFragment(RenewRecipeFragment.newInstance(entity), "续方")
                .addFragment(new DRRecipeFragment(), "处方笺")
                .addFragment(new DRDailyMedicineFragment(), "常用药");
        viewPager.setAdapter(adapter);
        //缓存全部页面的fragment
        viewPager.setOffscreenPageLimit(adapter.getCount());
        //将ViewPager与TabLayout绑定
        tabLayout.setupWithViewPager(viewPager);
        //绑定事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 滚动时调用

            }

            @Override
            public void onPageSelected(int position) {
                //页卡被选中调用

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //滚动状态改变时调用
            }
        });

    }

    /**
     * Copies a saved recipe's diagnosis and products into the current entry and blanks its rp id.
     * It then redraws the badge and asks the pager to update the common-medicine tab.
     */
    public void updateRecipe(RecipeItem recipeItem) {
        renewRecipeEntery.setRpId("");
        renewRecipeEntery.setDiagnosis(recipeItem.getDiagnose());
        renewRecipeEntery.setProducts(recipeItem.getProducts());
        updateRpCountText();
        adapter.updateFragment(2);
    }

    /**
     * Swaps in a whole new entry object, so later getRenewRecipe calls return it instead of the
     * old one.
     */
    public void updateRenewRecipe(RenewRecipeEntery newRpResponse) {
        renewRecipeEntery = newRpResponse;
        updateRpCountText();
        adapter.updateFragment(2);
    }

    /**
     * Opens RpDetailCheckFragment for the given rp id over the content, with its own back-stack
     * entry.
     */
    public void goRpDetailCheckFragment(String rpId) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RpDetailCheckFragment.newInstance(
                        rpId), "RpDetailCheckFragment")
                .addToBackStack("RpDetailCheckFragment").commit();
    }

    /**
     * Same as the fab's detail view, but passes null instead of the consumer id.
     */
    public void goRpDetailFragment(RenewRecipeEntery renewRecipeEntery) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RpDetailFragment.newInstance(
                        null, renewRecipeEntery), "RpDetailFragment")
                .addToBackStack("RpDetailFragment").commit();
    }

    public RenewRecipeEntery getRenewRecipe() {
        return renewRecipeEntery;
    }

    /**
     * Returns the entry under EXTRA_RECIPE_DATA with RESULT_OK and closes this screen.
     */
    public void setRpResult(RenewRecipeEntery renewRecipeEntery) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RECIPE_DATA, renewRecipeEntery);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that ends without RESULT_OK changes nothing. On success, the picker is expected
        // to put a MedicineDetails under EXTRA_MEDICINE.
        if (requestCode == RC_SELECT_MEDICINE && resultCode == Activity.RESULT_OK) {
            updateMedicine((MedicineDetails) data.getParcelableExtra("EXTRA_MEDICINE"));
        }
    }

    /**
     * Matches products by id. If the id is already listed, a set isDelete removes that product and
     * any other case leaves the list alone. Returning right after the removal stops the for-each
     * loop from continuing over a changed list. An unlisted id is appended as a new Product whose
     * count and package come from the item's usage. Example: with products [A], deleting A gives
     * [], B gives [A, B], and a non-delete A leaves [A].
     */
    public void updateMedicine(MedicineDetails item) {
        for (Product product : renewRecipeEntery.getProducts()) {
            if (TextUtils.equals(product.getProduct(), item.getId())) {
                if (item.isDelete) {
                    renewRecipeEntery.getProducts().remove(product);
                    updateRpCountText();
                }
                return;
            }
        }
        Product product = new Product();
        product.setProduct(item.getId());
        product.setName(item.getName());
        product.setCommon(item.getCommon());
        product.setSpecification(item.getSpecification());
        product.setCount(item.getUsage().getProductValue());
        product.setUsage(item.getUsage());
        product.setPkg(item.getUsage().getPackageUnit());
        renewRecipeEntery.getProducts().add(product);
        updateRpCountText();
    }

    /**
     * Hides the badge when there are no products; otherwise it shows the count, so three products
     * show "3".
     */
    private void updateRpCountText() {
        rpCountText.setVisibility(renewRecipeEntery.getProducts().size() == 0 ? View.GONE : View.VISIBLE);
        rpCountText.setText(String.valueOf(renewRecipeEntery.getProducts().size()));
    }
}
