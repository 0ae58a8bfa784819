/*
 * Base for bottom-sheet dialogs. A subclass supplies a layout id, which is inflated and bound with
 * ButterKnife, and once the view exists its initView, initData and initVoid hooks run in that
 * order. initData creates the CompositeDisposable that onDestroy clears, so an override must call
 * super before adding to it. onStart looks up the sheet's frame, and unless isDialogCanScroll
 * returns true it fixes the sheet to about two thirds of the screen height, expanded and not
 * hideable.
 */
package com.dordator.xzard.workflow.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dordator.xzard.R;
import com.dordator.xzard.workjava.utils.ScreenUtils;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

  protected Activity mActivity;
  protected View layoutView;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Assumes the context is an Activity; any other context throws ClassCastException here.
    mActivity = (Activity) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set in onCreate, before the dialog is built, so the theme applies to it.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated with no parent, so the root's layout parameters are not resolved against a
    // container.
    layoutView = inflater.inflate(mainLayout(), null);
    ButterKnife.bind(this, layoutView);
    return layoutView;
  }

  // 释放资源
  protected CompositeDisposable compositeDisposable;
  public FrameLayout bottomSheet;
  public BottomSheetDialog dialog;
  /**
   * Read once when the fragment object is constructed, not on each onStart.
   */
  public int screenHeight = ScreenUtils.getScreenHeight();

  @Override
  public void onStart() {
    super.onStart();
    dialog = (BottomSheetDialog) getDialog();
    if (dialog != null) {
      //获取对话框
      Window window = dialog.getWindow();
      if (window == null) {
        return;
      }
      // design_bottom_sheet is the frame the Material BottomSheetDialog places the content in; the
      // behavior set later is taken from it.
      bottomSheet =
          (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
      if (bottomSheet == null) {
        return;
      }
      // Only reached when both the window and the sheet frame exist.
      setDialogCanScroll();
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView();
    initData();
    initVoid();
  }

  protected void initView() {

  }

  protected void initData() {
    compositeDisposable = new CompositeDisposable();
  }

  protected void initVoid() {

  }

  @Override
  public void onDestroy() {
    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }
    compositeDisposable = null;
    super.onDestroy();
  }

  protected abstract int mainLayout();

  public boolean isDialogCanScroll() {
    // Returning true makes setDialogCanScroll return at once, so the sheet keeps the Material
    // defaults; a subclass returns false to get the fixed height.
    return true;//默认可扩展为全屏
  }

  /**
   * 设置 dialog 是否可滑动
   **/
  private void setDialogCanScroll() {
    super.onStart();
    if (isDialogCanScroll()) {
      return;
    }

    if (bottomSheet == null) return;
    //全透明背景
    bottomSheet.setBackground(new ColorDrawable(Color.TRANSPARENT));

    //重置 dialog 的高为 max
    CoordinatorLayout.LayoutParams layoutParams =
        (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
    // The frame height and the peek height are the same value, so the sheet opens at that one
    // size.
    layoutParams.height = getPeekHeight();
    bottomSheet.setLayoutParams(layoutParams);

    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
    behavior.setPeekHeight(getPeekHeight());
    // 初始为展开状态
    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    // 设置是否可以隐藏
    behavior.setHideable(false);
  }

  public int getPeekHeight() {
    // Integer division rounds the third down, e.g. 2000 - 666 = 1334 pixels.
    return screenHeight - screenHeight / 3;
  }
}
