/*
 * Binds the fragment's views by id and releases them. The constructor looks up each view under the
 * given source view and assigns it to the matching field, and unbind nulls those fields. The
 * fragment is held as target only until unbind, so a second unbind is rejected.
 */
package com.dordator.xzard.workflow.approve.second.perm;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public final class WorkPermFragment_ViewBinding implements Unbinder {
  private WorkPermFragment target;

  @UiThread
  public WorkPermFragment_ViewBinding(WorkPermFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field's name if the id is absent from source or the
    // view is not of the given class, so the layout must contain all nine views.
    target.backView = Utils.findRequiredViewAsType(source, R.id.back, "field 'backView'", ImageView.class);
    target.frontView = Utils.findRequiredViewAsType(source, R.id.front, "field 'frontView'", ImageView.class);
    target.reject_txt = Utils.findRequiredViewAsType(source, R.id.reject_txt, "field 'reject_txt'", TextView.class);
    target.tv_upload_again = Utils.findRequiredViewAsType(source, R.id.tv_upload_again, "field 'tv_upload_again'", TextView.class);
    target.work_perm = Utils.findRequiredViewAsType(source, R.id.work_perm, "field 'work_perm'", TextView.class);
    target.tv_status_info_hint = Utils.findRequiredViewAsType(source, R.id.tv_status_info_hint, "field 'tv_status_info_hint'", TextView.class);
    target.ffssss = Utils.findRequiredViewAsType(source, R.id.ffssss, "field 'ffssss'", TextView.class);
    target.bt_submit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'bt_submit'", Button.class);
    target.g_top_tip = Utils.findRequiredViewAsType(source, R.id.g_top_tip, "field 'g_top_tip'", Group.class);
  }

  @Override
  public void unbind() {
    WorkPermFragment target = this.target;
    // target is cleared before the fields, so calling unbind twice throws IllegalStateException
    // instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.frontView = null;
    target.reject_txt = null;
    target.tv_upload_again = null;
    target.work_perm = null;
    target.tv_status_info_hint = null;
    target.ffssss = null;
    target.bt_submit = null;
    target.g_top_tip = null;
  }
}
