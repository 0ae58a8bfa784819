/*
 * Attaches the usage fragment's two TextView fields and routes clicks on the two row containers to
 * its OnClick through debouncing listeners. The fields are found first, then the listeners are
 * set. unbind clears the fields, removes both listeners and throws if called again.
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

public class RpUsageBySelfFragment_ViewBinding implements Unbinder {
  private RpUsageBySelfFragment target;

  /**
   * Kept so that unbind can remove the listener from this view.
   */
  private View view2131297938;

  private View view2131297943;

  @UiThread
  public RpUsageBySelfFragment_ViewBinding(final RpUsageBySelfFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception if the id is missing or the view is not a TextView.
    target.use_time_txt = Utils.findRequiredViewAsType(source, R.id.use_time_txt, "field 'use_time_txt'", TextView.class);
    target.use_way_txt = Utils.findRequiredViewAsType(source, R.id.use_way_txt, "field 'use_way_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.use_time_llt, "method 'OnClick'");
    view2131297938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_way_llt, "method 'OnClick'");
    view2131297943 = view;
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
    RpUsageBySelfFragment target = this.target;
    // Guards against a double unbind. Target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.use_time_txt = null;
    target.use_way_txt = null;

    // Removing the listeners drops the anonymous objects that hold target, so the rows no longer
    // reach the fragment.
    view2131297938.setOnClickListener(null);
    view2131297938 = null;
    view2131297943.setOnClickListener(null);
    view2131297943 = null;
  }
}
