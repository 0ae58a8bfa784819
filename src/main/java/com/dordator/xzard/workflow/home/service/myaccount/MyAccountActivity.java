/*
 * Hosts MyAccountFragment in fragmentContainer and makes the status bar translucent with dark
 * mode.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dordator.base.widget.StatusBarUtils;
import com.dordator.base.wrapper.BaseFragment;
import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

public final class MyAccountActivity extends StyleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        gotoMyAccount();
        StatusBarUtils.translucentStatus(this);
        StatusBarUtils.setDarkMode(this);
    }

    public void gotoMyAccount() {
        BaseFragment topFragment =
                (BaseFragment) getSupportFragmentManager().findFragmentByTag(MyAccountFragment.TAG);
        // The lookup by TAG means a fragment already restored by the FragmentManager after
        // recreation is kept, not replaced by a second copy.
        if (topFragment == null) {
            BaseFragment fragment = new MyAccountFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(
                            R.id.fragmentContainer,
                            fragment,
                            MyAccountFragment.TAG)
                    .commit();
        }
    }
}
