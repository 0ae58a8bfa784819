/*
 * Attaches the frequency fragment's three TextView fields and its single OnClick handler to views
 * looked up by id in the inflated layout, and later detaches them. The constructor fills the
 * fields first, then gives each of the five clickable views a debouncing listener that forwards to
 * the same OnClick, which tells the views apart by id. unbind clears the fields and listeners and
 * may run only once.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail.self;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class RpFrequencyBySelfFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as a bound flag: unbind sets it to null, and a second unbind then throws.
   */
  private RpFrequencyBySelfFragment target;

  /**
   * Each clickable view is kept so that unbind can later remove the listener it was given.
   */
  private View view2131297699;

  private View view2131297700;

  private View view2131297924;

  private View view2131297028;

  private View view2131297029;

  @UiThread
  public RpFrequencyBySelfFragment_ViewBinding(final RpFrequencyBySelfFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is missing from the layout or the
    // view is not a TextView, so the layout must contain all of these ids.
    target.every_time_content = Utils.findRequiredViewAsType(source, R.id.every_time_content, "field 'every_time_content'", TextView.class);
    target.num_content = Utils.findRequiredViewAsType(source, R.id.num_content, "field 'num_content'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_minus_txt, "method 'OnClick'");
    view2131297699 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to the fragment.
    // Tapping plus twice very quickly may therefore count once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_plus_txt, "method 'OnClick'");
    view2131297700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unit_llt, "method 'OnClick'");
    view2131297924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_minus_txt, "method 'OnClick'");
    view2131297028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_plus_txt, "method 'OnClick'");
    view2131297029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RpFrequencyBySelfFragment target = this.target;
    // Guards against a double unbind. Target is cleared before the fields so that a repeated call
    // fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.every_time_content = null;
    target.num_content = null;
    target.unit = null;

    // Removing the listeners drops the anonymous objects that capture target, so the views no
    // longer refer to the fragment.
    view2131297699.setOnClickListener(null);
    view2131297699 = null;
    view2131297700.setOnClickListener(null);
    view2131297700 = null;
    view2131297924.setOnClickListener(null);
    view2131297924 = null;
    view2131297028.setOnClickListener(null);
    view2131297028 = null;
    view2131297029.setOnClickListener(null);
    view2131297029 = null;
  }
}
