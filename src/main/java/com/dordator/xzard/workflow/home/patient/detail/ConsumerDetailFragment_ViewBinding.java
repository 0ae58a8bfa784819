/*
 * Binds the detail fragment's views and click handlers. Each required view is found in the
 * fragment's root by id and assigned to the matching field, and five clickable views get
 * debouncing listeners that call the fragment's handler methods. The clickable views are kept in
 * fields so that unbind can remove their listeners; unbind then nulls every field and the target,
 * and may run only once.
 */
package com.dordator.xzard.workflow.home.patient.detail;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConsumerDetailFragment_ViewBinding implements Unbinder {
  private ConsumerDetailFragment target;

  /**
   * This field and the next four each hold one clickable view bound below, so that unbind can
   * detach its listener.
   */
  private View view2131297533;

  private View view2131296378;

  private View view2131297386;

  private View view2131296649;

  private View view2131297790;

  @UiThread
  public ConsumerDetailFragment_ViewBinding(final ConsumerDetailFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view; its value is copied into a field before the
    // next lookup overwrites it.
    View view;
    target.consumerAvatar = Utils.findRequiredViewAsType(source, R.id.consumer_avatar, "field 'consumerAvatar'", CircleImageView.class);
    target.consumerName = Utils.findRequiredViewAsType(source, R.id.consumer_name, "field 'consumerName'", TextView.class);
    target.consumerSex = Utils.findRequiredViewAsType(source, R.id.consumer_sex, "field 'consumerSex'", TextView.class);
    target.consumerAge = Utils.findRequiredViewAsType(source, R.id.consumer_age, "field 'consumerAge'", TextView.class);
    target.consumerRemark = Utils.findRequiredViewAsType(source, R.id.consumer_remark, "field 'consumerRemark'", TextView.class);
    target.diseases_txt = Utils.findRequiredViewAsType(source, R.id.diseases_txt, "field 'diseases_txt'", TextView.class);
    target.healthIndex_txt = Utils.findRequiredViewAsType(source, R.id.healthIndex_txt, "field 'healthIndex_txt'", TextView.class);
    target.info_complete_txt = Utils.findRequiredViewAsType(source, R.id.info_complete_txt, "field 'info_complete_txt'", TextView.class);
    target.detail_view_pager = Utils.findRequiredViewAsType(source, R.id.detail_view_pager, "field 'detail_view_pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'clickSubmit'");
    view2131297533 = view;
    // The debouncing listener drops a click that follows another too quickly, before the
    // fragment's own ClickUtils check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_recommended_medicine, "method 'clickRecommendedMedicine'");
    view2131296378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecommendedMedicine();
      }
    });
    view = Utils.findRequiredView(source, R.id.remark, "method 'clickRemark'");
    view2131297386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemark();
      }
    });
    view = Utils.findRequiredView(source, R.id.health_files_txt, "method 'clickHealthFiles'");
    view2131296649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHealthFiles();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_electronic_medical_record, "method 'clickElectronicMedicalRecord'");
    view2131297790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickElectronicMedicalRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumerDetailFragment target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consumerAvatar = null;
    target.consumerName = null;
    target.consumerSex = null;
    target.consumerAge = null;
    target.consumerRemark = null;
    target.diseases_txt = null;
    target.healthIndex_txt = null;
    target.info_complete_txt = null;
    target.detail_view_pager = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the fragment after unbinding.
    view2131297533.setOnClickListener(null);
    view2131297533 = null;
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
    view2131297386.setOnClickListener(null);
    view2131297386 = null;
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131297790.setOnClickListener(null);
    view2131297790 = null;
  }
}
