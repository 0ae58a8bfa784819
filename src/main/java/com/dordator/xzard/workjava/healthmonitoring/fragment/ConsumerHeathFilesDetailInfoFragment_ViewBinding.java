/*
 * Looks up seven TextViews in the inflated view and stores them as the fragment's textViews list,
 * in the fixed order height, weight, blood, medical insurance, allergies, personal habits, medical
 * history; unbind drops that list and detaches the binding from the fragment.
 */
package com.dordator.xzard.workjava.healthmonitoring.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class ConsumerHeathFilesDetailInfoFragment_ViewBinding implements Unbinder {
    private ConsumerHeathFilesDetailInfoFragment target;

    @UiThread
    public ConsumerHeathFilesDetailInfoFragment_ViewBinding(ConsumerHeathFilesDetailInfoFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or is not a TextView, so all seven views end up
        // in the list, and their positions follow this argument order.
        target.textViews = Utils.listFilteringNull(
                Utils.<TextView>findRequiredViewAsType(source, R.id.height_txt, "field 'textViews'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.weight_txt, "field 'textViews'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.blood_txt, "field 'textViews'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.medical_insurance_txt, "field 'textViews'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.allergies, "field 'textViews'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.personal_habits_txt, "field 'textViews'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.medical_history_txt, "field 'textViews'", TextView.class)
        );
    }

    @Override
    public void unbind() {
        ConsumerHeathFilesDetailInfoFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws here instead of clearing
        // the list again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViews = null;
    }
}
