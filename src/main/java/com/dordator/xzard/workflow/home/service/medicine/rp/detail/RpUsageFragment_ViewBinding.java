/*
 * Connects a RpUsageFragment to the views of its layout. The constructor looks up every required
 * view by ID inside the given source view, stores each one in a fragment field, and attaches
 * debouncing click listeners that forward to the fragment's handlers. Views that carry listeners
 * are also kept in this class so that unbind can detach them. unbind may run only once per
 * instance, and it clears both the fragment's fields and the listeners.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public final class RpUsageFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value afterwards marks the binding as
   * already released.
   */
  private RpUsageFragment target;

  /**
   * Each of the eight click-view fields holds a view that received a listener, so unbind can
   * remove the listener after the fragment's own fields are nulled. The two minus views are held
   * only here.
   */
  private View frequencyContentClickView;

  private View useWayContentClickView;

  private View unitClickView;

  private View timePlusTxtClickView;

  private View numPlusTxtClickView;

  private View submitClickView;

  private View numMinusTxtClickView;

  private View timeMinusTxtClickView;

  /**
   * Each lookup throws if the ID is missing from source or the view has the wrong type, and the
   * quoted description names the field or method in that error. Each click view is found once,
   * then both cast into the field and wired to its handler.
   */
  public RpUsageFragment_ViewBinding(RpUsageFragment target, View source) {
    this.target = target;

    View view;
    target.medicineName = Utils.findRequiredViewAsType(source, R.id.medicine_name, "field 'medicineName'", TextView.class);
    target.medicineStandard = Utils.findRequiredViewAsType(source, R.id.medicine_standard, "field 'medicineStandard'", TextView.class);
    // Frequency, use way and unit all call the same OnUsageChoose handler with the clicked view,
    // so the fragment tells them apart only by the view it receives.
    view = Utils.findRequiredView(source, R.id.frequency_content, "field 'frequencyContent' and method 'OnUsageChoose'");
    target.frequencyContent = Utils.castView(view, R.id.frequency_content, "field 'frequencyContent'", TextView.class);
    frequencyContentClickView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the previous one has been
    // handled, so a quick double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnUsageChoose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_way_content, "field 'useWayContent' and method 'OnUsageChoose'");
    target.useWayContent = Utils.castView(view, R.id.use_way_content, "field 'useWayContent'", TextView.class);
    useWayContentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnUsageChoose(p0);
      }
    });
    target.every_time_content = Utils.findRequiredViewAsType(source, R.id.every_time_content, "field 'every_time_content'", TextView.class);
    // The unit field is filled from the unit_llt ID, and countUnit below also comes from an ID
    // whose name differs from the field's.
    view = Utils.findRequiredView(source, R.id.unit_llt, "field 'unit' and method 'OnUsageChoose'");
    target.unit = Utils.castView(view, R.id.unit_llt, "field 'unit'", TextView.class);
    unitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnUsageChoose(p0);
      }
    });
    target.countUnit = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'countUnit'", TextView.class);
    target.count_content = Utils.findRequiredViewAsType(source, R.id.count_content, "field 'count_content'", TextView.class);
    target.remark_content = Utils.findRequiredViewAsType(source, R.id.remark_content, "field 'remark_content'", EditText.class);
    // The two plus views here and the two minus views at the end share setOnClick, which receives
    // the clicked view as its only way to tell the four apart.
    view = Utils.findRequiredView(source, R.id.time_plus_txt, "field 'time_plus_txt' and method 'setOnClick'");
    target.time_plus_txt = Utils.castView(view, R.id.time_plus_txt, "field 'time_plus_txt'", TextView.class);
    timePlusTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_plus_txt, "field 'num_plus_txt' and method 'setOnClick'");
    target.num_plus_txt = Utils.castView(view, R.id.num_plus_txt, "field 'num_plus_txt'", TextView.class);
    numPlusTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // Submit calls setUpdateUsageResult with no arguments, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'setUpdateUsageResult'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUpdateUsageResult();
      }
    });
    target.imageOne = Utils.findRequiredViewAsType(source, R.id.image_one, "field 'imageOne'", ImageView.class);
    target.imageTwo = Utils.findRequiredViewAsType(source, R.id.image_two, "field 'imageTwo'", ImageView.class);
    // imageThree is read from the iv_notice ID, not from an ID that matches the field name.
    target.imageThree = Utils.findRequiredViewAsType(source, R.id.iv_notice, "field 'imageThree'", ImageView.class);
    // The minus views are bound only for clicks; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.num_minus_txt, "method 'setOnClick'");
    numMinusTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_minus_txt, "method 'setOnClick'");
    timeMinusTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RpUsageFragment target = this.target;
    // A second call finds target null and throws instead of touching the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast, even if a later step throws.
    this.target = null;

    target.medicineName = null;
    target.medicineStandard = null;
    target.frequencyContent = null;
    target.useWayContent = null;
    target.every_time_content = null;
    target.unit = null;
    target.countUnit = null;
    target.count_content = null;
    target.remark_content = null;
    target.time_plus_txt = null;
    target.num_plus_txt = null;
    target.submit = null;
    target.imageOne = null;
    target.imageTwo = null;
    target.imageThree = null;

    // Detaching each listener drops the anonymous listener's reference to the fragment, and the
    // view field is cleared as well.
    frequencyContentClickView.setOnClickListener(null);
    frequencyContentClickView = null;
    useWayContentClickView.setOnClickListener(null);
    useWayContentClickView = null;
    unitClickView.setOnClickListener(null);
    unitClickView = null;
    timePlusTxtClickView.setOnClickListener(null);
    timePlusTxtClickView = null;
    numPlusTxtClickView.setOnClickListener(null);
    numPlusTxtClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    numMinusTxtClickView.setOnClickListener(null);
    numMinusTxtClickView = null;
    timeMinusTxtClickView.setOnClickListener(null);
    timeMinusTxtClickView = null;
  }
}
