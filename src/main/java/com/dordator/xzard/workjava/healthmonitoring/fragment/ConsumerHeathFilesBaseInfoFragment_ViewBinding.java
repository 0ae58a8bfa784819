/*
 * Collects the name, sex, birthday and phone TextViews of a ConsumerHeathFilesBaseInfoFragment
 * into its textViews list, in that order. The list is dropped on unbind.
 */
package com.dordator.xzard.workjava.healthmonitoring.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class ConsumerHeathFilesBaseInfoFragment_ViewBinding implements Unbinder {
  private ConsumerHeathFilesBaseInfoFragment target;

  @UiThread
  public ConsumerHeathFilesBaseInfoFragment_ViewBinding(
      ConsumerHeathFilesBaseInfoFragment target, View source) {
    this.target = target;

    // Each lookup is required and fails on a missing id. listFilteringNull keeps the order, so
    // textViews.get(0) is the name view and get(3) is the phone view.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.sex_txt, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.brithday_txt, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.phone_txt, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumerHeathFilesBaseInfoFragment target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViews = null;
  }
}
