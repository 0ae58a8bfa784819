/*
 * Binds views of an RpDetailCheckFragment layout onto the fragment's fields and wires two buttons
 * to its invalidRp and submit methods. The constructor looks up each view in the given source view
 * and stores it on the target. It also keeps the two clicked views so unbind can detach their
 * listeners later. unbind clears every field it set and may run only once per binding, since a
 * second call throws.
 */
package com.dordator.xzard.workflow.home.service.medicine.imrp;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class RpDetailCheckFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private RpDetailCheckFragment target;

    /**
     * Kept so unbind can remove the click listener set on the invalid button.
     */
    private View invalidBtnView;
    private View submitView;

    /**
     * Each required lookup throws if the id is missing from source, with the quoted description in
     * the message. A layout lacking any of these ids therefore fails here rather than later.
     */
    @UiThread
    public RpDetailCheckFragment_ViewBinding(final RpDetailCheckFragment target, View source) {
        this.target = target;

        View view;
        target.iv_doc = Utils.findRequiredViewAsType(source, R.id.iv_doc, "field 'iv_doc'", ImageView.class);
        target.iv_verify = Utils.findRequiredViewAsType(source, R.id.iv_verify, "field 'iv_verify'", ImageView.class);
        // One lookup serves both the field and the click listener; castView then checks that the
        // view is a Button.
        view = Utils.findRequiredView(source, R.id.invalid_btn, "field 'invalid_btn' and method 'invalidRp'");
        target.invalid_btn = Utils.castView(view, R.id.invalid_btn, "field 'invalid_btn'", Button.class);
        invalidBtnView = view;
        // The debouncing listener drops clicks that arrive before its posted re-enable runs, so a
        // fast double tap calls invalidRp once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.invalidRp();
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.submit();
            }
        });
        target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
        target.product_rev = Utils.findRequiredViewAsType(source, R.id.product_rev, "field 'product_rev'", RecyclerView.class);
        // List order follows the argument order, so index 0 is rp_num_txt and index 11 is
        // tv_audit_sign_date; moving an entry shifts every index after it.
        target.textViews = Utils.listOf(
          Utils.findRequiredViewAsType(source, R.id.rp_num_txt, "field 'textViews'", TextView.class),
          Utils.findRequiredViewAsType(source, R.id.data_txt, "field 'textViews'", TextView.class),
          Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'textViews'", TextView.class),
          Utils.findRequiredViewAsType(source, R.id.age_txt, "field 'textViews'", TextView.class),
          Utils.findRequiredViewAsType(source, R.id.departments_txt, "field 'textViews'", TextView.class),
          Utils.findRequiredViewAsType(source, R.id.diagnosis_txt, "field 'textViews'", TextView.class),
          Utils.findRequiredViewAsType(source, R.id.totol_money, "field 'textViews'", TextView.class),
          Utils.findRequiredViewAsType(source, R.id.doctor_name_txt, "field 'textViews'", TextView.class),
          Utils.findRequiredViewAsType(source, R.id.audit_allocation_txt, "field 'textViews'", TextView.class),
          Utils.findRequiredViewAsType(source, R.id.check_dispensing_txt, "field 'textViews'", TextView.class),
          Utils.findRequiredViewAsType(source, R.id.tv_doctor_sign_date, "field 'textViews'", TextView.class),
          Utils.findRequiredViewAsType(source, R.id.tv_audit_sign_date, "field 'textViews'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        RpDetailCheckFragment target = this.target;
        // Reading and nulling target first makes a second unbind fail fast instead of nulling the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_doc = null;
        target.iv_verify = null;
        target.invalid_btn = null;
        target.submit = null;
        target.scroll_view = null;
        target.product_rev = null;
        target.textViews = null;

        // Listeners are removed so the buttons stop calling into the fragment after unbinding.
        invalidBtnView.setOnClickListener(null);
        invalidBtnView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
