/*
 * Hosts GroupSendMessageHistoryFragment in the window's content area.
 */
package com.dordator.xzard.workflow.home.patient.groupsendmessage;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dordator.xzard.workflow.wrapper.StyleActivity;

public class GroupSendMessageHistoryActivity extends StyleActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        translucentStatus();
        GroupSendMessageHistoryFragment fragment = new GroupSendMessageHistoryFragment();
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier instance and adding again would stack a second copy.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "GroupSendMessageHistoryFragment").commit();
    }
}
