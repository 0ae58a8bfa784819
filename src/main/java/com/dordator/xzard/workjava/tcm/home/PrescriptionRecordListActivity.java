/*
 * Shows prescription records in two ViewPager pages, TCM first and Western medicine second,
 * switched by two segmented buttons. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy. While registered, it tells the TCM page to update when a message with
 * tag 1 or 2 arrives. SEARCH_HINT is shared with the search screen.
 */
package com.dordator.xzard.workjava.tcm.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.eventmessage.EventBusMessage;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.base.BaseViewPagerViewPagerAdapter;
import com.dordator.xzard.workjava.tcm.home.fragment.MedicinePrescriptionRecordListFragment;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMPrescriptionRecordListFragment;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrescriptionRecordListActivity extends StyleActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private BaseViewPagerViewPagerAdapter pagerAdapter;
	private TCMPrescriptionRecordListFragment tcmListFragment;
	private MedicinePrescriptionRecordListFragment medicineListFragment;
	private TextView tcmView, medicineView;
	/**
	 * Hint text for the search box, which PrescriptionRecordSearchActivity passes to its search
	 * input setup.
	 */
	public static final String SEARCH_HINT = "请输入患者姓名、诊断";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tcm_prescription_record_list);
		// Registration here is paired with unregister in onDestroy; without the pair, the default
		// bus would keep a reference to a finished activity.
		EventBus.getDefault().register(this);
		translucentStatus();
		UiUtils.setStatusBarEmptyViewHeight(findViewById(R.id.status_top_view));
		initView();
	}

	private void initView() {
		viewPager = findViewById(R.id.view_pager);
		pagerAdapter = new BaseViewPagerViewPagerAdapter(getSupportFragmentManager());

		tcmListFragment = TCMPrescriptionRecordListFragment.getInstance(false);
		medicineListFragment = MedicinePrescriptionRecordListFragment.getInstance(false);

		// Page 0 is the TCM list and page 1 the medicine list, matching the setCurrentItem calls
		// in onClick.
		pagerAdapter.addFragment(tcmListFragment, "中药");
		pagerAdapter.addFragment(medicineListFragment, "西药");
		viewPager.setAdapter(pagerAdapter);

		findViewById(R.id.bt_tcm_list).setOnClickListener(this);
		findViewById(R.id.bt_medicine_list).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);

		// These are the same views that got click listeners above, kept so the buttons can be
		// restyled when the selection changes.
		tcmView = (TextView) findViewById(R.id.bt_tcm_list);
		medicineView = (TextView) findViewById(R.id.bt_medicine_list);
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		// Selecting a side gives it the filled drawable and white text, and gives the other side
		// the outlined drawable and DDAF67 text. It then refreshes the list now shown, so each tap
		// reloads its page even when that side is already selected.
		if (view.getId() == R.id.bt_tcm_list) {
			viewPager.setCurrentItem(0);
			tcmView.setBackgroundResource(R.drawable.shape_ddaf67_5_left);
			tcmView.setTextColor(ResUtils.getColor(R.color.color_ffffff));
			medicineView.setBackgroundResource(R.drawable.shape_ddaf67_5_stoken_right);
			medicineView.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
			if(tcmListFragment != null) {
				tcmListFragment.refresh();
			}
		} else if (view.getId() == R.id.bt_medicine_list) {
			viewPager.setCurrentItem(1);
			tcmView.setBackgroundResource(R.drawable.shape_ddaf67_5_stoken_left);
			tcmView.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
			medicineView.setBackgroundResource(R.drawable.shape_ddaf67_5_right);
			medicineView.setTextColor(ResUtils.getColor(R.color.color_ffffff));
			if(medicineListFragment != null) {
				medicineListFragment.refresh();
			}
		} else if (view.getId() == R.id.iv_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 处理EventBus事件
	 * @param eventBusMessage EventBusMessage对象
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusMessage eventBusMessage) {
		// Any other tag is ignored, and the medicine page is not updated from here; the handler
		// runs on the main thread, so it may touch the fragment directly.
		if (eventBusMessage.getTag() == 1 || eventBusMessage.getTag() == 2) {
			if (tcmListFragment != null) {
				tcmListFragment.updatePage();
			}
		}
	}
}
