/*
 * Fills one list row per recipe: a product count, the joined diagnosis names, up to two product
 * lines with quantities, and a marker when there are more. The isDR flag given by the caller
 * decides whether the use_recipe child is shown. Each row registers three clickable children, so
 * the host's child-click listener can react by view id.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp;

import android.content.Context;
import androidx.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RecipeItem;

import java.util.List;

public class RecipeAdapter extends BaseQuickAdapter<RecipeItem, BaseViewHolder> {

    /**
     * Used only to read string resources while binding rows.
     */
    private Context context;
    private boolean isDR;

    /**
     * data may be null; the base adapter then starts with an empty list.
     */
    public RecipeAdapter(int layoutResId, @Nullable List<RecipeItem> data, Context context, boolean isDR) {
        super(layoutResId, data);
        this.context = context;
        this.isDR = isDR;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeItem item) {
        helper.setText(R.id.product_count, context.getResources().getString(R.string.total_product, item.getProducts().size()));
        // Each name is followed by two spaces, so diagnoses A and B give "A  B  ", trailing spaces
        // included.
        String dias = "";
        for (Diagnose diagnose : item.getDiagnose()) {
            dias = dias + diagnose.getName() + "  ";
        }
        helper.setText(R.id.rp_title, context.getResources().getString(R.string.rp_content, dias));
        // Row views are recycled, so every product branch below sets the visibility of all product
        // views rather than relying on layout defaults.
        EasySwipeMenuLayout menuLayout = helper.getView(R.id.swipe_menu_layou);
        menuLayout.setCanLeftSwipe(!isDR);
        menuLayout.setCanLeftSwipe(item.editable);
        List<Product> products = item.getProducts();
        // With no products, both lines and the more-marker are removed. setGone(..., false)
        // collapses the first quantity, while setVisible(..., false) only makes the second
        // invisible and keeps its space.
        if (products.isEmpty()) {
            helper.getView(R.id.product_1).setVisibility(View.GONE);
            helper.getView(R.id.product_2).setVisibility(View.GONE);
            helper.getView(R.id.product_etc).setVisibility(View.GONE);
            helper.setGone(R.id.product_1_num_txt, false);
            helper.setVisible(R.id.product_2_num_txt, false);
        } else if (products.size() == 1) {
            helper.getView(R.id.product_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_2).setVisibility(View.GONE);
            helper.getView(R.id.product_etc).setVisibility(View.GONE);
            helper.setGone(R.id.product_1_num_txt, true);
            helper.setVisible(R.id.product_2_num_txt, false);
            Product product = products.get(0);
            // Each product line passes name(common) and the specification into the product_text1
            // format.
            helper.setText(R.id.product_1, context.getResources().getString(R.string.product_text1, product.getName() + "(" + product.getCommon() + ")", product.getSpecification()));
            helper.setText(R.id.product_1_num_txt, context.getResources().getString(R.string.pro_count, product.getCount()));
        } else if (products.size() == 2) {
            helper.getView(R.id.product_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_etc).setVisibility(View.GONE);
            helper.setGone(R.id.product_1_num_txt, true);
            helper.setVisible(R.id.product_2_num_txt, true);

            Product product = products.get(0);
            helper.setText(R.id.product_1, context.getResources().getString(R.string.product_text1, product.getName() + "(" + product.getCommon() + ")", product.getSpecification()));
            helper.setText(R.id.product_1_num_txt, context.getResources().getString(R.string.pro_count, product.getCount()));

            Product product2 = products.get(1);
            helper.setText(R.id.product_2, context.getResources().getString(R.string.product_text1, product2.getName() + "(" + product2.getCommon() + ")", product2.getSpecification()));
            helper.setText(R.id.product_2_num_txt, context.getResources().getString(R.string.pro_count, product2.getCount()));
        } else if (products.size() > 2) {
            helper.getView(R.id.product_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_etc).setVisibility(View.VISIBLE);
            helper.setGone(R.id.product_1_num_txt, true);
            helper.setVisible(R.id.product_2_num_txt, true);

            Product product = products.get(0);
            helper.setText(R.id.product_1, context.getResources().getString(R.string.product_text1, product.getName() + "(" + product.getCommon() + ")", product.getSpecification()));
            helper.setText(R.id.product_1_num_txt, context.getResources().getString(R.string.pro_count, product.getCount()));
            Product product2 = products.get(1);
            helper.setText(R.id.product_2, context.getResources().getString(R.string.product_text1, product2.getName() + "(" + product2.getCommon() + ")", product2.getSpecification()));
            helper.setText(R.id.product_2_num_txt, context.getResources().getString(R.string.pro_count, product2.getCount()));
        }
        // Registered children report clicks through the adapter's child-click listener, which
        // RecipeFragment uses to open details on content_view and delete on right_txt.
        helper.addOnClickListener(R.id.use_recipe,R.id.right_txt,R.id.content_view);
        // use_recipe appears only when isDR is true; RecipeFragment passes false, so its rows
        // never show it.
        helper.getView(R.id.use_recipe).setVisibility(isDR?View.VISIBLE:View.GONE);
    }
}
