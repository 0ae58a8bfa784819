/*
 * Connects GroupDetailActivity's @BindView fields to views in its layout: the constructor looks up
 * each id under the given root, casts it to the field's type and fails on a missing view, and
 * unbind clears the fields again. The one-argument constructor uses the activity window's decor
 * view as the root, so the content view must already be set.
 */
package com.dordator.xzard.workflow.home.patient.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  private GroupDetailActivity target;

  @UiThread
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target, View source) {
    this.target = target;

    target.group_name_txt = Utils.findRequiredViewAsType(source, R.id.group_name_txt, "field 'group_name_txt'", EditText.class);
    target.group_num_txt = Utils.findRequiredViewAsType(source, R.id.group_num_txt, "field 'group_num_txt'", TextView.class);
    target.group_member_rec = Utils.findRequiredViewAsType(source, R.id.group_member_rec, "field 'group_member_rec'", RecyclerView.class);
    target.etClearImage = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'etClearImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group_name_txt = null;
    target.group_num_txt = null;
    target.group_member_rec = null;
    target.etClearImage = null;
  }
}
