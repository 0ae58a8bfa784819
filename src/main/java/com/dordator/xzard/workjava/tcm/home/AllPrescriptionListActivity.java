/*
 * Shows three prescription lists (history, common and classic) as pages of a ViewPager, and the
 * user switches between them with three tab labels. It can also return a chosen drug list to its
 * caller. The caller starts it with the intent from getInstance, which carries the consumer id
 * that only the history page receives. Pages are added in a fixed order, so page indexes 0, 1 and
 * 2 in onClick match history, common and classic. sendDrug is public so hosted code can hand back
 * drugs; it sets RESULT_OK with the list and closes the screen.
 */
package com.dordator.xzard.workjava.tcm.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.base.BaseViewPagerViewPagerAdapter;
import com.dordator.xzard.workjava.tcm.editdrugs.TCMEditDrugsActivity;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMCommonUsePresListFragment;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMHistoryPresListFragment;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMHomeClassicListFragment;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class AllPrescriptionListActivity extends StyleActivity implements View.OnClickListener {


	private ViewPager viewPager;
	private BaseViewPagerViewPagerAdapter pagerAdapter;
	private TextView tvHistoryView, tvCommonView, tvClassicView;
	private TCMHistoryPresListFragment tcmHistoryPresListFragment;
	private TCMCommonUsePresListFragment tcmCommonUsePresListFragment;
	private TCMHomeClassicListFragment tcmHomeClassicListFragment;
	private String consumerId;

	/**
	 * Builds the launch intent; initView reads the consumerId extra back under the same key.
	 */
	public static Intent getInstance(Context context, String consumerId) {
		Intent intent = new Intent(context, AllPrescriptionListActivity.class);
		intent.putExtra("consumerId", consumerId);
		return intent;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_prescription_activity_layout);
		translucentStatus();
		UiUtils.setStatusBarEmptyViewHeight(findViewById(R.id.status_top_view));
		initView();
	}

	private void initView() {

		// consumerId must be read before the fragments are created, because the history fragment
		// takes it as its argument; with no intent it stays null.
		if (getIntent() != null) {
			consumerId = getIntent().getStringExtra("consumerId");
		}

		viewPager = findViewById(R.id.view_pager);
		pagerAdapter = new BaseViewPagerViewPagerAdapter(getSupportFragmentManager());

		tcmHistoryPresListFragment = TCMHistoryPresListFragment.getInstance(consumerId);
		tcmCommonUsePresListFragment = TCMCommonUsePresListFragment.getInstance(false);
		tcmHomeClassicListFragment = TCMHomeClassicListFragment.getInstance(2);

		// The order of the addFragment calls fixes the page indexes that onClick uses; reordering
		// them would make the tabs open the wrong page.
		pagerAdapter.addFragment(tcmHistoryPresListFragment,"历史方");
		pagerAdapter.addFragment(tcmCommonUsePresListFragment,"常用方");
		pagerAdapter.addFragment(tcmHomeClassicListFragment,"经典方");
		viewPager.setAdapter(pagerAdapter);

		tvHistoryView = findViewById(R.id.tv_history);
		tvCommonView = findViewById(R.id.tv_common);
		tvClassicView = findViewById(R.id.tv_classic);

		tvHistoryView.setOnClickListener(this);
		tvCommonView.setOnClickListener(this);
		tvClassicView.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	/**
	 * Copies the input into a fresh ArrayList so the cast for putParcelableArrayListExtra holds
	 * for any List type. A null or empty input yields an empty list under the key dataList rather
	 * than a missing extra.
	 */
	public void sendDrug(List<TCMDrugBean> list){
		Intent intent = new Intent(this, TCMEditDrugsActivity.class);
		List<TCMDrugBean> drugBeans = new ArrayList<>();
		if(list != null && list.size() > 0){
			drugBeans.addAll(list);
		}
		intent.putParcelableArrayListExtra("dataList",(ArrayList<? extends Parcelable>) drugBeans);
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if(v == null){
			return;
		}

		// Each tab branch colors its own label c53a3b and the other two 333333, then shows its
		// page; for example, tapping tv_common highlights it and shows page 1.
		if(v.getId() == R.id.tv_history){
			tvHistoryView.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
			tvCommonView.setTextColor(ResUtils.getColor(R.color.color_333333));
			tvClassicView.setTextColor(ResUtils.getColor(R.color.color_333333));
			viewPager.setCurrentItem(0);
		}
		else if (v.getId() == R.id.tv_common){
			tvHistoryView.setTextColor(ResUtils.getColor(R.color.color_333333));
			tvCommonView.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
			tvClassicView.setTextColor(ResUtils.getColor(R.color.color_333333));
			viewPager.setCurrentItem(1);
		}
		else if (v.getId() == R.id.tv_classic){
			tvHistoryView.setTextColor(ResUtils.getColor(R.color.color_333333));
			tvCommonView.setTextColor(ResUtils.getColor(R.color.color_333333));
			tvClassicView.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
			viewPager.setCurrentItem(2);
		}
		else if(v.getId() == R.id.iv_back){
			finish();
		}
	}
}
