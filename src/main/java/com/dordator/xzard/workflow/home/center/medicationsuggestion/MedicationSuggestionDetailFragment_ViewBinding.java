/*
 * Binds MedicationSuggestionDetailFragment's recycler view and send button from its root view, and
 * routes send-button clicks to clickSend. unbind undoes both.
 */
package com.dordator.xzard.workflow.home.center.medicationsuggestion;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class MedicationSuggestionDetailFragment_ViewBinding implements Unbinder {
  private MedicationSuggestionDetailFragment target;

  /**
   * Kept so unbind can remove the click listener after the target's field has been nulled.
   */
  private View sendBtnView;

  @UiThread
  public MedicationSuggestionDetailFragment_ViewBinding(
      final MedicationSuggestionDetailFragment target, View source) {
    this.target = target;

    View view;
    target.suggestion_rec = Utils.findRequiredViewAsType(source, R.id.suggestion_rec, "field 'suggestion_rec'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'send_btn' and method 'clickSend'");
    target.send_btn = Utils.castView(view, R.id.send_btn, "field 'send_btn'", Button.class);
    sendBtnView = view;
    // ButterKnife's debouncing listener drops clicks that follow one another too quickly, so a
    // fast double tap reaches clickSend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicationSuggestionDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestion_rec = null;
    target.send_btn = null;

    // Detaching the listener drops the anonymous listener's reference to the fragment.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
