/*
 * Connects UserInfoFragment's view fields to views found under a given root and clears them again.
 * The constructor looks up each required id in source and casts it to TextView; halfLengthTv comes
 * from the authPhotoBtn id. unbind nulls every field and the target reference, so a second unbind
 * throws IllegalStateException.
 */
package com.dordator.xzard.workflow.account.info;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public final class UserInfoFragment_ViewBinding implements Unbinder {
    private UserInfoFragment target;

    @UiThread
    public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
        this.target = target;

        // A lookup fails with an exception if the id is absent or the view is not a TextView; the
        // quoted text names the field in that message.
        target.intro_hint_txt = Utils.findRequiredViewAsType(source, R.id.intro_hint_txt, "field 'intro_hint_txt'", TextView.class);
        target.id_card_hint_txt = Utils.findRequiredViewAsType(source, R.id.id_card_hint_txt, "field 'id_card_hint_txt'", TextView.class);
        target.work_card_hint_txt = Utils.findRequiredViewAsType(source, R.id.work_card_hint_txt, "field 'work_card_hint_txt'", TextView.class);
        target.workPermTv = Utils.findRequiredViewAsType(source, R.id.workPermTv, "field 'workPermTv'", TextView.class);
        target.idCardTv = Utils.findRequiredViewAsType(source, R.id.idCardTv, "field 'idCardTv'", TextView.class);
        target.physicianLicenseTv = Utils.findRequiredViewAsType(source, R.id.physicianLicenseTv, "field 'physicianLicenseTv'", TextView.class);
        target.halfLengthTv = Utils.findRequiredViewAsType(source, R.id.authPhotoBtn, "field 'halfLengthTv'", TextView.class);
        target.finishIntro = Utils.findRequiredViewAsType(source, R.id.finishIntro, "field 'finishIntro'", TextView.class);
    }

    @Override
    public void unbind() {
        UserInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.intro_hint_txt = null;
        target.id_card_hint_txt = null;
        target.work_card_hint_txt = null;
        target.workPermTv = null;
        target.idCardTv = null;
        target.physicianLicenseTv = null;
        target.halfLengthTv = null;
        target.finishIntro = null;
    }
}
