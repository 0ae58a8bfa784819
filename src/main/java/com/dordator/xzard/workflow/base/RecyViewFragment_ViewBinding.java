/*
 * Binds a RecyViewFragment's swipe-refresh layout and recycler view through ButterKnife's
 * Unbinder. Both are looked up under a caller-supplied root view and nulled on unbind.
 */
package com.dordator.xzard.workflow.base;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class RecyViewFragment_ViewBinding implements Unbinder {
  private RecyViewFragment target;

  @UiThread
  public RecyViewFragment_ViewBinding(RecyViewFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type, so the
    // fragment's layout must contain both ids.
    target.srl_view = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srl_view'", SwipeRefreshLayout.class);
    target.rec_view = Utils.findRequiredViewAsType(source, R.id.rec_view, "field 'rec_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl_view = null;
    target.rec_view = null;
  }
}
