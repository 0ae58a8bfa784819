/*
 * Wires RecipDetailNewFragment's annotated fields to views in an inflated layout and routes clicks
 * on the submit button to its submit method, using ButterKnife's Utils helpers. The constructor
 * does every lookup at once and unbind reverses them. The two must therefore be paired: bind once
 * per view, and unbind once before that view is discarded.
 */
package com.dordator.xzard.workjava.tcm.home.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class RecipDetailNewFragment_ViewBinding implements Unbinder {
    private RecipDetailNewFragment target;

    /**
     * Holds the button view only so unbind can remove the click listener installed on it.
     */
    private View view7f090707;

    @UiThread
    public RecipDetailNewFragment_ViewBinding(final RecipDetailNewFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view has a different type;
        // the quoted text names the field in that error.
        target.tvRpNum = Utils.findRequiredViewAsType(source, R.id.rp_num_txt, "field 'tvRpNum'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.data_txt, "field 'tvTime'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'tvName'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.sex_text, "field 'tvSex'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.age_text, "field 'tvAge'", TextView.class);
        target.tvDepart = Utils.findRequiredViewAsType(source, R.id.depart_text, "field 'tvDepart'", TextView.class);
        target.tvDiagnoses = Utils.findRequiredViewAsType(source, R.id.diagnose_text, "field 'tvDiagnoses'", TextView.class);
        target.tvDiagnosesDesc = Utils.findRequiredViewAsType(source, R.id.diagnose_des_text, "field 'tvDiagnosesDesc'", TextView.class);
        target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name_txt, "field 'tvDoctorName'", TextView.class);
        target.ivDoctor = Utils.findRequiredViewAsType(source, R.id.iv_doctor_name, "field 'ivDoctor'", ImageView.class);
        target.tvParmacist = Utils.findRequiredViewAsType(source, R.id.pharmacist_name_txt, "field 'tvParmacist'", TextView.class);
        target.ivPharmacist = Utils.findRequiredViewAsType(source, R.id.iv_pharmacist_name, "field 'ivPharmacist'", ImageView.class);
        target.product_rev = Utils.findRequiredViewAsType(source, R.id.product_rev, "field 'product_rev'", RecyclerView.class);
        target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.signet_iv, "field 'ivLogo'", ImageView.class);
        // The button is looked up once and serves both the submitButton field and the click
        // handler, so the error text names both.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'submitButton' and method 'submit'");
        target.submitButton = Utils.castView(view, R.id.btn_submit, "field 'submitButton'", Button.class);
        view7f090707 = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
        // current one, so a quick double tap calls submit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecipDetailNewFragment target = this.target;
        // A second unbind fails here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field keeps the fragment from holding views of a layout that is being
        // discarded.
        target.tvRpNum = null;
        target.tvTime = null;
        target.tvName = null;
        target.tvSex = null;
        target.tvAge = null;
        target.tvDepart = null;
        target.tvDiagnoses = null;
        target.tvDiagnosesDesc = null;
        target.tvDoctorName = null;
        target.ivDoctor = null;
        target.tvParmacist = null;
        target.ivPharmacist = null;
        target.product_rev = null;
        target.ivState = null;
        target.ivLogo = null;
        target.submitButton = null;

        // Removing the listener drops its reference to the fragment.
        view7f090707.setOnClickListener(null);
        view7f090707 = null;
    }
}
