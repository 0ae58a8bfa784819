/*
 * Binds the fragment's RecyclerView field to the view with id rec_data inside the given root view,
 * and clears that field again on unbind. Unbind may run only once: a second call finds the target
 * already nulled and throws IllegalStateException.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class IntegrateCountFragment_ViewBinding implements Unbinder {
  private IntegrateCountFragment target;

  @UiThread
  public IntegrateCountFragment_ViewBinding(IntegrateCountFragment target, View source) {
    this.target = target;

    target.rec_data = Utils.findRequiredViewAsType(source, R.id.rec_data, "field 'rec_data'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegrateCountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rec_data = null;
  }
}
