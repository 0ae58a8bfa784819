/*
 * Pharmacy home screen with two tabs on a ViewPager: TCMRoomDrugsListFragment first and
 * TCMMedicineDrugsListFragment second, in the order they are added to the adapter. A page-change
 * listener keeps currentPagerPosition in step with the selected tab, and the search bar reads it.
 * On the first tab the search bar opens SearchTCMDrugActivity, and on the other tab it calls
 * clickSearchIcon on the stored fragment. The right toolbar icon calls
 * Apphelper.fetchMyMedicineInfo with this activity's disposable container.
 */
package com.dordator.xzard.workjava.tcm.mydrugroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.base.BaseViewPagerViewPagerAdapter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

/**
 * 我的药房首页
 * */
public class MyTCMDrugRoomActivity extends StyleActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Mirrors the selected ViewPager page; it starts at 0 to match the first tab shown on open.
     */
    private int currentPagerPosition = 0;
    /**
     * Kept so the search bar can forward taps to this fragment when its tab is selected.
     */
    private TCMMedicineDrugsListFragment tcmMedicineDrugsListFragment ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tcm_drug_room_activity);
        translucentStatus();
        initToolBar("我的药房");
        initView();
    }

    private BaseViewPagerViewPagerAdapter viewPagerAdapter;
    private void initView(){
        viewPager =  findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.medicine_record_tb);

        ImageView openAppStoreIv = findViewById(R.id.iv_right);
        ViewUitls.setViewVisible(openAppStoreIv, true);
        openAppStoreIv.setImageResource(R.mipmap.report_shortage);
        openAppStoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the inherited disposable so the work it starts is tracked with this
                // activity's other subscriptions.
                Apphelper.fetchMyMedicineInfo(MyTCMDrugRoomActivity.this, disposable);
            }
        });


        viewPagerAdapter = new BaseViewPagerViewPagerAdapter(getSupportFragmentManager(),false);
        viewPagerAdapter.addFragment(new TCMRoomDrugsListFragment(), ResUtils.getString(R.string.tcm));

        tcmMedicineDrugsListFragment = new TCMMedicineDrugsListFragment();
        viewPagerAdapter.addFragment(tcmMedicineDrugsListFragment, ResUtils.getString(R.string.medicine));

        viewPager.setAdapter(viewPagerAdapter);
        // Tabs are created from the adapter, so their order and titles follow the addFragment
        // calls above.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPagerPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the TCMRoomDrugsListFragment tab, which searches on a separate
                // screen; the second tab handles search inside its fragment.
                if (currentPagerPosition == 0){
                    Intent searchIntent = new Intent(MyTCMDrugRoomActivity.this, SearchTCMDrugActivity.class);
                    startActivity(searchIntent);
                }else {
                    if (tcmMedicineDrugsListFragment != null){
                        tcmMedicineDrugsListFragment.clickSearchIcon();
                    }
                }

            }
        });


    }


}
