/*
 * Looks up the three share-sheet views in source and hooks each one to a ShareDialog method
 * through a debouncing click listener. It keeps the views so that unbind can detach them, and
 * unbind must be called only once.
 */
package com.dordator.xzard.workflow;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

/**
 * Wires the cancel, WeChat and moments views of the share sheet to the dialog's methods.
 */
public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View cancelView;

  private View wechatView;

  private View momentsView;

  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // This throws if source has no view with this id; the quoted text names the method in that
    // error.
    view = Utils.findRequiredView(source, R.id.btn_share_cancel, "method 'clickCancel'");
    cancelView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick calls the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_wechat, "method 'clickWechat'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_moments, "method 'clickMoments'");
    momentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickMoments();
      }
    });
  }

  @Override
  public void unbind() {
    ShareDialog target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners and fields drops the references to the dialog held by the anonymous
    // listeners and by this object.
    cancelView.setOnClickListener(null);
    cancelView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    momentsView.setOnClickListener(null);
    momentsView = null;
  }
}
