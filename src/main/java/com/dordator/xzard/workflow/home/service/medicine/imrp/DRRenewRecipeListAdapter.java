/*
 * Binds each RenewRecipeEntery to a list card showing the name and sex labels, the diagnosis names
 * joined into a formatted string resource, the date, and up to two product rows. convert fills the
 * fixed fields and then passes the product list to setViewVisible. setViewVisible picks which
 * product rows and the "more" view are visible from the list size, and hands each shown product to
 * setTextData. convert also registers the card's submit view as a child click target, so taps on
 * it reach the adapter's OnItemChildClickListener rather than the item click listener.
 */
package com.dordator.xzard.workflow.home.service.medicine.imrp;

import androidx.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RenewRecipeEntery;
import com.dordator.xzard.utilities.Apphelper;

import java.util.List;

public class DRRenewRecipeListAdapter extends BaseQuickAdapter<RenewRecipeEntery, BaseViewHolder> {

    /**
     * The layout id and initial list go straight to BaseQuickAdapter; RenewRecipeFragment passes
     * null and lets its base class supply the data later.
     */
    public DRRenewRecipeListAdapter(int layoutResId, @Nullable List<RenewRecipeEntery> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RenewRecipeEntery item) {
        // Without this registration, the submit button's taps would not reach the child-click
        // handler that RenewRecipeFragment sets up.
        helper.addOnClickListener(R.id.submit);
        helper.setText(R.id.user_name, "姓名：" + item.getName());
        helper.setText(R.id.user_sex, "性别：" + item.getSex());
        StringBuilder stringBuilder = new StringBuilder();
        // Each name is followed by a space, so diagnoses "A" and "B" produce "A B " (with a
        // trailing space) before it goes into the doctor_ad format.
        for (Diagnose diagnose : item.getDiagnosis()) {
            stringBuilder.append(diagnose.getName() + " ");
        }
        helper.setText(R.id.user_recipe, String.format(Platform.getString(R.string.doctor_ad), stringBuilder.toString()));
        helper.setText(R.id.user_date, item.getDate());
        // Visibility is decided here on every bind, not once, because the same holder is reused
        // for entries with different product counts.
        setViewVisible(helper, item.getProducts());

    }

    // Shows at most two products on the card; "more" is visible when there are more than two.
    private void setViewVisible(BaseViewHolder helper, List<Product> products) {
        // Every branch sets all seven views explicitly, because a reused holder would otherwise
        // keep the visibility left by the previous entry it showed.
        if (products.isEmpty()) {
            helper.getView(R.id.product_1).setVisibility(View.GONE);
            helper.getView(R.id.product_1_count).setVisibility(View.GONE);
            helper.getView(R.id.product_1_usage).setVisibility(View.GONE);
            helper.getView(R.id.product_2).setVisibility(View.GONE);
            helper.getView(R.id.product_2_count).setVisibility(View.GONE);
            helper.getView(R.id.product_2_usage).setVisibility(View.GONE);
            helper.getView(R.id.more).setVisibility(View.GONE);
        } else if (products.size() == 1) {
            helper.getView(R.id.product_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_1_count).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_1_usage).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_2).setVisibility(View.GONE);
            helper.getView(R.id.product_2_count).setVisibility(View.GONE);
            helper.getView(R.id.product_2_usage).setVisibility(View.GONE);
            helper.getView(R.id.more).setVisibility(View.GONE);
            setTextData(helper, R.id.product_1, R.id.product_1_count, R.id.product_1_usage, products.get(0));
        } else if (products.size() == 2) {
            helper.getView(R.id.product_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_1_count).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_1_usage).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_2_count).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_2_usage).setVisibility(View.VISIBLE);
            helper.getView(R.id.more).setVisibility(View.GONE);
            setTextData(helper, R.id.product_1, R.id.product_1_count, R.id.product_1_usage, products.get(0));
            setTextData(helper, R.id.product_2, R.id.product_2_count, R.id.product_2_usage, products.get(1));
        } else if (products.size() > 2) {
            helper.getView(R.id.product_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_1_count).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_1_usage).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_2_count).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_2_usage).setVisibility(View.VISIBLE);
            helper.getView(R.id.more).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_1_count).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_1_usage).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_2_count).setVisibility(View.VISIBLE);
            helper.getView(R.id.product_2_usage).setVisibility(View.VISIBLE);
            helper.getView(R.id.more).setVisibility(View.VISIBLE);
            setTextData(helper, R.id.product_1, R.id.product_1_count, R.id.product_1_usage, products.get(0));
            setTextData(helper, R.id.product_2, R.id.product_2_count, R.id.product_2_usage, products.get(1));
        }

    }

    /**
     * Fills one product row from three view ids, so the same code serves row one and row two.
     */
    private void setTextData(BaseViewHolder helper, int product, int product_count, int product_usage, Product products) {
        // The arguments go in the order common name, name, specification, and must match the
        // placeholders in R.string.product_name.
        helper.setText(product, String.format(Platform.getString(R.string.product_name), products.getCommon(), products.getName(), products.getSpecification()));
        helper.setText(product_count, String.format(Platform.getString(R.string.pro_count), products.getCount()));
        // The usage value is turned into display text by Apphelper.getusage rather than shown raw.
        helper.setText(product_usage, Apphelper.getusage(products.getUsage()));
    }
}
