/*
 * Base for centred dialogs. A subclass supplies a layout id, which is inflated without a title bar
 * and bound with ButterKnife, and once the view exists its initView, initData and initVoid hooks
 * run. onStart makes the window background transparent and sizes the window from the screen
 * metrics and the overridable widthprecent, isWrapWidth, isLand and heightSize. initData creates
 * the CompositeDisposable that onDestroy clears.
 */
package com.dordator.xzard.workflow.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseDialogFragment extends DialogFragment {
  protected Activity mActivity;
  protected View layoutView;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mActivity = (Activity) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (getDialog() != null && getDialog().getWindow() != null) {
      // requestFeature has to come before the dialog's content is set, which is why it runs here
      // and not in onStart.
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }
    layoutView = inflater.inflate(mainLayout(), null);
    ButterKnife.bind(this, layoutView);
    return layoutView;
  }

  // 释放资源
  protected CompositeDisposable compositeSubscription;
  protected DisplayMetrics dm;

  @Override
  public void onStart() {
    super.onStart();
    //获取对话框
    Window window = getDialog().getWindow();
    if (window == null) {
      return;
    }
    //去掉白色背景
    window.setBackgroundDrawable(
        ContextCompat.getDrawable(mActivity, android.R.color.transparent));
    window.setAttributes(window.getAttributes());
    Dialog dialog = getDialog();
    if (dialog != null && getActivity() != null) {
      dm = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
      // In land mode the width is a share of the screen height; e.g. heightPixels 1080 with the
      // default 0.7 gives 756 pixels.
      if (isLand()) {
        //自由控制对话框宽度
        int dialogWidth = (int) (dm.heightPixels * widthprecent());
        dialog.getWindow().setLayout(isWrapWidth() ? ViewGroup.LayoutParams.WRAP_CONTENT : dialogWidth,
            heightSize());
      } else {
        //自由控制对话框宽度
        int dialogWidth = (int) (dm.widthPixels * widthprecent());
        dialog.getWindow().setLayout(isWrapWidth() ? ViewGroup.LayoutParams.WRAP_CONTENT : dialogWidth,
            heightSize());
      }
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs before the hooks, so a hook can still call setCancelable(false).
    setCancelable(true);
    initView();
    initData();
    initVoid();
  }

  protected void initView() {

  }

  protected void initData() {
    compositeSubscription = new CompositeDisposable();
  }

  protected void initVoid() {

  }

  @Override
  public void onDestroy() {
    if (compositeSubscription != null) {
      compositeSubscription.clear();
    }
    compositeSubscription = null;
    super.onDestroy();
  }

  protected abstract int mainLayout();

  /**
   * Fraction of the screen dimension used for the width when isWrapWidth returns false.
   */
  protected double widthprecent() {
    return 0.7;
  }

  protected boolean isWrapWidth() {
    return false;
  }

  protected boolean isLand() {
    return false;
  }

  /**
   * Passed to setLayout as the height in both branches of onStart.
   */
  protected int heightSize() {
    return ViewGroup.LayoutParams.WRAP_CONTENT;
  }

}
