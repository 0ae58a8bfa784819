/*
 * Connects AddGroupMessageActivity's annotated fields and click methods to views in its layout,
 * and detaches them again in unbind. The constructor looks up each id under the source view and
 * assigns the fields. It then installs debouncing click listeners that call clickToSelect or
 * clickToSend. The three clickable views are kept so that unbind can remove their listeners.
 */
package com.dordator.xzard.workflow.home.patient.groupsendmessage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class AddGroupMessageActivity_ViewBinding implements Unbinder {
  private AddGroupMessageActivity target;

  private View viewSendsLlt;

  private View viewSendBtn;

  private View viewSendsClt;

  @UiThread
  public AddGroupMessageActivity_ViewBinding(AddGroupMessageActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGroupMessageActivity_ViewBinding(final AddGroupMessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming this field and method when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.sends_llt, "field 'sends_llt' and method 'clickToSelect'");
    target.sends_llt = Utils.castView(view, R.id.sends_llt, "field 'sends_llt'", LinearLayout.class);
    viewSendsLlt = view;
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
    viewSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToSend();
      }
    });
    // sends_clt has no field, only a click handler, so this view is kept solely to clear its
    // listener later.
    view = Utils.findRequiredView(source, R.id.sends_clt, "method 'clickToSelect'");
    viewSendsClt = view;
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
    AddGroupMessageActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sends_llt = null;
    target.time_txt = null;
    target.text_listener_txt = null;
    target.send_edit = null;
    target.send_btn = null;

    viewSendsLlt.setOnClickListener(null);
    viewSendsLlt = null;
    viewSendBtn.setOnClickListener(null);
    viewSendBtn = null;
    viewSendsClt.setOnClickListener(null);
    viewSendsClt = null;
  }
}
