/*
 * Binds the views of a NewWorkPermFragment layout into the fragment's fields and routes clicks on
 * three of them to its handler methods; unbind undoes both. The constructor looks up each view by
 * id in the given source view. Utils fails if a required view is absent or has the wrong type. The
 * three clickable views are kept so their listeners can be removed later. unbind may run once,
 * after which the fragment's bound fields are null.
 */
package com.dordator.xzard.workflow.approve.second.perm;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public final class NewWorkPermFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null so a second call is detected.
   */
  private NewWorkPermFragment target;

  /**
   * Kept only so unbind can detach the listener set on the front image.
   */
  private View frontClickView;

  private View secondClickView;

  private View addPhotoClickView;

  public NewWorkPermFragment_ViewBinding(final NewWorkPermFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error thrown when the id is missing, naming both the
    // field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.front, "field 'frontView' and method 'onClickFront'");
    target.frontView = Utils.castView(view, R.id.front, "field 'frontView'", ImageView.class);
    frontClickView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a fast double tap calls onClickFront only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFront();
      }
    });
    view = Utils.findRequiredView(source, R.id.second, "field 'backView' and method 'onClickSecond'");
    target.backView = Utils.castView(view, R.id.second, "field 'backView'", ImageView.class);
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSecond();
      }
    });
    // These views get no listener, so each is looked up and cast in one step and not kept in this
    // class.
    target.reject_txt = Utils.findRequiredViewAsType(source, R.id.reject_txt, "field 'reject_txt'", TextView.class);
    target.tv_upload_again = Utils.findRequiredViewAsType(source, R.id.tv_upload_again, "field 'tv_upload_again'", TextView.class);
    target.tv_status_info_hint = Utils.findRequiredViewAsType(source, R.id.tv_status_info_hint, "field 'tv_status_info_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_photo, "field 'addPhotoText' and method 'onCLickOld'");
    target.addPhotoText = Utils.castView(view, R.id.add_photo, "field 'addPhotoText'", TextView.class);
    addPhotoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickOld();
      }
    });
    target.bt_submit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'bt_submit'", Button.class);
    target.tv_bottom_hint = Utils.findRequiredViewAsType(source, R.id.tv_bottom_hint, "field 'tv_bottom_hint'", TextView.class);
    target.addPhotoHintText = Utils.findRequiredViewAsType(source, R.id.add_photo_text, "field 'addPhotoHintText'", TextView.class);
  }

  @Override
  public void unbind() {
    NewWorkPermFragment target = this.target;
    // A second unbind throws here instead of reaching the click views below, which would already
    // be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frontView = null;
    target.backView = null;
    target.reject_txt = null;
    target.tv_upload_again = null;
    target.tv_status_info_hint = null;
    target.addPhotoText = null;
    target.bt_submit = null;
    target.tv_bottom_hint = null;
    target.addPhotoHintText = null;

    // Removing the listeners drops the views' reference to the anonymous classes that hold the
    // fragment.
    frontClickView.setOnClickListener(null);
    frontClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
    addPhotoClickView.setOnClickListener(null);
    addPhotoClickView = null;
  }
}
