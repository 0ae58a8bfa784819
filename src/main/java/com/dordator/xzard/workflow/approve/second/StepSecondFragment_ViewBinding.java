/*
 * Connects StepSecondFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it into the fragment's matching field, and wires four views to the fragment's click
 * handlers through DebouncingOnClickListener. The clickable views are kept in fields so that
 * unbind can detach their listeners. unbind clears the target and every bound field and listener,
 * and a second call throws IllegalStateException.
 */
package com.dordator.xzard.workflow.approve.second;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class StepSecondFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks the bindings as already released.
   */
  private StepSecondFragment target;

  private View view7f0805fb;
  private View view7f08059b;
  private View view7f0802d2;
  private View view7f0803fc;

  @UiThread
  public StepSecondFragment_ViewBinding(final StepSecondFragment target, View source) {
    this.target = target;

    View view;
    target.doctorProtocol = Utils.findRequiredViewAsType(source, R.id.doctorProtocol, "field 'doctorProtocol'", CheckBox.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.authPhotoStatus, "field 'statusView'", TextView.class);
    // workPhotoImage is both a field and a click target, so it is looked up once, cast into the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.workPhotoImage, "field 'workPhotoImage' and method 'onClickWorkPhotoImage'");
    target.workPhotoImage = Utils.castView(view, R.id.workPhotoImage, "field 'workPhotoImage'", ImageView.class);
    view7f0805fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWorkPhotoImage();
      }
    });
    target.redDot = Utils.findRequiredViewAsType(source, R.id.redDot, "field 'redDot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.submitView, "field 'submitView' and method 'onClickSubmit'");
    target.submitView = Utils.castView(view, R.id.submitView, "field 'submitView'", Button.class);
    view7f08059b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    target.workPerm = Utils.findRequiredViewAsType(source, R.id.nameView, "field 'workPerm'", TextView.class);
    // authPhoto and doctorCA only get click handlers; the fragment has no fields for them.
    view = Utils.findRequiredView(source, R.id.authPhoto, "method 'onClickAuthoPhoto'");
    view7f0802d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAuthoPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.doctorCA, "method 'onClickDoctorCA'");
    view7f0803fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoctorCA();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StepSecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doctorProtocol = null;
    target.statusView = null;
    target.workPhotoImage = null;
    target.redDot = null;
    target.submitView = null;
    target.workPerm = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // into the released fragment.
    view7f0805fb.setOnClickListener(null);
    view7f0805fb = null;
    view7f08059b.setOnClickListener(null);
    view7f08059b = null;
    view7f0802d2.setOnClickListener(null);
    view7f0802d2 = null;
    view7f0803fc.setOnClickListener(null);
    view7f0803fc = null;
  }
}
