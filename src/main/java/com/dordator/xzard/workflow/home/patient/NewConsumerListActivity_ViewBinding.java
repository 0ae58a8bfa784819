/*
 * Finds the swipe-refresh layout and the recycler view by resource id under the activity's window
 * or a given root view, and stores them in the activity's fields. unbind nulls those fields and
 * the held target, and a second unbind throws IllegalStateException.
 */
package com.dordator.xzard.workflow.home.patient;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewConsumerListActivity_ViewBinding implements Unbinder {
  private NewConsumerListActivity target;

  public NewConsumerListActivity_ViewBinding(NewConsumerListActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public NewConsumerListActivity_ViewBinding(NewConsumerListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or has the wrong type, naming the field
    // in the message.
    target.srl_view = Utils.findRequiredViewAsType(source, 2131298128, "field 'srl_view'", SwipeRefreshLayout.class);
    target.rec_view = Utils.findRequiredViewAsType(source, 2131297833, "field 'rec_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewConsumerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl_view = null;
    target.rec_view = null;
  }
}
