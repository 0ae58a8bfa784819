/*
 * Connects WithdrawFragment's bound fields to views inside the given root view. It wires the
 * withdraw button to performWithdraw through a debouncing listener that ignores rapid repeated
 * taps. unbind nulls every bound field and detaches the button listener, and it throws if it is
 * called a second time.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class WithdrawFragment_ViewBinding implements Unbinder {
  private WithdrawFragment target;

  /**
   * Kept so that unbind can remove the click listener, which would otherwise keep a reference from
   * the button to the fragment.
   */
  private View performWithdrawView;

  @UiThread
  public WithdrawFragment_ViewBinding(final WithdrawFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has the wrong type, and names the
    // field in the message.
    target.withdraw_account_txt = Utils.findRequiredViewAsType(source, R.id.withdraw_account_txt, "field 'withdraw_account_txt'", TextView.class);
    target.selectAccount = Utils.findRequiredViewAsType(source, R.id.select_account, "field 'selectAccount'", TextView.class);
    target.withdrawBonus = Utils.findRequiredViewAsType(source, R.id.withdrawBonus, "field 'withdrawBonus'", EditText.class);
    target.remindIdAuth = Utils.findRequiredView(source, R.id.remindIdAuth, "field 'remindIdAuth'");
    target.personInfoBtn = Utils.findRequiredViewAsType(source, R.id.personInfoBtn, "field 'personInfoBtn'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider_0, "field 'divider'");
    target.withdraw_notice_txt = Utils.findRequiredViewAsType(source, R.id.withdraw_notice_txt, "field 'withdraw_notice_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_perform_withdraw, "method 'performWithdraw'");
    performWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performWithdraw();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawFragment target = this.target;
    // The target is nulled right after this check, so any second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withdraw_account_txt = null;
    target.selectAccount = null;
    target.withdrawBonus = null;
    target.remindIdAuth = null;
    target.personInfoBtn = null;
    target.divider = null;
    target.withdraw_notice_txt = null;

    performWithdrawView.setOnClickListener(null);
    performWithdrawView = null;
  }
}
