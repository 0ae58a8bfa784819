/*
 * Butter Knife view binding for GroupDetailFragment: the constructor finds the three views in the
 * inflated layout and assigns them to the fragment's fields, and connects the delete button to
 * clickDelete. unbind clears those fields and the listener.
 */
package com.dordator.xzard.workflow.home.patient.group;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class GroupDetailFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind is detected.
   */
  private GroupDetailFragment target;

  /**
   * Keeps the delete button so unbind can remove its click listener.
   */
  private View view2131296494;

  @UiThread
  public GroupDetailFragment_ViewBinding(final GroupDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or has another type; the text names the field in
    // the message.
    target.group_name_txt = Utils.findRequiredViewAsType(source, R.id.group_name_txt, "field 'group_name_txt'", TextView.class);
    target.group_num_txt = Utils.findRequiredViewAsType(source, R.id.group_num_txt, "field 'group_num_txt'", TextView.class);
    target.group_member_rec = Utils.findRequiredViewAsType(source, R.id.group_member_rec, "field 'group_member_rec'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'clickDelete'");
    view2131296494 = view;
    // A debouncing listener, so a quick double tap does not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailFragment target = this.target;
    // Bindings can be released only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group_name_txt = null;
    target.group_num_txt = null;
    target.group_member_rec = null;

    view2131296494.setOnClickListener(null);
    view2131296494 = null;
  }
}
