/*
 * Binds AddBankActivity's four inputs, next button and second tip text to its fields, and forwards
 * debounced clicks on the button to performNextStep. unbind clears every bound field, removes that
 * one listener, and throws if it is called a second time.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class AddBankActivity_ViewBinding implements Unbinder {
  private AddBankActivity target;

  private View nextStepClickView;

  /**
   * Looks views up under the window's decor view, which requires the activity's layout to be set
   * first.
   */
  public AddBankActivity_ViewBinding(AddBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddBankActivity_ViewBinding(AddBankActivity target, View source) {
    this.target = target;

    View view;
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", EditText.class);
    target.inputAccount = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'inputAccount'", EditText.class);
    target.inputBank = Utils.findRequiredViewAsType(source, R.id.input_bank, "field 'inputBank'", EditText.class);
    target.inputBankName = Utils.findRequiredViewAsType(source, R.id.input_bank_name, "field 'inputBankName'", EditText.class);
    // The button is looked up once and used both for the field and for the click listener. The
    // reference is kept in nextStepClickView so unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStepBtn' and method 'performNextStep'");
    target.nextStepBtn = Utils.castView(view, R.id.next_step, "field 'nextStepBtn'", Button.class);
    nextStepClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performNextStep();
      }
    });
    target.tip2 = Utils.findRequiredViewAsType(source, R.id.tip2, "field 'tip2'", TextView.class);
  }

  @Override
  public void unbind() {
    AddBankActivity target = this.target;
    // A null target means this binding has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputName = null;
    target.inputAccount = null;
    target.inputBank = null;
    target.inputBankName = null;
    target.nextStepBtn = null;
    target.tip2 = null;

    nextStepClickView.setOnClickListener(null);
    nextStepClickView = null;
  }
}
