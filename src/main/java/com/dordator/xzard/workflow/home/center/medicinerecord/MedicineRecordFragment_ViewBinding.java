/*
 * Looks up the swipe-refresh layout and the recycler view in a fragment's root view and stores
 * them in the fragment's fields, then clears those fields again on unbind.
 */
package com.dordator.xzard.workflow.home.center.medicinerecord;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class MedicineRecordFragment_ViewBinding implements Unbinder {
  private MedicineRecordFragment target;

  @UiThread
  public MedicineRecordFragment_ViewBinding(MedicineRecordFragment target, View source) {
    this.target = target;

    target.swiprl = Utils.findRequiredViewAsType(source, R.id.swiprl, "field 'swiprl'", SwipeRefreshLayout.class);
    target.rec_view = Utils.findRequiredViewAsType(source, R.id.rec_view, "field 'rec_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineRecordFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null, so
    // unbinding can happen only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiprl = null;
    target.rec_view = null;
  }
}
