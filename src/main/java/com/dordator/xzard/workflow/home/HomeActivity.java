package com.dordator.xzard.workflow.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.account.info.DoctorAuthMainActivity;
import com.dordator.xzard.workflow.home.patientmessage.PatientMessageFragment;
import com.dordator.xzard.workflow.home.service.ServiceFragment2;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.colleage.DaoqunCollegeFragment;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMHomeFragment;
import com.dordator.xzard.workjava.tcm.mycenter.fragment.TCMMyCenterFragment;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;
import q.rorbin.badgeview.QBadgeView;

/**
 * 首页: hosts the four home tabs in a ViewPager with a bottom tab bar. Tab positions (0-based, the
 * same numbers {@link #EXTRA_SHOW_POSITION} and {@link #showBadgeView} take):
 * 0 home (ServiceFragment2, or TCMHomeFragment for TCM doctors), 1 college (DaoqunCollegeFragment),
 * 2 patient messages (PatientMessageFragment), 3 my centre (TCMMyCenterFragment).
 * Screens elsewhere open it with extra_showposition = 2 to show the conversation list; declare it
 * singleTask so that such a start brings the existing home back (onNewIntent) instead of stacking
 * a second one.
 */
public class HomeActivity extends StyleActivity {

    /**
     * int extra: the tab to show (see the class comment); without it the current tab stays.
     */
    public static final String EXTRA_SHOW_POSITION = "extra_showposition";

    public static final int POSITION_HOME = 0;
    public static final int POSITION_COLLEGE = 1;
    public static final int POSITION_MESSAGE = 2;
    public static final int POSITION_MINE = 3;

    private ViewPager viewPager;
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * One badge per tab, made on the first showBadgeView for that tab.
     */
    private final QBadgeView[] badgeViews = new QBadgeView[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        super.onCreate(savedInstanceState);
        initTabs();
        initViewPager();
        final int position = getIntent().getIntExtra(EXTRA_SHOW_POSITION, -1);
        if (savedInstanceState == null && isTabPosition(position) && position != POSITION_HOME) {
            // The pages are added by the ViewPager's first layout. Choosing the page after it lets
            // each tab be made (and get its view) before it becomes the visible one: the message
            // tab refreshes its views in setUserVisibleHint(true).
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    selectTab(position);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int position = intent.getIntExtra(EXTRA_SHOW_POSITION, -1);
        if (isTabPosition(position)) {
            selectTab(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Messages that arrive while the app is in the background raise the launcher icon count
        // (RongCloud); back in the app it starts from zero again.
        if (Apphelper.appIconNum != 0) {
            Apphelper.appIconNum = 0;
            ShortcutBadger.removeCount(getApplicationContext());
        }
    }

    private void initTabs() {
        tabViews.add((TextView) findViewById(R.id.tv_tab_home));
        tabViews.add((TextView) findViewById(R.id.tv_tab_college));
        tabViews.add((TextView) findViewById(R.id.tv_tab_message));
        tabViews.add((TextView) findViewById(R.id.tv_tab_mine));
        for (int i = 0; i < tabViews.size(); i++) {
            final int position = i;
            tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
        }
        updateTabState(POSITION_HOME);
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.home_view_pager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(Apphelper.isTCM() ? new TCMHomeFragment() : new ServiceFragment2());
        fragments.add(new DaoqunCollegeFragment());
        fragments.add(new PatientMessageFragment());
        fragments.add(new TCMMyCenterFragment());
        // All tabs stay alive, so switching tabs keeps their state and loaded data.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabState(position);
            }
        });
    }

    private boolean isTabPosition(int position) {
        return position >= 0 && position < tabViews.size();
    }

    private void selectTab(int position) {
        if (viewPager == null || !isTabPosition(position)) {
            return;
        }
        viewPager.setCurrentItem(position, false);
        updateTabState(position);
    }

    private void updateTabState(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == position);
        }
    }

    /**
     * The "more" links of the home tab's news and lecture sections: switches to the college tab
     * and opens the page of that category there (DaoqunCollegeFragment.jumpFromHome; it does
     * nothing before the college's category list has loaded).
     */
    public void clickNewsMoreIcon(String bulkCategoryId) {
        selectTab(POSITION_COLLEGE);
        DaoqunCollegeFragment collegeFragment = findTab(DaoqunCollegeFragment.class);
        if (collegeFragment != null) {
            collegeFragment.jumpFromHome(bulkCategoryId);
        }
    }

    /**
     * Opens the doctor certification screen.
     */
    public void gotoCert() {
        startActivity(new Intent(this, DoctorAuthMainActivity.class));
    }

    /**
     * Shows num on the tab at position as a badge; 0 hides it.
     */
    public void showBadgeView(int position, int num) {
        if (!isTabPosition(position)) {
            return;
        }
        QBadgeView badgeView = badgeViews[position];
        if (badgeView == null) {
            badgeView = new QBadgeView(this);
            badgeView.setGravityOffset(20f, 0f, true);
            badgeView.bindTarget(tabViews.get(position));
            badgeViews[position] = badgeView;
        }
        badgeView.setBadgeNumber(num);
    }

    /**
     * The tab fragment of that class the pager shows. After a recreation the pager reuses the
     * restored fragments, so they are looked up in the fragment manager.
     */
    private <T extends Fragment> T findTab(Class<T> type) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Keeps the pages with setUserVisibleHint calls (the message tab refreshes when it becomes
     * visible).
     */
    private static class HomePagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments;

        HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
