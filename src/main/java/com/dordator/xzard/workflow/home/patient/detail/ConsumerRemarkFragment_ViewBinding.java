/*
 * Binds the remark fragment's EditText and the message view within a given root. A click on that
 * view reaches sendMessage through a debouncing listener. unbind clears both bindings and may be
 * called only once.
 */
package com.dordator.xzard.workflow.home.patient.detail;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public final class ConsumerRemarkFragment_ViewBinding implements Unbinder {
  private ConsumerRemarkFragment target;

  private View view2131297533;

  @UiThread
  public ConsumerRemarkFragment_ViewBinding(final ConsumerRemarkFragment target, View source) {
    this.target = target;

    View view;
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    // Fails if source has no view with this id.
    view = Utils.findRequiredView(source, 2131297533, "method 'sendMessage'");
    view2131297533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
  }

  @Override
  public void unbind() {
    ConsumerRemarkFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remark = null;

    // Detaching the listener drops the anonymous listener's reference to the fragment.
    view2131297533.setOnClickListener(null);
    view2131297533 = null;
  }
}
