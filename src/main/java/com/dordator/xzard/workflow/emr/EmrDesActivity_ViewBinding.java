/*
 * Connects EmrDesActivity's view fields to the views of its layout, and releases them again. The
 * constructor looks up each of the 17 ids in a source view, checks that it has the expected widget
 * type, and assigns it straight into the target's field, which is why those fields cannot be
 * private. unbind clears the same 17 fields. Any new @BindView field in the activity needs a
 * matching line in both the constructor and unbind.
 */
package com.dordator.xzard.workflow.emr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class EmrDesActivity_ViewBinding implements Unbinder {
    private EmrDesActivity target;

    /**
     * Uses the activity window's decor view as the search root. The content view must already be
     * set, or the required lookups fail.
     */
    public EmrDesActivity_ViewBinding(EmrDesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredViewAsType throws if an id is absent from source or is bound to another widget
     * type. The quoted field description appears in that exception message.
     */
    public EmrDesActivity_ViewBinding(EmrDesActivity target, View source) {
        this.target = target;

        target.consumer_name_tv = Utils.findRequiredViewAsType(source, R.id.consumer_name_tv, "field 'consumer_name_tv'", TextView.class);
        target.consumer_sex_tv = Utils.findRequiredViewAsType(source, R.id.consumer_sex_tv, "field 'consumer_sex_tv'", TextView.class);
        target.consumer_age_tv = Utils.findRequiredViewAsType(source, R.id.consumer_age_tv, "field 'consumer_age_tv'", TextView.class);
        target.consumer_birth_tv = Utils.findRequiredViewAsType(source, R.id.consumer_birth_tv, "field 'consumer_birth_tv'", TextView.class);
        target.consumer_department_tv = Utils.findRequiredViewAsType(source, R.id.consumer_department_tv, "field 'consumer_department_tv'", TextView.class);
        target.consumer_time_tv = Utils.findRequiredViewAsType(source, R.id.consumer_time_tv, "field 'consumer_time_tv'", TextView.class);
        target.consumer_diagType_tv = Utils.findRequiredViewAsType(source, R.id.consumer_diagType_tv, "field 'consumer_diagType_tv'", TextView.class);
        target.consumer_diagnosis_tv = Utils.findRequiredViewAsType(source, R.id.consumer_diagnosis_tv, "field 'consumer_diagnosis_tv'", TextView.class);
        target.consumer_guominshi_tv = Utils.findRequiredViewAsType(source, R.id.consumer_guominshi_tv, "field 'consumer_guominshi_tv'", TextView.class);
        target.consumer_zhusu_tv = Utils.findRequiredViewAsType(source, R.id.consumer_zhusu_tv, "field 'consumer_zhusu_tv'", TextView.class);
        target.consumer_diagDesc_tv = Utils.findRequiredViewAsType(source, R.id.consumer_diagDesc_tv, "field 'consumer_diagDesc_tv'", TextView.class);
        target.consumer_xianbingshi_tv = Utils.findRequiredViewAsType(source, R.id.consumer_xianbingshi_tv, "field 'consumer_xianbingshi_tv'", TextView.class);
        target.consumer_jibingcode_tv = Utils.findRequiredViewAsType(source, R.id.consumer_jibingcode_tv, "field 'consumer_jibingcode_tv'", TextView.class);
        target.consumer_jiwangshi_tv = Utils.findRequiredViewAsType(source, R.id.consumer_jiwangshi_tv, "field 'consumer_jiwangshi_tv'", TextView.class);
        target.consumer_hcpName_tv = Utils.findRequiredViewAsType(source, R.id.consumer_hcpName_tv, "field 'consumer_hcpName_tv'", TextView.class);
        target.signature_iv = Utils.findRequiredViewAsType(source, R.id.signature_iv, "field 'signature_iv'", ImageView.class);
        target.data_2_tv = Utils.findRequiredViewAsType(source, R.id.data_2_tv, "field 'data_2_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and then cleared, so a second call to unbind hits the
        // null check and throws.
        EmrDesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to its views. After this point,
        // handleData must not run, or it would dereference null fields.
        target.consumer_name_tv = null;
        target.consumer_sex_tv = null;
        target.consumer_age_tv = null;
        target.consumer_birth_tv = null;
        target.consumer_department_tv = null;
        target.consumer_time_tv = null;
        target.consumer_diagType_tv = null;
        target.consumer_diagnosis_tv = null;
        target.consumer_guominshi_tv = null;
        target.consumer_zhusu_tv = null;
        target.consumer_diagDesc_tv = null;
        target.consumer_xianbingshi_tv = null;
        target.consumer_jibingcode_tv = null;
        target.consumer_jiwangshi_tv = null;
        target.consumer_hcpName_tv = null;
        target.signature_iv = null;
        target.data_2_tv = null;
    }
}
