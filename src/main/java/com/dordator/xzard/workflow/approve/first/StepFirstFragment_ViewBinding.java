/*
 * Binds StepFirstFragment's views and click handlers with Butter Knife. The constructor fills the
 * fragment's view fields by id and attaches debouncing click listeners that forward to
 * onClickSubmit, onClickHospital, onClickDepart and onClickTitle. It keeps the clicked views so
 * unbind can detach them. unbind nulls every view field, which is why the fragment checks views
 * for null before touching them.
 */
package com.dordator.xzard.workflow.approve.first;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public final class StepFirstFragment_ViewBinding implements Unbinder {
  private StepFirstFragment target;

  private View submitViewSource;
  private View hospitalSource;
  private View departSource;
  private View titleSource;

  public StepFirstFragment_ViewBinding(final StepFirstFragment target, View source) {
    this.target = target;

    View view;
    // These are required lookups. If the layout lacks one of these ids, or the view has a
    // different type, binding fails right away instead of leaving a null field.
    target.hospitalView = Utils.findRequiredViewAsType(source, R.id.hospitalName, "field 'hospitalView'", TextView.class);
    target.departView = Utils.findRequiredViewAsType(source, R.id.departName, "field 'departView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.nameView, "field 'nameView'", EditText.class);
    target.price_edit = Utils.findRequiredViewAsType(source, R.id.price_edit, "field 'price_edit'", EditText.class);
    // The submit button is looked up once and used both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.submitView, "field 'submitView' and method 'onClickSubmit'");
    target.submitView = Utils.castView(view, R.id.submitView, "field 'submitView'", Button.class);
    submitViewSource = view;
    // The debouncing listener drops a repeated tap until the current one is dispatched, on top of
    // the fragment's own isNormalClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.hospital, "method 'onClickHospital'");
    hospitalSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHospital();
      }
    });
    view = Utils.findRequiredView(source, R.id.depart, "method 'onClickDepart'");
    departSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDepart();
      }
    });
    view = Utils.findRequiredView(source, R.id.title, "method 'onClickTitle'");
    titleSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitle();
      }
    });
  }

  @Override
  public void unbind() {
    StepFirstFragment target = this.target;
    // A second unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hospitalView = null;
    target.departView = null;
    target.titleView = null;
    target.nameView = null;
    target.price_edit = null;
    target.submitView = null;

    // Listeners are removed so the views no longer reference the fragment through them.
    submitViewSource.setOnClickListener(null);
    submitViewSource = null;
    hospitalSource.setOnClickListener(null);
    hospitalSource = null;
    departSource.setOnClickListener(null);
    departSource = null;
    titleSource.setOnClickListener(null);
    titleSource = null;
  }
}
