/*
 * Hosts the college screen: a banner, a search bar, and a tab strip over a ViewPager with one page
 * per top-level category. After the view is built, onViewCreated starts two independent requests
 * on the IO scheduler and receives the results on the main scheduler. The type list fills
 * parentTypeList, selects the first entry, builds one DaoqunCollegeViewPagerFragment per type from
 * its child list and binds the tabs; the banner list replaces the banner data. currentTypeBean
 * follows the selected page and feeds the search bar's launch of CollegeSearchListActivity.
 * Failures and empty results leave the screen unchanged.
 */
package com.dordator.xzard.workjava.colleage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CollegeVideoTypeBean;
import com.dordator.xzard.data.models.DaoQunBannerBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.base.BaseViewPagerViewPagerAdapter;
import com.dordator.xzard.workjava.tcm.mycenter.adapter.CenterBannerAdapter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 道群学院
 */
public class DaoqunCollegeFragment extends StyleFragment implements UiUtils.TabStyleListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Starts empty and is replaced by the loaded list; page index i maps to entry i, and both
     * onPageSelected and jumpFromHome rely on that mapping.
     */
    private List<CollegeVideoTypeBean> parentTypeList = new ArrayList<>();
    private BaseViewPagerViewPagerAdapter viewPagerAdapter;
    private Banner<DaoQunBannerBean, CenterBannerAdapter> banner;
    /**
     * Null until the type list loads, which keeps the search bar inert; after that it tracks the
     * selected page.
     */
    private CollegeVideoTypeBean currentTypeBean;
    private TextView searchTextView;

    public DaoqunCollegeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getMainLayoutId(), container, false);
        initView(view);
        return view;
    }

    /**
     * The layout is chosen by Apphelper.isTCM(), so both variants must contain the ids that
     * initView looks up.
     */
    private int getMainLayoutId() {
        if (Apphelper.isTCM()) {
            return R.layout.tcm_daoqun_college_activity;
        } else {
            return R.layout.daoqun_college_activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadVideoTypeData();
        loadBannerData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {

        // Guarded because the title view may be absent from the inflated layout.
        TextView toolTitle = view.findViewById(R.id.tv_toolbar_title);
        if (toolTitle != null) {
            toolTitle.setText(ResUtils.getString(R.string.daoqun_college));
        }
        searchTextView = view.findViewById(R.id.search_et);
        banner = view.findViewById(R.id.iv_banner);
        // The banner starts with an empty adapter here, and loadBannerData later fills it through
        // setDatas.
        initBanner();
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentTypeBean aligned with the visible tab, so a search uses that page's
                // type and id.
                currentTypeBean = parentTypeList.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //搜索跳转
        view.findViewById(R.id.search_bar_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current parent type and category id. The text shown in the search bar
                // becomes the hint on the search page. Until a type list has loaded there is none.
                if (currentTypeBean == null) {
                    return;
                }
                Intent intent = CollegeSearchListActivity.getIntent(mActivity, currentTypeBean.getType(), currentTypeBean.getBulkCategoryId(), searchTextView.getText().toString());
                startActivity(intent);
            }
        });
    }

    private void initBanner() {
        // Ties the banner to this fragment's lifecycle.
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new CircleIndicator(mActivity));
        banner.setAdapter(new CenterBannerAdapter(mActivity, new ArrayList<>()));
    }


    private void loadVideoTypeData() {
        DataRepository.getInstance().getVideoTypeList()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<CollegeVideoTypeBean>>() {
                    @Override
                    public void onSuccess(List<CollegeVideoTypeBean> data, String msg) {
                        // A null or empty list leaves the pager without an adapter and the search
                        // bar inert.
                        if (data == null || data.size() == 0) {
                            return;
                        }
                        parentTypeList = data;
                        // The first type becomes the default; its name is shown in the search bar
                        // and is later passed as the hint on the search page.
                        currentTypeBean = data.get(0);
                        searchTextView.setText(currentTypeBean.getName());
                        // The adapter is created with the child fragment manager, so the pages are
                        // nested in this fragment.
                        viewPagerAdapter = new BaseViewPagerViewPagerAdapter(getChildFragmentManager());
                        addViewPagerFragment();
                        // Tab styling runs after setupWithViewPager has created the tabs, using
                        // the colours and sizes this class supplies through TabStyleListener.
                        UiUtils.initTabStyle(DaoqunCollegeFragment.this.getContext(), tabLayout, DaoqunCollegeFragment.this);
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable error, String msg) {

                    }
                });
    }


    private void loadBannerData() {
        // Requests banners with the argument 6; an empty result keeps the empty adapter set in
        // initBanner.
        DataRepository.getInstance().getDaoQunBanner(6)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<DaoQunBannerBean>>() {
                    @Override
                    public void onSuccess(List<DaoQunBannerBean> data, String msg) {
                        if (data == null || data.size() == 0) {
                            return;
                        }
                        banner.setDatas(data);
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable error, String msg) {
                    }
                });
    }

    private void addViewPagerFragment() {
        // These guards let the method run only after initView has run and a non-empty type list
        // has loaded.
        if (viewPager == null || tabLayout == null || viewPagerAdapter == null) {
            return;
        }
        if (parentTypeList == null || parentTypeList.size() == 0) {
            return;
        }
        CollegeVideoTypeBean parentTypeBean;
        for (int i = 0; i < parentTypeList.size(); i++) {
            parentTypeBean = parentTypeList.get(i);
            // Each page gets its parent's child list and uses the parent's name as the tab title;
            // for example, a parent with two children yields one page whose strip shows two
            // buttons.
            viewPagerAdapter.addFragment(DaoqunCollegeViewPagerFragment.getInstance(parentTypeBean.getChildList()), parentTypeBean.getName());
        }
        viewPager.setAdapter(viewPagerAdapter);
        // Tabs are built from the adapter's titles, so setAdapter must run first.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 处理首页道群学院中间区域直接回电跳转到对应tab页
     */
    public void jumpFromHome(String bulkCategoryId) {
        // Does nothing before the type list has loaded or when the id is empty.
        if (TextUtils.isEmpty(bulkCategoryId) || parentTypeList == null || parentTypeList.size() == 0) {
            return;
        }

        for (int i = 0; i < parentTypeList.size(); i++) {
            CollegeVideoTypeBean typeBean = parentTypeList.get(i);
            if (bulkCategoryId.equals(typeBean.getBulkCategoryId())) {
                //对应的tab
                viewPager.setCurrentItem(i);
                return;
            }
        }

    }

    @Override
    public int getSelectTextColor() {
        return ResUtils.getColor(Apphelper.isTCM() ? R.color.color_c53a3b : R.color.color_29C5A2);
    }

    @Override
    public int getUnSelectTextColor() {
        return ResUtils.getColor(Apphelper.isTCM() ? R.color.color_C3776D : R.color.color_72BBAB);
    }

    @Override
    public int getIndicatorColor() {
        return ResUtils.getColor(Apphelper.isTCM() ? R.color.color_c53a3b : R.color.color_29C5A2);
    }

    @Override
    public int getSelectTextSize() {
        // These are the text sizes passed to UiUtils.initTabStyle: 17 for the selected tab and 15
        // for the others.
        return 17;
    }

    @Override
    public int getUnSelectTextSize() {
        return 15;
    }
}
