package com.dordator.xzard.workflow.home.service.medicine;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * 我的药房: two tabs over SimpleFragmentPagerAdapter, the doctor's prescription templates (处方笺)
 * and daily medicines (常用药).
 */
public class MedicineActivity extends StyleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_medicine);
        super.onCreate(savedInstanceState);
        translucentStatus();
        initToolBar("我的药房");
        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);
    }
}
