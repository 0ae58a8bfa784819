/*
 * Activity that shows one consumer's health files as three swipeable tabs: basic info, detailed
 * info and health monitoring. Each tab is a fragment created with the id from the launching
 * intent. getIntent builds that intent. onCreate reads the id back, recolours the tab strip in TCM
 * mode, fills a BaseFragmentAdapter with the three fragments and links the TabLayout to the
 * ViewPager.
 */
package com.dordator.xzard.workjava.healthmonitoring.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.dordator.base.wrapper.BaseFragment;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.BaseFragmentAdapter;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.healthmonitoring.fragment.ConsumerHealthMonitoringFragment;
import com.dordator.xzard.workjava.healthmonitoring.fragment.ConsumerHeathFilesBaseInfoFragment;
import com.dordator.xzard.workjava.healthmonitoring.fragment.ConsumerHeathFilesDetailInfoFragment;
import com.dordator.xzard.workjava.utils.ResUtils;

public class ConsumerHeathFilesActivity extends StyleActivity {
    public final static String EXTRA_ID = "extra_id";

    @BindView(R.id.health_file_tlt)
    TabLayout health_file_tlt;

    @BindView(R.id.health_file_vp)
    ViewPager health_file_vp;

    private String id;

    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, ConsumerHeathFilesActivity.class);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the bound tab and pager views are used only
        // after that call returns.
        setContentView(R.layout.activity_health_files);
        super.onCreate(savedInstanceState);
        translucentStatus();
        initToolBar(getString(R.string.health_files));
        id = getIntent().getStringExtra(EXTRA_ID);
        // When Apphelper.isTCM is true, the selected tab text and the indicator use color_c53a3b,
        // and the other tabs use color_333333.
        if (Apphelper.isTCM()) {
            health_file_tlt.setTabTextColors(ResUtils.getColor(R.color.color_333333), ResUtils.getColor(R.color.color_c53a3b));
            health_file_tlt.setSelectedTabIndicatorColor(ResUtils.getColor(R.color.color_c53a3b));
        }

        health_file_vp.setAdapter(new BaseFragmentAdapter<BaseFragment>(getSupportFragmentManager()) {

            @Override
            protected BaseFragment reflashFragment(BaseFragment fragment, int position) {
                // Fragments are returned unchanged on refresh, because every one of them keeps the
                // same id.
                return fragment;
            }
        }.addFragment(ConsumerHeathFilesBaseInfoFragment.getInstance(id), "基本信息")
                .addFragment(ConsumerHeathFilesDetailInfoFragment.getInstance(id), "详细信息")
                .addFragment(ConsumerHealthMonitoringFragment.getInstance(id), "健康监测"));
        // Keeping as many offscreen pages as there are tabs keeps all three fragments alive while
        // swiping.
        health_file_vp.setOffscreenPageLimit(health_file_vp.getAdapter().getCount());
        health_file_tlt.setupWithViewPager(health_file_vp);

    }
}
