/*
 * Wires the detail activity's fields to the views in a given root. The constructor looks up every
 * field by resource id and attaches a debouncing click listener that calls sendText. unbind nulls
 * the same fields and detaches the listener. It may be called only once.
 */
package com.dordator.xzard.workflow.home.patient.detail;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class ConsumerMedicineRecordDetailActivity_ViewBinding implements Unbinder {
  private ConsumerMedicineRecordDetailActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View view2131297533;

  @UiThread
  public ConsumerMedicineRecordDetailActivity_ViewBinding(
      ConsumerMedicineRecordDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumerMedicineRecordDetailActivity_ViewBinding(
      final ConsumerMedicineRecordDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent from source or the view has another type, so
    // the layout must contain every bound view.
    target.avatar_img = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatar_img'", ImageView.class);
    target.name_txt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'name_txt'", TextView.class);
    target.record_status_txt = Utils.findRequiredViewAsType(source, R.id.record_status_txt, "field 'record_status_txt'", TextView.class);
    target.record_num_txt = Utils.findRequiredViewAsType(source, R.id.record_num_txt, "field 'record_num_txt'", TextView.class);
    target.record_time_txt = Utils.findRequiredViewAsType(source, R.id.record_time_txt, "field 'record_time_txt'", TextView.class);
    target.diagnoses_txt = Utils.findRequiredViewAsType(source, R.id.diagnoses_txt, "field 'diagnoses_txt'", TextView.class);
    target.detail_product_llt = Utils.findRequiredViewAsType(source, R.id.detail_product_llt, "field 'detail_product_llt'", LinearLayout.class);
    target.money_txt = Utils.findRequiredViewAsType(source, R.id.money_txt, "field 'money_txt'", TextView.class);
    target.remark_llt = Utils.findRequiredViewAsType(source, R.id.remark_llt, "field 'remark_llt'", LinearLayout.class);
    target.remark_txt = Utils.findRequiredViewAsType(source, R.id.remark_txt, "field 'remark_txt'", TextView.class);
    view = Utils.findRequiredView(source, 2131297533, "method 'sendText'");
    view2131297533 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding a click to sendText.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendText();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ConsumerMedicineRecordDetailActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar_img = null;
    target.name_txt = null;
    target.record_status_txt = null;
    target.record_num_txt = null;
    target.record_time_txt = null;
    target.diagnoses_txt = null;
    target.detail_product_llt = null;
    target.money_txt = null;
    target.remark_llt = null;
    target.remark_txt = null;

    // Removing the listener drops the reference to target held by the anonymous listener.
    view2131297533.setOnClickListener(null);
    view2131297533 = null;
  }
}
