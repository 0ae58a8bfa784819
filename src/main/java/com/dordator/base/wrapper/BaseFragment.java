package com.dordator.base.wrapper;

import androidx.fragment.app.Fragment;

/**
 * <p> Description: Fragment 基类
 *
 * <p>Its host {@link BaseActivity} offers it the back key first, through {@link #onBackPressed()}.
 */
public abstract class BaseFragment extends Fragment {

  /**
   * Called by the host BaseActivity when back is pressed while this fragment is visible, the
   * fragment added last asked first. Return true when the press was handled here (e.g. a "discard
   * changes?" dialog was shown), so the Activity does nothing more; false lets the next fragment
   * and then the Activity handle it. The default returns false.
   */
  public boolean onBackPressed() {
    return false;
  }
}
