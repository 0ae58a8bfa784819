/*
 * Binds thirteen views of MedicineRecordDetailActivity from the given root and connects edit_btn
 * to clickEdit and ignore_btn to clickIgore. The two clickable views are also kept in fields of
 * this binding. This lets unbind remove their listeners after it has nulled every activity field.
 * unbind can run only once per binding.
 */
package com.dordator.xzard.workflow.home.center.medicinerecord;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class MedicineRecordDetailActivity_ViewBinding implements Unbinder {
  private MedicineRecordDetailActivity target;

  /**
   * Edit button view, kept only so unbind can remove its listener.
   */
  private View view2131296543;

  /**
   * Ignore button view, kept for the same reason.
   */
  private View view2131296678;

  @UiThread
  public MedicineRecordDetailActivity_ViewBinding(MedicineRecordDetailActivity target) {
    // Uses the decor view as the search root, so any id in the activity's content view can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicineRecordDetailActivity_ViewBinding(final MedicineRecordDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the requested type.
    // The message string names the field for that error.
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
    target.remark_btn_llt = Utils.findRequiredViewAsType(source, R.id.remark_btn_llt, "field 'remark_btn_llt'", LinearLayout.class);
    // A plain lookup followed by castView is used here because the same view is both stored in the
    // field and given a listener. The description names both for error messages.
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'edit_btn' and method 'clickEdit'");
    target.edit_btn = Utils.castView(view, R.id.edit_btn, "field 'edit_btn'", Button.class);
    view2131296543 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so clickEdit does not start
    // RpDetailActivity twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ignore_btn, "field 'ignore_btn' and method 'clickIgore'");
    target.ignore_btn = Utils.castView(view, R.id.ignore_btn, "field 'ignore_btn'", Button.class);
    view2131296678 = view;
    // Same debouncing for ignore, so one double tap does not send two status updates or open two
    // chats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIgore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineRecordDetailActivity target = this.target;
    // target is nulled by the first unbind, so a second call throws here.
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
    target.remark_btn_llt = null;
    target.edit_btn = null;
    target.ignore_btn = null;

    // Listeners are removed through the kept references, because the activity fields were already
    // nulled above.
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
    view2131296678.setOnClickListener(null);
    view2131296678 = null;
  }
}
