/*
 * Binds AddAliPayActivity's toolbar, name input and next button, and routes debounced clicks on
 * the button to performNextStep. unbind clears those fields, removes the listener, and throws if
 * it is called a second time.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class AddAliPayActivity_ViewBinding implements Unbinder {
  private AddAliPayActivity target;

  private View nextStepClickView;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set when
   * this runs.
   */
  public AddAliPayActivity_ViewBinding(AddAliPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddAliPayActivity_ViewBinding(AddAliPayActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'performNextStep'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", Button.class);
    // Kept so unbind can remove the listener after the activity's own field is cleared.
    nextStepClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performNextStep();
      }
    });
  }

  @Override
  public void unbind() {
    AddAliPayActivity target = this.target;
    // A null target means unbind has already run once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.inputName = null;
    target.nextStep = null;

    nextStepClickView.setOnClickListener(null);
    nextStepClickView = null;
  }
}
