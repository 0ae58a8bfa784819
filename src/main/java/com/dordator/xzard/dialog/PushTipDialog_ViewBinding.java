/*
 * Connects two views in the PushTipDialog layout to the dialog's close and open methods, and
 * unbind detaches them again. Clicks go through DebouncingOnClickListener, which drops a second
 * click arriving before the first has been handled.
 */
package com.dordator.xzard.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class PushTipDialog_ViewBinding implements Unbinder {
  private PushTipDialog target;

  private View closeView;

  private View openView;

  public PushTipDialog_ViewBinding(PushTipDialog target) {
    // Uses the dialog window's decor view as the search root, so the window must exist when the
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public PushTipDialog_ViewBinding(final PushTipDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.push_id_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.push_id_open, "method 'open'");
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.open();
      }
    });
  }

  @Override
  public void unbind() {
    PushTipDialog target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    openView.setOnClickListener(null);
    openView = null;
  }
}
