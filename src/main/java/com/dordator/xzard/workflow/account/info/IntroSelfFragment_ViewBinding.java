/*
 * Binds the four view fields of IntroSelfFragment by looking each one up by id in the given root
 * view, and clears them again on unbind.
 */
package com.dordator.xzard.workflow.account.info;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public final class IntroSelfFragment_ViewBinding implements Unbinder {
  private IntroSelfFragment target;

  @UiThread
  public IntroSelfFragment_ViewBinding(IntroSelfFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or belongs to the wrong view type. The
    // quoted field name is used in that error message.
    target.introSelfTextView = Utils.findRequiredViewAsType(source, R.id.introSelfText, "field 'introSelfTextView'", EditText.class);
    target.skillTextView = Utils.findRequiredViewAsType(source, R.id.virtueSelfText, "field 'skillTextView'", EditText.class);
    target.introductionView = Utils.findRequiredViewAsType(source, R.id.finishIntro, "field 'introductionView'", TextView.class);
    target.goodAtView = Utils.findRequiredViewAsType(source, R.id.finishIntro1, "field 'goodAtView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroSelfFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introSelfTextView = null;
    target.skillTextView = null;
    target.introductionView = null;
    target.goodAtView = null;
  }
}
