/*
 * Binds the compose fragment's view fields to the inflated layout by id, with type checks, and
 * wires debounced clicks. sends_llt and add_img call clickToSelect, send_btn calls clickToSend and
 * suggestion_clt calls clickSuggestion. Clickable views are kept in fields so unbind can detach
 * their listeners. unbind also nulls the fragment's fields, and it can run only once.
 */
package com.dordator.xzard.workflow.home.patient.groupsendmessage;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class GroupSendMessageFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as the guard against a second unbind.
   */
  private GroupSendMessageFragment target;

  /**
   * This and the next three fields keep the clickable views only so unbind can remove their
   * listeners.
   */
  private View view2131297490;

  private View view2131297484;

  private View view2131297537;

  private View view2131297488;

  @UiThread
  public GroupSendMessageFragment_ViewBinding(final GroupSendMessageFragment target, View source) {
    this.target = target;

    View view;
    // A missing view makes findRequiredView throw, with a message naming the field and method it
    // was for.
    view = Utils.findRequiredView(source, R.id.sends_llt, "field 'sends_llt' and method 'clickToSelect'");
    target.sends_llt = Utils.castView(view, R.id.sends_llt, "field 'sends_llt'", LinearLayout.class);
    view2131297490 = view;
    // Debounced so a rapid repeat tap does not start the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToSelect();
      }
    });
    target.time_txt = Utils.findRequiredViewAsType(source, R.id.time_txt, "field 'time_txt'", TextView.class);
    target.text_listener_txt = Utils.findRequiredViewAsType(source, R.id.text_listener_txt, "field 'text_listener_txt'", TextView.class);
    target.send_edit = Utils.findRequiredViewAsType(source, R.id.send_edit, "field 'send_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'send_btn' and method 'clickToSend'");
    target.send_btn = Utils.castView(view, R.id.send_btn, "field 'send_btn'", Button.class);
    view2131297484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.suggestion_clt, "field 'suggestion_clt' and method 'clickSuggestion'");
    target.suggestion_clt = Utils.castView(view, R.id.suggestion_clt, "field 'suggestion_clt'", ConstraintLayout.class);
    view2131297537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSuggestion();
      }
    });
    // add_img has no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.add_img, "method 'clickToSelect'");
    view2131297488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToSelect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSendMessageFragment target = this.target;
    // A second unbind throws instead of failing later on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.sends_llt = null;
    target.time_txt = null;
    target.text_listener_txt = null;
    target.send_edit = null;
    target.send_btn = null;
    target.suggestion_clt = null;

    view2131297490.setOnClickListener(null);
    view2131297490 = null;
    view2131297484.setOnClickListener(null);
    view2131297484 = null;
    view2131297537.setOnClickListener(null);
    view2131297537 = null;
    view2131297488.setOnClickListener(null);
    view2131297488 = null;
  }
}
