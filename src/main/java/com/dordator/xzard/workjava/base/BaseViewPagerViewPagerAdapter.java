/*
 * Fragment pager adapter for BaseFragment pages that can turn page refreshing off and can strip
 * its attached fragments from the fragment manager. clear builds one transaction, removes each
 * fragment found under the pager tag for each position, and commits it at once.
 */
package com.dordator.xzard.workjava.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordator.base.wrapper.BaseFragment;
import com.dordator.xzard.workflow.base.BaseFragmentAdapter;

public class BaseViewPagerViewPagerAdapter extends BaseFragmentAdapter<BaseFragment> {

    private boolean isNeedRefreshFragment = true;
    private FragmentManager fragmentManager;
    private FragmentTransaction mCurTransaction;

    public BaseViewPagerViewPagerAdapter(FragmentManager fm, boolean isNeedRefreshFragment) {
        super(fm);
        this.isNeedRefreshFragment = isNeedRefreshFragment;
        this.fragmentManager = fm;
    }

    public BaseViewPagerViewPagerAdapter(FragmentManager fm) {
        this(fm, true);
    }

    @Override
    protected BaseFragment reflashFragment(BaseFragment fragment, int position) {
        // Returns the given fragment when refreshing is on, and null when the constructor's flag
        // turned it off.
        return isNeedRefreshFragment ? fragment : null;
    }

    /**
     * Rebuilds the tag format FragmentPagerAdapter gives the fragments it attaches, so clear can
     * find them by container id and item id.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public void clear(ViewGroup container) {
        if (mCurTransaction == null) {
            mCurTransaction = fragmentManager.beginTransaction();
        }
        for (int i = 0; i < fragments.size(); i++) {
            long itemId = getItemId(i);
            String name = makeFragmentName(container.getId(), itemId);
            Fragment fragmentByTag = fragmentManager
                    .findFragmentByTag(name);
            if (fragmentByTag != null) {
                mCurTransaction.remove(fragmentByTag);
            }
        }
        // Committed immediately while allowing state loss, so the fragments are gone before clear
        // returns, even after state has been saved.
        mCurTransaction.commitNowAllowingStateLoss();
        // a committed transaction cannot be reused
        mCurTransaction = null;
    }
}
