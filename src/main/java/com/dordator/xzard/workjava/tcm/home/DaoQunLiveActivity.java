/*
 * Hosts a StartLiveFragment that fills the window's content area under a translucent status bar,
 * with no layout of its own.
 */
package com.dordator.xzard.workjava.tcm.home;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.zhibo.fragmentUI.StartLiveFragment;

public class DaoQunLiveActivity extends StyleActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();

        Fragment fragment = new StartLiveFragment();
        // android.R.id.content is used as the container, so no setContentView call is needed; the
        // tag lets the fragment be found later by tag.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "ConsumerListFragment").commit();
    }
}
