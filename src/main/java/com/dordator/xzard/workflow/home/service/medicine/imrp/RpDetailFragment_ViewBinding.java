/*
 * Connects RpDetailFragment to its views. The constructor finds each view in the source, assigns
 * it to the matching fragment field and attaches click handlers that call fragment methods. Every
 * lookup is a required lookup, so a missing id or a wrong view type throws during binding. Views
 * that received a click handler are also kept in the view fields so that unbind can detach them.
 * unbind clears all of this and may be called only once per binding.
 */
package com.dordator.xzard.workflow.home.service.medicine.imrp;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public final class RpDetailFragment_ViewBinding implements Unbinder {
    private RpDetailFragment target;

    /**
     * This and the other view fields each hold a view that has a click handler; unbind uses them
     * to remove the handlers.
     */
    private View view7f09095b;

    private View view7f0900f4;

    private View view7f090072;

    private View view7f09067f;

    private View view7f090968;

    @UiThread
    public RpDetailFragment_ViewBinding(final RpDetailFragment target, View source) {
        this.target = target;

        View view;
        target.name_edit = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name_edit'", EditText.class);
        target.age_edit = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'age_edit'", EditText.class);
        // Views that need both a field and a click handler are first found as plain Views, then
        // cast. The raw reference is kept so the handler can be detached later.
        view = Utils.findRequiredView(source, R.id.tv_sex, "field 'sex_edit' and method 'choseSex'");
        target.sex_edit = Utils.castView(view, R.id.tv_sex, "field 'sex_edit'", TextView.class);
        view7f09095b = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled
        // it, so a rapid double tap calls choseSex once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseSex();
            }
        });
        target.diagnosis_txt = Utils.findRequiredViewAsType(source, R.id.et_diagnose, "field 'diagnosis_txt'", EditText.class);
        target.diagnosis_description = Utils.findRequiredViewAsType(source, R.id.et_diagnose_description, "field 'diagnosis_description'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_edit, "field 'rp_edit_complete_txt' and method 'chooseEdit'");
        target.rp_edit_complete_txt = Utils.castView(view, R.id.bt_edit, "field 'rp_edit_complete_txt'", TextView.class);
        view7f0900f4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseEdit();
            }
        });
        target.product_rc = Utils.findRequiredViewAsType(source, R.id.product_rc, "field 'product_rc'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submit' and method 'clickSubmit'");
        target.submit = Utils.castView(view, R.id.tv_submit, "field 'submit'", TextView.class);
        view7f090968 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_medicine_bt, "field 'add_medicine_bt' and method 'addMedicine'");
        target.add_medicine_bt = Utils.castView(view, R.id.add_medicine_bt, "field 'add_medicine_bt'", TextView.class);
        view7f090072 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addMedicine();
            }
        });
        target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", TextView.class);
        // Clicking the saveCommontRpLayout container calls chooseDiagnosis.
        view = Utils.findRequiredView(source, R.id.save_commont_rp, "field 'saveCommontRpLayout' and method 'chooseDiagnosis'");
        target.saveCommontRpLayout = Utils.castView(view, R.id.save_commont_rp, "field 'saveCommontRpLayout'", LinearLayout.class);
        view7f09067f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseDiagnosis();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RpDetailFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's view fields stops it from holding views after its view hierarchy
        // is gone.
        target.name_edit = null;
        target.age_edit = null;
        target.sex_edit = null;
        target.diagnosis_txt = null;
        target.diagnosis_description = null;
        target.rp_edit_complete_txt = null;
        target.product_rc = null;
        target.submit = null;
        target.add_medicine_bt = null;
        target.priceView = null;
        target.saveCommontRpLayout = null;

        // Removing the handlers breaks the link from each view to the fragment through the
        // anonymous listener classes.
        view7f09095b.setOnClickListener(null);
        view7f09095b = null;
        view7f0900f4.setOnClickListener(null);
        view7f0900f4 = null;
        view7f090968.setOnClickListener(null);
        view7f090968 = null;
        view7f090072.setOnClickListener(null);
        view7f090072 = null;
        view7f09067f.setOnClickListener(null);
        view7f09067f = null;
    }
}
