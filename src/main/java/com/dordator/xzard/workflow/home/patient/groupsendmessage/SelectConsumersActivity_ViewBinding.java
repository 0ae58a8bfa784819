/*
 * Binds SelectConsumersActivity's views by id and wires the complete button to clickComplete
 * through a debouncing click listener, following ButterKnife's Unbinder contract. unbind clears
 * these fields and the listener, and may run only once.
 */
package com.dordator.xzard.workflow.home.patient.groupsendmessage;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class SelectConsumersActivity_ViewBinding implements Unbinder {
  private SelectConsumersActivity target;

  /**
   * Holds the complete button so unbind can remove its click listener.
   */
  private View view2131296623;

  public SelectConsumersActivity_ViewBinding(SelectConsumersActivity target) {
    // Without an explicit root, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelectConsumersActivity_ViewBinding(final SelectConsumersActivity target, View source) {
    this.target = target;

    View view;
    target.rec_view = Utils.findRequiredViewAsType(source, R.id.rec_region, "field 'rec_view'", RecyclerView.class);
    target.all_check = Utils.findRequiredViewAsType(source, R.id.all_check, "field 'all_check'", CheckBox.class);
    // The button is found once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'complete_btn' and method 'clickComplete'");
    target.complete_btn = Utils.castView(view, R.id.complete_btn, "field 'complete_btn'", Button.class);
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComplete();
      }
    });
  }

  @Override
  public void unbind() {
    SelectConsumersActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rec_view = null;
    target.all_check = null;
    target.complete_btn = null;

    view2131296623.setOnClickListener(null);
    view2131296623 = null;
  }
}
