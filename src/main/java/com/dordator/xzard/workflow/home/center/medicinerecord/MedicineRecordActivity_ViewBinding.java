/*
 * Finds the record ViewPager and TabLayout of MedicineRecordActivity in the given root view and
 * stores them on the activity. unbind nulls both again. No click listeners are attached, so there
 * is nothing else to release.
 */
package com.dordator.xzard.workflow.home.center.medicinerecord;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class MedicineRecordActivity_ViewBinding implements Unbinder {
  private MedicineRecordActivity target;

  @UiThread
  public MedicineRecordActivity_ViewBinding(MedicineRecordActivity target) {
    // With no root given, the whole window content is searched, so both ids must be in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicineRecordActivity_ViewBinding(MedicineRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout mismatch shows up at bind time.
    target.medicine_record_vp = Utils.findRequiredViewAsType(source, R.id.medicine_record_vp, "field 'medicine_record_vp'", ViewPager.class);
    target.medicine_record_tb = Utils.findRequiredViewAsType(source, R.id.medicine_record_tb, "field 'medicine_record_tb'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineRecordActivity target = this.target;
    // A repeated unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medicine_record_vp = null;
    target.medicine_record_tb = null;
  }
}
