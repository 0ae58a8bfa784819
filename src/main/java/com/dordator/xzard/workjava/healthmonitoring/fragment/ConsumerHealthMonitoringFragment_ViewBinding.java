/*
 * Binds the swipe layout and RecyclerView of a ConsumerHealthMonitoringFragment by id from the
 * given root view and nulls both fields on unbind. Construction fails when either id is missing or
 * its view has another type.
 */
package com.dordator.xzard.workjava.healthmonitoring.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class ConsumerHealthMonitoringFragment_ViewBinding implements Unbinder {
  private ConsumerHealthMonitoringFragment target;

  @UiThread
  public ConsumerHealthMonitoringFragment_ViewBinding(ConsumerHealthMonitoringFragment target,
      View source) {
    this.target = target;

    target.swipeview = Utils.findRequiredViewAsType(source, R.id.swipeview, "field 'swipeview'", SwipeRefreshLayout.class);
    target.rec_view = Utils.findRequiredViewAsType(source, R.id.rec_view, "field 'rec_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumerHealthMonitoringFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeview = null;
    target.rec_view = null;
  }
}
