/*
 * Screen listing recommended products in tabs, one tab per category fetched from the repository.
 * onCreate reads the conversation flag and consumer id from the launching intent, builds the views
 * and the pager adapter, and only then starts the category request. When the categories arrive,
 * each becomes a BoutiqueRecommendListFragment page carrying the category id and both extras, and
 * the tabs are styled through the TabStyleListener methods this class implements. The same extras
 * are forwarded to the search screen, so the flow keeps its flag and consumer whichever way the
 * user goes.
 */
package com.dordator.xzard.workjava.boutique;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ParentCategroyBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.base.BaseViewPagerViewPagerAdapter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;

import java.util.List;

public class BoutiqueRecommendActivity extends StyleActivity implements UiUtils.TabStyleListener {

    public static final String IS_FROM_CONVERSATION = "isFromConversation";
    public static final String CONSUMER_ID = "consumerId";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BaseViewPagerViewPagerAdapter viewPagerAdapter;
    //精品推荐页面是否为跳转的聊天界面
    private boolean isFromConversation = false;
    private String consumerId = null;

    /**
     * Packs the two extras that onCreate reads back under the same keys.
     */
    public static Intent getIntent(Context context, boolean isFromConversation, String id) {
        Intent intent = new Intent(context, BoutiqueRecommendActivity.class);
        intent.putExtra(IS_FROM_CONVERSATION, isFromConversation);
        intent.putExtra(CONSUMER_ID, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boutique_recommend_layout);
        translucentStatus();
        initToolBar(ResUtils.getString(R.string.boutique_recommend));
        // Missing extras leave the flag false and the consumer id null.
        if (getIntent() != null) {
            isFromConversation = getIntent().getBooleanExtra(IS_FROM_CONVERSATION, false);
            consumerId = getIntent().getStringExtra(CONSUMER_ID);
        }
        // initView must come before loadNetData, because the success callback adds pages to the
        // adapter that initView creates.
        initView();
        loadNetData();
    }

    /**
     * 获取网络数据
     */
    private void loadNetData() {
        // The query runs on the IO scheduler and results arrive on the main scheduler, where the
        // callback touches the views.
        DataRepository.getInstance().queryBoutiqueRecommendCategory()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<ParentCategroyBean>>() {
                    @Override
                    public void onSuccess(List<ParentCategroyBean> data, String msg) {
                        // A null or empty result returns early, leaving the pager without an
                        // adapter and the tab bar empty.
                        if (data == null || data.size() == 0) {
                            return;
                        }
                        for (int i = 0; i < data.size(); i++) {
                            ParentCategroyBean parentCategroyBean = data.get(i);
                            viewPagerAdapter.addFragment(
                                    BoutiqueRecommendListFragment.
                                            getInstance(parentCategroyBean.id,
                                                    isFromConversation,
                                                    consumerId),
                                    parentCategroyBean.name);
                        }
                        // The adapter is attached only after every page is added, and then the
                        // tabs are built from the page titles; for example, three categories give
                        // three tabs in the order the data lists them.
                        viewPager.setAdapter(viewPagerAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                        UiUtils.initTabStyle(BoutiqueRecommendActivity.this, tabLayout, BoutiqueRecommendActivity.this);

                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {

                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_container);
        TextView tvSearch = findViewById(R.id.search_et);
        tvSearch.setText("输入商品名");
        viewPagerAdapter = new BaseViewPagerViewPagerAdapter(getSupportFragmentManager());
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen receives the same flag and consumer id, so a product picked
                // there follows the same share path.
                startActivity(BoutiqueSearchActivity.getIntent(BoutiqueRecommendActivity.this, isFromConversation, consumerId));
            }
        });
    }

    @Override
    public int getSelectTextColor() {
        // Selected tab text and the indicator share one color, chosen by Apphelper.isTCM.
        return ResUtils.getColor(Apphelper.isTCM() ? R.color.color_c53a3b : R.color.color_29c587);
    }

    @Override
    public int getUnSelectTextColor() {
        return ResUtils.getColor(R.color.color_666666);
    }

    @Override
    public int getIndicatorColor() {
        return ResUtils.getColor(Apphelper.isTCM() ? R.color.color_c53a3b :  R.color.color_29c587);
    }

    @Override
    public int getSelectTextSize() {
        // Selected tab text is sized 16, against 14 for unselected tabs.
        return 16;
    }

    @Override
    public int getUnSelectTextSize() {
        return 14;
    }

}
