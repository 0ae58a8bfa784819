/*
 * Hosts three tabbed fragment lists (books, drug information and classic formulas) in a ViewPager
 * linked to a TabLayout. The launcher chooses the opening tab with a string type extra. onCreate
 * fills the adapter, attaches it, links the tabs and only then moves the pager to the requested
 * page.
 */
package com.dordator.xzard.workjava.tcm.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.base.BaseViewPagerViewPagerAdapter;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMBookListFragment;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMDrugInfoListFragment;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMHomeClassicListFragment;
import com.dordator.xzard.workjava.utils.ResUtils;

public class TCMHomeMoreMedicalActivity extends StyleActivity {

    private static final String TYPE = "type";

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BaseViewPagerViewPagerAdapter viewPagerAdapter;

    /**
     * Recognised type values are "book", "tcm" and "classic"; any other value, including null,
     * opens the first tab.
     */
    public static Intent getIntent(Context context, String type) {
        Intent intent = new Intent(context, TCMHomeMoreMedicalActivity.class);
        intent.putExtra(TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcm_home_more_medical_layout);
        translucentStatus();
        initToolBar("中医医学");

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);

        // The order of the addFragment calls fixes the tab indices 0, 1 and 2 used by
        // setCurrentItem below, so reordering them changes which tab each type selects.
        viewPagerAdapter = new BaseViewPagerViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new TCMBookListFragment(), ResUtils.getString(R.string.tcm_book));
        viewPagerAdapter.addFragment(new TCMDrugInfoListFragment(), ResUtils.getString(R.string.tcm_medicine_info));
        // The classic list fragment gets argument 3 here, while TCMPrescriptionListActivity builds
        // the same fragment with 1.
        viewPagerAdapter.addFragment(TCMHomeClassicListFragment.getInstance(3), ResUtils.getString(R.string.classic_formula));
        viewPager.setAdapter(viewPagerAdapter);
        // The tabs are linked after the adapter is set, so they take their titles from the
        // adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        //处理外界跳转时选中的页签
        String type = getIntent().getStringExtra(TYPE);
        // "book" keeps index 0, which is the pager's starting page; "tcm" moves to 1 and "classic"
        // to 2.
        if ("book".equals(type)) {
        } else if ("tcm".equals(type)) {
            viewPager.setCurrentItem(1);
        } else if ("classic".equals(type)) {
            viewPager.setCurrentItem(2);
        }
    }
}
