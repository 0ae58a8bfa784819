/*
 * Links MyBaseActivity's title_bar view to its mCustomTitleBar field, searching the window decor
 * view when no source view is given. Unbinding clears the field, and a second unbind throws
 * because the target reference is already null.
 */
package com.dordator.xzard.workflow.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.widget.CustomTitleBar;

public class MyBaseActivity_ViewBinding implements Unbinder {
  private MyBaseActivity target;

  public MyBaseActivity_ViewBinding(MyBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyBaseActivity_ViewBinding(MyBaseActivity target, View source) {
    this.target = target;

    // If no view with this id exists in source, this call throws, and the error message names the
    // field.
    target.mCustomTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mCustomTitleBar'", CustomTitleBar.class);
  }

  @Override
  public void unbind() {
    MyBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomTitleBar = null;
  }
}
