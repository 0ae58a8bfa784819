/*
 * Attaches the unit fragment's EditText field to the view with its id, which must exist in the
 * layout, and clears it on unbind. A second unbind throws.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail.self;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class RpUnitBySelfFragment_ViewBinding implements Unbinder {
  private RpUnitBySelfFragment target;

  @UiThread
  public RpUnitBySelfFragment_ViewBinding(RpUnitBySelfFragment target, View source) {
    this.target = target;

    target.useunit_edit = Utils.findRequiredViewAsType(source, R.id.useunit_edit, "field 'useunit_edit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RpUnitBySelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useunit_edit = null;
  }
}
