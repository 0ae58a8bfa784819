/*
 * Binds the two views of ConsumerHeathFilesActivity to its fields using ButterKnife's Unbinder
 * contract: the constructors look the views up, and unbind clears them.
 */
package com.dordator.xzard.workjava.healthmonitoring.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dordator.xzard.R;

public class ConsumerHeathFilesActivity_ViewBinding implements Unbinder {
  private ConsumerHeathFilesActivity target;

  public ConsumerHeathFilesActivity_ViewBinding(ConsumerHeathFilesActivity target) {
    // Looks the views up in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ConsumerHeathFilesActivity_ViewBinding(ConsumerHeathFilesActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has a
    // different type.
    target.health_file_tlt = Utils.findRequiredViewAsType(source, R.id.health_file_tlt, "field 'health_file_tlt'", TabLayout.class);
    target.health_file_vp = Utils.findRequiredViewAsType(source, R.id.health_file_vp, "field 'health_file_vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ConsumerHeathFilesActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.health_file_tlt = null;
    target.health_file_vp = null;
  }
}
