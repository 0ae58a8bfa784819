/*
 * Connects WithDrawActivity's annotated fields to the views in its layout and routes submit-button
 * clicks to performWithdraw. unbind undoes both. The one-argument constructor searches the
 * window's decor view. Each lookup throws if the id is missing or the view has the wrong type, and
 * names the field in the message.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class WithDrawActivity_ViewBinding implements Unbinder {
  private WithDrawActivity target;

  /**
   * The submit view is kept so unbind can detach its click listener after the target's field is
   * cleared.
   */
  private View submitView;

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
    this.target = target;

    View view;
    target.withdraw_account_txt = Utils.findRequiredViewAsType(source, R.id.withdraw_account_txt, "field 'withdraw_account_txt'", TextView.class);
    target.selectAccount = Utils.findRequiredViewAsType(source, R.id.select_account, "field 'selectAccount'", TextView.class);
    target.withdrawBonusTextView = Utils.findRequiredViewAsType(source, R.id.tv_can_withdraw, "field 'withdrawBonusTextView'", TextView.class);
    target.withdrawBonus = Utils.findRequiredViewAsType(source, R.id.withdrawBonus, "field 'withdrawBonus'", EditText.class);
    target.remindIdAuth = Utils.findRequiredView(source, R.id.personalInfo, "field 'remindIdAuth'");
    target.personInfoBtn = Utils.findRequiredViewAsType(source, R.id.personInfoBtn, "field 'personInfoBtn'", TextView.class);
    target.withdraw_notice_txt = Utils.findRequiredViewAsType(source, R.id.withdraw_notice_txt, "field 'withdraw_notice_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'performWithdraw'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    submitView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another one,
    // which adds to the isApplying guard in performWithdraw.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performWithdraw();
      }
    });
  }

  @Override
  public void unbind() {
    WithDrawActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withdraw_account_txt = null;
    target.selectAccount = null;
    target.withdrawBonusTextView = null;
    target.withdrawBonus = null;
    target.remindIdAuth = null;
    target.personInfoBtn = null;
    target.withdraw_notice_txt = null;
    target.submitBtn = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
