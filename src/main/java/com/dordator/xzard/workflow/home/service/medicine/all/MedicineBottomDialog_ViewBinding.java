/*
 * Connects a MedicineBottomDialog's views to its fields and handlers through ButterKnife. The
 * constructor looks up required views in the given source view, stores the recycler view in the
 * target's field, and keeps the cancel view so its listener can be removed later. unbind() may be
 * called only once, because a second call throws.
 */
package com.dordator.xzard.workflow.home.service.medicine.all;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

/**
 * Binds the dialog's recycler view and routes type_bottom_cancel clicks to OnClick(); unbind()
 * undoes both.
 */
public class MedicineBottomDialog_ViewBinding implements Unbinder {
    private MedicineBottomDialog target;

    /**
     * Kept only so unbind() can remove the click listener set in the constructor; it is null after
     * unbind().
     */
    private View view2131296399;

    @UiThread
    public MedicineBottomDialog_ViewBinding(final MedicineBottomDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView, and
        // the quoted text names the field in that error.
        target.type_bottom_rec = Utils.findRequiredViewAsType(source, R.id.type_bottom_rec, "field 'type_bottom_rec'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.type_bottom_cancel, "method 'OnClick'");
        view2131296399 = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before it calls OnClick().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MedicineBottomDialog target = this.target;
        // Because target is nulled below, a second unbind() fails here instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.type_bottom_rec = null;

        view2131296399.setOnClickListener(null);
        view2131296399 = null;
    }
}
