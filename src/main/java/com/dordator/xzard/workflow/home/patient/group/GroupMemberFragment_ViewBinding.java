/*
 * Binds GroupMemberFragment's three view fields by id from the inflated layout and clears them
 * again on unbind.
 */
package com.dordator.xzard.workflow.home.patient.group;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.sidebar.SideBar;

public class GroupMemberFragment_ViewBinding implements Unbinder {
  private GroupMemberFragment target;

  @UiThread
  public GroupMemberFragment_ViewBinding(GroupMemberFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // hold all three views.
    target.member_rec = Utils.findRequiredViewAsType(source, R.id.member_rec, "field 'member_rec'", RecyclerView.class);
    target.contract_sidrbar = Utils.findRequiredViewAsType(source, R.id.contract_sidrbar, "field 'contract_sidrbar'", SideBar.class);
    target.click_txt = Utils.findRequiredViewAsType(source, R.id.click_txt, "field 'click_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMemberFragment target = this.target;
    // Target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.member_rec = null;
    target.contract_sidrbar = null;
    target.click_txt = null;
  }
}
