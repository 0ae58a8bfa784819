/*
 * Builds the "my lives" screen as three tabs over a ViewPager, one fragment each: booked lives,
 * lives already broadcast and overdue lives. The booked and overdue tabs share one fragment class,
 * told apart by the TYPE argument.
 */
package com.dordator.xzard.workjava.zhibo.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.base.BaseViewPagerViewPagerAdapter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.zhibo.fragmentUI.MyLivedListFragment;
import com.dordator.xzard.workjava.zhibo.fragmentUI.MyOrderAndOverdueLiveFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * "我的直播" of my centre: the user's booked lives, the overdue ones and the ones broadcast, one
 * tab each.
 */
public class MyLiveListActivity extends StyleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_list);
        initToolBar("我的直播");

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Only when Apphelper.isTCM() holds are the tab text and indicator colours replaced;
        // otherwise the layout's own colours stay.
        if (Apphelper.isTCM()) {
            tabLayout.setTabTextColors(ResUtils.getColor(R.color.color_999999), ResUtils.getColor(R.color.color_c53a3b));
            tabLayout.setSelectedTabIndicatorColor(ResUtils.getColor(R.color.color_c53a3b));
        }

        // Each shared-fragment tab gets its own Bundle, so the ORDER and OVERDUE values never
        // overwrite each other.
        Bundle order = new Bundle();
        order.putString(MyOrderAndOverdueLiveFragment.TYPE, MyOrderAndOverdueLiveFragment.ORDER);
        Bundle overdue = new Bundle();
        overdue.putString(MyOrderAndOverdueLiveFragment.TYPE, MyOrderAndOverdueLiveFragment.OVERDUE);

        BaseViewPagerViewPagerAdapter pagerAdapter = new BaseViewPagerViewPagerAdapter(getSupportFragmentManager(), false);
        pagerAdapter.addFragment(MyOrderAndOverdueLiveFragment.getInstance(order), "已预约");
        pagerAdapter.addFragment(MyLivedListFragment.getInstance(new Bundle()), "已直播");
        pagerAdapter.addFragment(MyOrderAndOverdueLiveFragment.getInstance(overdue), "已过期");
        // With three pages, a limit of 2 keeps every tab alive once created, so switching tabs
        // does not rebuild its fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // This must follow setAdapter, because the tabs are built from the adapter's pages and
        // their titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
