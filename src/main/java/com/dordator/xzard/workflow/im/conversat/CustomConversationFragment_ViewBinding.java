/*
 * Fills CustomConversationFragment's view fields from its layout and routes taps on seven views to
 * the fragment's click methods. Each clickable view is also kept in a field of this class so
 * unbind can remove its listener. Both tv_releationship and dangan_layout lead to clickDangAn.
 * unbind nulls the fragment's fields, then detaches every listener, and can run only once.
 */
package com.dordator.xzard.workflow.im.conversat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.view.DragView;

public final class CustomConversationFragment_ViewBinding implements Unbinder {
  private CustomConversationFragment target;

  /**
   * Holder fields: each keeps a clickable view only so unbind can clear its listener.
   */
  private View  allLayoutView;

  private View             danganLayoutView;

  private View            backView;
      private View setPayView;
  private View            closeNoticeView;
  /**
   * This is the binder's own listener holder, separate from target.tvForm although both end up
   * pointing at the same view.
   */
  private View tvForm;
  private View llRelationship;

  public CustomConversationFragment_ViewBinding(final CustomConversationFragment target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click target, so one lookup serves both the
    // cast and the listener.
    View view;
    // Every lookup is required: a missing id throws, with the field name in the message.
    target.left_time_rl = Utils.findRequiredViewAsType(source, R.id.left_time_rl, "field 'left_time_rl'", RelativeLayout.class);
    target.left_time_txt = Utils.findRequiredViewAsType(source, R.id.left_time_txt, "field 'left_time_txt'", TextView.class);
    target.notice_content_txt = Utils.findRequiredViewAsType(source, R.id.notice_content_txt, "field 'notice_content_txt'", TextView.class);
    target.notice_llt = Utils.findRequiredViewAsType(source, R.id.notice_llt, "field 'notice_llt'", LinearLayout.class);
    target.clockImage = Utils.findRequiredViewAsType(source, R.id.iv_clock, "field 'clockImage'", ImageView.class);

    // all_layout is both drawView, checked and cast to DragView, and the click target for
    // clickDrawView.
    view = Utils.findRequiredView(source, R.id.all_layout, "field 'drawView' and method 'clickDrawView'");
    target.drawView = Utils.castView(view, R.id.all_layout, "field 'drawView'", DragView.class);
    allLayoutView = view;
    // DebouncingOnClickListener filters rapid repeated taps before calling the fragment method;
    // every listener below uses it.
    allLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDrawView();
      }
    });
    target.headImage = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headImage'", ImageView.class);
    // Fills tvRelationShip and, like dangan_layout further down, calls clickDangAn on tap.
    view = Utils.findRequiredView(source, R.id.tv_releationship, "field 'tvRelationShip' and method 'clickDangAn'");
    target.tvRelationShip = Utils.castView(view, R.id.tv_releationship, "field 'tvRelationShip'", TextView.class);
    llRelationship = view;
    llRelationship.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDangAn();
      }
    });
    target.tvDangAn = Utils.findRequiredViewAsType(source, R.id.tv_dangan, "field 'tvDangAn'", TextView.class);
    target.ivDangAn = Utils.findRequiredViewAsType(source, R.id.iv_dangan, "field 'ivDangAn'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.normalUserTitleView = Utils.findRequiredViewAsType(source, R.id.normal_user_title, "field 'normalUserTitleView'", LinearLayout.class);
    // Kept as a plain View, so no type check is made for this one.
    target.assisUserTitleView = Utils.findRequiredView(source, R.id.assis_page_title, "field 'assisUserTitleView'");
    target.rpCountView = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'rpCountView'", TextView.class);

    view = Utils.findRequiredView(source, R.id.tv_form, "field 'tvForm' and method 'clickForm'");
    target.tvForm = Utils.castView(view, R.id.tv_form, "field 'tvForm'", TextView.class);
    tvForm = view;
    tvForm.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickForm();
      }
    });

    // From here on the views are click-only: no fragment field, just a listener kept in this
    // class.
    view = Utils.findRequiredView(source, R.id.close_notice_img, "method 'clickCloseNotice'");
    closeNoticeView = view;
    closeNoticeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloseNotice();
      }
    });

    view = Utils.findRequiredView(source, R.id.set_pay_txt, "method 'clickToSetPay'");
    setPayView = view;
    setPayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToSetPay();
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_back, "method 'finishPage'");
    backView = view;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishPage();
      }
    });

    view = Utils.findRequiredView(source, R.id.dangan_layout, "method 'clickDangAn'");
    danganLayoutView = view;
    danganLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDangAn();
      }
    });
  }

  @Override
  public void unbind() {
    CustomConversationFragment target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left_time_rl = null;
    target.left_time_txt = null;
    target.notice_content_txt = null;
    target.notice_llt = null;
    target.clockImage = null;
    target.drawView = null;
    target.headImage = null;
    target.tvRelationShip = null;
    target.tvDangAn = null;
    target.ivDangAn = null;
    target.tvName = null;
    target.tvSex = null;
    target.normalUserTitleView = null;
    target.assisUserTitleView = null;
    target.rpCountView = null;
    target.tvForm = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from holding
    // it after unbinding.
    allLayoutView.setOnClickListener(null);
    allLayoutView = null;

    llRelationship.setOnClickListener(null);
    llRelationship = null;
    tvForm.setOnClickListener(null);
    tvForm = null;
    closeNoticeView.setOnClickListener(null);
    closeNoticeView = null;
    setPayView.setOnClickListener(null);
    setPayView = null;
    backView.setOnClickListener(null);
    backView = null;

    danganLayoutView.setOnClickListener(null);
    danganLayoutView = null;
  }
}
