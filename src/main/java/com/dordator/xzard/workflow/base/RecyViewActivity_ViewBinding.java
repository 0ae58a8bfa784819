/*
 * Binds a RecyViewActivity's swipe-refresh layout and recycler view through ButterKnife's Unbinder
 * contract. It fills the srl_view and rec_view fields from a view tree and nulls them on unbind.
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

public class RecyViewActivity_ViewBinding implements Unbinder {
  private RecyViewActivity target;

  @UiThread
  public RecyViewActivity_ViewBinding(RecyViewActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecyViewActivity_ViewBinding(RecyViewActivity target, View source) {
    this.target = target;

    target.srl_view = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srl_view'", SwipeRefreshLayout.class);
    target.rec_view = Utils.findRequiredViewAsType(source, R.id.rec_view, "field 'rec_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind call hit the exception above.
    this.target = null;

    target.srl_view = null;
    target.rec_view = null;
  }
}
