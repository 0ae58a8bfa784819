/*
 * Binds GroupSendChooseMemberFragment's list, all box and complete button by id, routes the
 * button's clicks to clickComplete, and undoes both on unbind.
 */
package com.dordator.xzard.workflow.home.patient.groupsendmessage;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class GroupSendChooseMemberFragment_ViewBinding implements Unbinder {
  private GroupSendChooseMemberFragment target;

  private View view2131296443;

  @UiThread
  public GroupSendChooseMemberFragment_ViewBinding(final GroupSendChooseMemberFragment target,
      View source) {
    this.target = target;

    View view;
    target.rec_view = Utils.findRequiredViewAsType(source, R.id.rec_view, "field 'rec_view'", RecyclerView.class);
    target.all_check = Utils.findRequiredViewAsType(source, R.id.all_check, "field 'all_check'", CheckBox.class);
    // The button is looked up once as a plain view so that it serves both as the field and as the
    // click target.
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'complete_btn' and method 'clickComplete'");
    target.complete_btn = Utils.castView(view, R.id.complete_btn, "field 'complete_btn'", Button.class);
    // Kept so that unbind can detach the click listener after the fragment's fields are cleared.
    view2131296443 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one double tap
    // does not run clickComplete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComplete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSendChooseMemberFragment target = this.target;
    // Target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rec_view = null;
    target.all_check = null;
    target.complete_btn = null;

    // Detaching the listener stops a later click from calling clickComplete on the unbound
    // fragment.
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
  }
}
