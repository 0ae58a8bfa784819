/*
 * Connects TcmPrescribingActivity's view fields to the views in its layout. The constructor looks
 * up each required view by id in a source view and casts it to the field's type. unbind then
 * clears every field and the stored target so the views can be released. A second unbind throws
 * instead of passing silently.
 */
package com.dordator.xzard.workjava.tcm.home.prescriptiondetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

/**
 * @Description: 中药处方详情
 */
public class TcmPrescribingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it becomes null after unbind, which marks the bindings as cleared.
     */
    private TcmPrescribingActivity target;

    public TcmPrescribingActivity_ViewBinding(TcmPrescribingActivity target) {
        // By default views are searched in the window's decor view, so the content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public TcmPrescribingActivity_ViewBinding(TcmPrescribingActivity target, View source) {
        this.target = target;
        // Each lookup needs the view to exist and to have the given type; the quoted field name is
        // used in the error message when it does not.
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
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.btn_tcm_drug_pay, "field 'submitButton'", Button.class);
        target.tvDrugTypeView = Utils.findRequiredViewAsType(source, R.id.textView33, "field 'tvDrugTypeView'", TextView.class);
        target.tvDrugCount = Utils.findRequiredViewAsType(source, R.id.tv_drug_count, "field 'tvDrugCount'", TextView.class);
        target.tvDoctorNotice = Utils.findRequiredViewAsType(source, R.id.tv_docotor_notice, "field 'tvDoctorNotice'", TextView.class);
    }

    @Override
    public void unbind() {
        TcmPrescribingActivity target = this.target;
        // Unbinding twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call sees the cleared
        // state.
        this.target = null;
        // Every bound field is set to null so the activity no longer holds the views after
        // unbinding.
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
        target.tvDrugTypeView = null;
        target.tvDrugCount = null;
        target.tvDoctorNotice = null;
    }
}
