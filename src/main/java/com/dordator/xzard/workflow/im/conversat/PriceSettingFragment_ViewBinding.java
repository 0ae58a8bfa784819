/*
 * Connects PriceSettingFragment's three TextView fields to views found by id under the given root,
 * and routes clicks on modify_price to modifyPrice through a debouncing listener. unbind may run
 * once; it nulls the fields and removes the listener, so the fragment no longer references these
 * views.
 */
package com.dordator.xzard.workflow.im.conversat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class PriceSettingFragment_ViewBinding implements Unbinder {
  private PriceSettingFragment target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View view7f09049a;

  public PriceSettingFragment_ViewBinding(final PriceSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // text names the field in that error.
    target.consumerName = Utils.findRequiredViewAsType(source, R.id.consumer_name, "field 'consumerName'", TextView.class);
    target.consumerPrice = Utils.findRequiredViewAsType(source, R.id.consumer_price, "field 'consumerPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_price, "field 'modifyPriceTextView' and method 'modifyPrice'");
    target.modifyPriceTextView = Utils.castView(view, R.id.modify_price, "field 'modifyPriceTextView'", TextView.class);
    view7f09049a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPrice();
      }
    });
  }

  @Override
  public void unbind() {
    PriceSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consumerName = null;
    target.consumerPrice = null;
    target.modifyPriceTextView = null;

    view7f09049a.setOnClickListener(null);
    view7f09049a = null;
  }
}
