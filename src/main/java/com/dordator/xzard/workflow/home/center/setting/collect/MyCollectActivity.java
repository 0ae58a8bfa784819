/*
 * Hosts the collection tabs: a DaoqunCollectFragment for the "live" type always, plus a
 * TCMBookListCollectFragment tab only in the TCM flavour; otherwise the tab strip is hidden. A
 * toolbar menu flips a shared edit flag, passes it to every created fragment and redraws the menu
 * so the edit and cancel items swap. initView must run before initFragmentData, because the latter
 * fills the pager adapter and tab layout that initView sets up.
 */
package com.dordator.xzard.workflow.home.center.setting.collect;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.base.BaseViewPagerViewPagerAdapter;
import com.dordator.xzard.workjava.tcm.mycenter.fragment.TCMBookListCollectFragment;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

public class MyCollectActivity extends StyleActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BaseViewPagerViewPagerAdapter pagerAdapter;

    private boolean isEdit;
    private TextView tv_cancel_collect;
    private LinearLayout bottomLayout;

    private DaoqunCollectFragment daoqunCollectFragment;
    /**
     * Stays null outside the TCM flavour; the edit toggle checks for that.
     */
    private TCMBookListCollectFragment tcmBookListCollectFragment;//中医的收藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initToolBar("我的收藏");
        translucentStatus();
        initView();
        initFragmentData();
    }

    private void initFragmentData() {
        daoqunCollectFragment = DaoqunCollectFragment.getInstance("live");
        if (Apphelper.isTCM()) {
            tcmBookListCollectFragment = new TCMBookListCollectFragment();
            pagerAdapter.addFragment(daoqunCollectFragment, "道群学院");
            pagerAdapter.addFragment(tcmBookListCollectFragment, "中医典籍");
        } else {
            ViewUitls.setViewVisible(tabLayout, false);
            pagerAdapter.addFragment(daoqunCollectFragment, "道群学院");
        }
        // The adapter is attached only after all fragments are added, and the tabs are bound
        // afterwards so they take their titles from it.
        viewPager.setAdapter(pagerAdapter);//viewPager绑定adapter
        tabLayout.setupWithViewPager(viewPager);//viewpager和tablayout绑定
    }

    private void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        if (Apphelper.isTCM()){
            tabLayout.setTabTextColors(ResUtils.getColor(R.color.color_999999),ResUtils.getColor(R.color.color_c53a3b));
            tabLayout.setSelectedTabIndicatorColor(ResUtils.getColor(R.color.color_c53a3b));
        }

        pagerAdapter = new BaseViewPagerViewPagerAdapter( getSupportFragmentManager(), false);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_cancel_item,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the edit and cancel items is visible, chosen by isEdit.
        if (menu != null){
            MenuItem editMenuItem = menu.findItem(R.id.i_edit);
            MenuItem cancelMenuItem = menu.findItem(R.id.i_cancel);
            if (editMenuItem != null){
                editMenuItem.setVisible(!isEdit);
            }
            if (cancelMenuItem != null){
                cancelMenuItem.setVisible(isEdit);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // Items the superclass consumes return here without touching edit mode; any other item
        // flips the flag.
        if (super.onOptionsItemSelected(item)){
            return true;
        }

        isEdit = !isEdit;

        if (daoqunCollectFragment != null){
            daoqunCollectFragment.setIsEdit(isEdit);
        }
        if (tcmBookListCollectFragment != null){
            tcmBookListCollectFragment.setIsEdit(isEdit);
        }

        // Triggers onPrepareOptionsMenu again so the visible item matches the new flag.
        invalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }
}
