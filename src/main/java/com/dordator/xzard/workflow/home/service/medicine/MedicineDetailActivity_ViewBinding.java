/*
 * Butter Knife binder for MedicineDetailActivity. The constructor finds each of the nine @BindView
 * views by id in a source view and assigns them to the activity's fields, and unbind sets them
 * back to null. The one-argument constructor searches the window's decor view, so the content view
 * must be set before binding, or the lookups fail.
 */
package com.dordator.xzard.workflow.home.service.medicine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;
import com.youth.banner.Banner;

public class MedicineDetailActivity_ViewBinding implements Unbinder {

    private MedicineDetailActivity target;

    public MedicineDetailActivity_ViewBinding(MedicineDetailActivity target) {
        // Uses the whole window decor view as the root to search for the ids.
        this(target, target.getWindow().getDecorView());

    }

    public MedicineDetailActivity_ViewBinding(MedicineDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing from the current
        // layout or the view is of another type.
        target.detail_banner = Utils.findRequiredViewAsType(source, R.id.detail_banner, "field 'detail_banner'", Banner.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", TextView.class);
        target.oldPriceView = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'oldPriceView'", TextView.class);
        target.changeLayoutView = Utils.findRequiredViewAsType(source, R.id.change_layout, "field 'changeLayoutView'", LinearLayout.class);
        target.discutLayout = Utils.findRequiredViewAsType(source, R.id.discut_layout, "field 'discutLayout'", LinearLayout.class);
        target.changeTextView = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'changeTextView'", TextView.class);
        target.discutTextView = Utils.findRequiredViewAsType(source, R.id.tv_discut, "field 'discutTextView'", TextView.class);
        target.shareTextView = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'shareTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MedicineDetailActivity target = this.target;
        // A second unbind throws. Clearing target first means the binder no longer holds the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field is reset to null, so the activity must not touch these views after
        // unbind.
        target.detail_banner = null;
        target.titleView = null;
        target.priceView = null;
        target.oldPriceView = null;
        target.changeLayoutView = null;
        target.discutLayout = null;
        target.changeTextView = null;
        target.discutTextView = null;
        target.shareTextView = null;
    }
}
