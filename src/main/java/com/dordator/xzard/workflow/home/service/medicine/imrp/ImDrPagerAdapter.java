/*
 * Pager adapter over BaseFragment pages whose reflashFragment hook returns each fragment
 * unchanged, so pages are shown exactly as supplied to BaseFragmentAdapter.
 */
package com.dordator.xzard.workflow.home.service.medicine.imrp;

import androidx.fragment.app.FragmentManager;

import com.dordator.base.wrapper.BaseFragment;
import com.dordator.xzard.workflow.base.BaseFragmentAdapter;

public final class ImDrPagerAdapter extends BaseFragmentAdapter<BaseFragment> {

    public ImDrPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected BaseFragment reflashFragment(BaseFragment fragment, int position) {
        return fragment;
    }
}
