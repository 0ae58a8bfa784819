/*
 * ButterKnife binder for EmrEditActivity. The constructor looks up each annotated view by id under
 * the source view and assigns it to the activity's field. It also attaches debounced click
 * listeners that call preViewEmr and sendMedical, and keeps those two views so unbind can detach
 * them. unbind nulls every bound field and can run only once.
 */
package com.dordator.xzard.workflow.emr;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;
import com.dordator.xzard.workjava.customview.FullRelativeLayout;

public class EmrEditActivity_ViewBinding implements Unbinder {
    private EmrEditActivity target;

    private View preViewView;
    private View sendMedicalView;

    public EmrEditActivity_ViewBinding(EmrEditActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be set
        // when this binder is created.
        this(target, target.getWindow().getDecorView());
    }

    public EmrEditActivity_ViewBinding(final EmrEditActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the id is missing or the
        // view is of another type, so the layout and the field declarations must stay in step.
        target.fullRelativeLayout = Utils.findRequiredViewAsType(source, R.id.totalLayout, "field 'fullRelativeLayout'", FullRelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollView'", ScrollView.class);
        target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'mTvCurrent'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.emr_name_value_tv, "field 'mTvName'", TextView.class);
        target.mTvSex = Utils.findRequiredViewAsType(source, R.id.emr_sex_value_tv, "field 'mTvSex'", TextView.class);
        target.mTvBirth = Utils.findRequiredViewAsType(source, R.id.emr_birth_value_tv, "field 'mTvBirth'", TextView.class);
        target.mTvSection = Utils.findRequiredViewAsType(source, R.id.emr_section_value_tv, "field 'mTvSection'", TextView.class);
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
        target.mEditDiagnoseType = Utils.findRequiredViewAsType(source, R.id.emr_diagnose_type_edit, "field 'mEditDiagnoseType'", EditText.class);
        target.mEditDiagnose = Utils.findRequiredViewAsType(source, R.id.emr_diagnose_edit, "field 'mEditDiagnose'", EditText.class);
        target.mEditGuominshi = Utils.findRequiredViewAsType(source, R.id.emr_guominshi_edit, "field 'mEditGuominshi'", EditText.class);
        target.mEditZhusu = Utils.findRequiredViewAsType(source, R.id.emr_zhusu_edit, "field 'mEditZhusu'", EditText.class);
        target.mEditZzms = Utils.findRequiredViewAsType(source, R.id.emr_zzms_edit, "field 'mEditZzms'", EditText.class);
        target.mEditXbs = Utils.findRequiredViewAsType(source, R.id.emr_xbs_edit, "field 'mEditXbs'", EditText.class);
        target.mEditJbbm = Utils.findRequiredViewAsType(source, R.id.emr_jbbm_edit, "field 'mEditJbbm'", EditText.class);
        target.mEditJws = Utils.findRequiredViewAsType(source, R.id.emr_jws_edit, "field 'mEditJws'", EditText.class);
        // pre_view_tv is both a field and a click target, so it is found once, cast for the field,
        // and kept for unbinding.
        view = Utils.findRequiredView(source, R.id.pre_view_tv, "field 'mTvPreView' and method 'preViewEmr'");
        target.mTvPreView = Utils.castView(view, R.id.pre_view_tv, "field 'mTvPreView'", TextView.class);
        preViewView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap does not trigger two previews or two submits.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.preViewEmr();
            }
        });
        // send_medecal_tv has no field; only its listener and a reference for unbinding are kept.
        view = Utils.findRequiredView(source, R.id.send_medecal_tv, "method 'sendMedical'");
        sendMedicalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendMedical();
            }
        });
    }

    @Override
    public void unbind() {
        EmrEditActivity target = this.target;
        // target is cleared just below, so a second unbind call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fullRelativeLayout = null;
        target.mScrollView = null;
        target.mTvCurrent = null;
        target.mTvName = null;
        target.mTvSex = null;
        target.mTvBirth = null;
        target.mTvSection = null;
        target.mLayoutBottom = null;
        target.mEditDiagnoseType = null;
        target.mEditDiagnose = null;
        target.mEditGuominshi = null;
        target.mEditZhusu = null;
        target.mEditZzms = null;
        target.mEditXbs = null;
        target.mEditJbbm = null;
        target.mEditJws = null;
        target.mTvPreView = null;

        // Removing the listeners stops the views from holding the anonymous listeners that
        // reference the activity.
        preViewView.setOnClickListener(null);
        preViewView = null;
        sendMedicalView.setOnClickListener(null);
        sendMedicalView = null;
    }
}
