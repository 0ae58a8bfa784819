/*
 * Connects RpBottomDialog's annotated fields and click handlers to views in the inflated layout,
 * and undoes that in unbind. The constructor looks up each required view and stores it in the
 * target field. It then attaches a DebouncingOnClickListener that calls SetBySelf, Submit or
 * OnClick. The three clickable views are also kept here so unbind can clear their listeners.
 * unbind may run only once, because a second call finds target null and throws.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class RpBottomDialog_ViewBinding implements Unbinder {
    private RpBottomDialog target;

    private View view7f09040e;
    private View view7f09065c;
    private View view7f09012e;

    public RpBottomDialog_ViewBinding(final RpBottomDialog target, View source) {
        this.target = target;

        View view;
        // The required-view lookups fail when an id is missing from the layout, and the quoted
        // text names the field or method in the error.
        target.type_bottom_rec = Utils.findRequiredViewAsType(source, R.id.type_bottom_rec, "field 'type_bottom_rec'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.left_txt, "field 'left_txt' and method 'SetBySelf'");
        target.left_txt = Utils.castView(view, R.id.left_txt, "field 'left_txt'", TextView.class);
        view7f09040e = view;
        // The debouncing listener drops a second click posted right after the first, so one double
        // tap does not open two custom-entry dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SetBySelf();
            }
        });
        view = Utils.findRequiredView(source, R.id.right_txt, "field 'right_txt' and method 'Submit'");
        target.right_txt = Utils.castView(view, R.id.right_txt, "field 'right_txt'", TextView.class);
        view7f09065c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Submit();
            }
        });
        // cancel_txt has a handler but no field, so only the view reference is kept, for clearing
        // its listener later.
        view = Utils.findRequiredView(source, R.id.cancel_txt, "method 'OnClick'");
        view7f09012e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick();
            }
        });

    }

    @Override
    public void unbind() {
        RpBottomDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call throw instead of touching views that
        // were already released.
        this.target = null;

        target.type_bottom_rec = null;
        target.left_txt = null;
        target.right_txt = null;

        // Removing the listeners stops the views from keeping the dialog reachable through the
        // anonymous click classes.
        view7f09040e.setOnClickListener(null);
        view7f09040e = null;
        view7f09065c.setOnClickListener(null);
        view7f09065c = null;
        view7f09012e.setOnClickListener(null);
        view7f09012e = null;

    }

}
