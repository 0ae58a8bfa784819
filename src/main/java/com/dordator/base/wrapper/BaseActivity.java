package com.dordator.base.wrapper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dordator.base.widget.StatusBarUtils;

import java.util.List;

/**
 * <p> Description: Activity 基类
 *
 * <p>Gives the back key to the screen's {@link BaseFragment}s before the Activity handles it, and
 * lets subclasses make the status bar transparent.
 */
public abstract class BaseActivity extends AppCompatActivity {

  /**
   * Transparent status bar with the content drawn under it; see
   * {@link StatusBarUtils#translucentStatus}. Call after setContentView.
   */
  protected void translucentStatus() {
    StatusBarUtils.translucentStatus(this);
  }

  /**
   * Asks the visible BaseFragments of this Activity's fragment manager, the last added first,
   * whether they take the back press; the first that returns true ends it. If none does, the
   * default runs: pop the fragment back stack, or finish.
   */
  @Override
  public void onBackPressed() {
    if (dispatchBackPressedToFragments()) {
      return;
    }
    super.onBackPressed();
  }

  private boolean dispatchBackPressedToFragments() {
    final List<Fragment> fragments = getSupportFragmentManager().getFragments();
    for (int i = fragments.size() - 1; i >= 0; i--) {
      final Fragment fragment = fragments.get(i);
      if (fragment instanceof BaseFragment && fragment.isVisible()
          && ((BaseFragment) fragment).onBackPressed()) {
        return true;
      }
    }
    return false;
  }
}
