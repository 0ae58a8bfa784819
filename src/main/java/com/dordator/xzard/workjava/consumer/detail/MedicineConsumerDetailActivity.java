package com.dordator.xzard.workjava.consumer.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.base.wrapper.BaseFragment;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.base.BaseFragmentAdapter;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者详情. Loads the patient (by the id of the patient list row) and shows it in two pages: the
 * file (MedicalConsumerHealthProfileFragment: base info, remark, health pictures, prescriptions
 * and forms) and the medical records (MedicalConsumerRecordFragment). The patient's family
 * members (getConsumerRelation) are listed above the pages; tapping one shows that member in both
 * pages.
 */
public class MedicineConsumerDetailActivity extends StyleActivity {
    private static final String EXTRA_ID = "extra_id";

    private String id;
    private ConsumerEntity consumerEntity;
    /**
     * consumerId of the person on show (the patient or one of its family members).
     */
    private String selectedConsumerId;
    private MedicalConsumerHealthProfileFragment profileFragment;
    private MedicalConsumerRecordFragment recordFragment;
    private RecyclerView childRecyclerView;
    private ChildConsumerAdapter childAdapter;

    /**
     * @param id the patient's id (ConsumerEntity.getId())
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, MedicineConsumerDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_medicine_consumer_detail);
        super.onCreate(savedInstanceState);
        translucentStatus();
        initToolBar("患者详情");
        id = getIntent().getStringExtra(EXTRA_ID);

        initChildList();
        initPages();
        queryConsumerDetail(true);
    }

    private void initChildList() {
        childRecyclerView = findViewById(R.id.child_consumer_rec);
        childRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        childAdapter = new ChildConsumerAdapter(R.layout.child_consumer_item_layout, new ArrayList<>());
        childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ConsumerEntity member = childAdapter.getItem(position);
                if (member != null) {
                    showConsumer(member);
                }
            }
        });
        childRecyclerView.setAdapter(childAdapter);
        ViewUitls.setViewVisible(childRecyclerView, false);
    }

    private void initPages() {
        TabLayout tabLayout = findViewById(R.id.consumer_tab);
        ViewPager viewPager = findViewById(R.id.consumer_vp);
        if (Apphelper.isTCM()) {
            tabLayout.setTabTextColors(ResUtils.getColor(R.color.color_333333), ResUtils.getColor(R.color.color_c53a3b));
            tabLayout.setSelectedTabIndicatorColor(ResUtils.getColor(R.color.color_c53a3b));
        }
        profileFragment = MedicalConsumerHealthProfileFragment.getInstance(id);
        recordFragment = MedicalConsumerRecordFragment.getInstance(id);
        viewPager.setAdapter(new BaseFragmentAdapter<BaseFragment>(getSupportFragmentManager()) {
            @Override
            protected BaseFragment reflashFragment(BaseFragment fragment, int position) {
                return fragment;
            }
        }.addFragment(profileFragment, "患者档案")
                .addFragment(recordFragment, "病历"));
        // Both pages stay alive, so switching tabs keeps what they loaded.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Loads the patient again and hands it to both pages, then loads its family members. Called
     * on start and by the file page after the base info was edited.
     *
     * @param showProgress whether the progress view shows while loading
     */
    public void queryConsumerDetail(boolean showProgress) {
        if (showProgress) {
            ViewUtils.showOrHideProgressView(this, true);
        }
        DataRepository.getInstance().queryConsumerDetail(id)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<ConsumerEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<ConsumerEntity> response) {
                        ViewUtils.showOrHideProgressView(MedicineConsumerDetailActivity.this, false);
                        if (response.status == 0 && response.data != null) {
                            String previous = selectedConsumerId;
                            consumerEntity = response.data;
                            showConsumer(consumerEntity);
                            queryRelation(previous);
                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(MedicineConsumerDetailActivity.this, false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * Family members of the patient. The list shows only when there is someone to switch to; the
     * member shown before a reload is shown again when it is still in the list.
     */
    private void queryRelation(final String previous) {
        if (consumerEntity == null || consumerEntity.getConsumerId() == null) {
            return;
        }
        String wechatUser = consumerEntity.getWechatUser() == null ? "" : consumerEntity.getWechatUser();
        DataRepository.getInstance().getConsumerRelation(consumerEntity.getConsumerId(), wechatUser)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<ConsumerEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<ConsumerEntity> members, String tip) {
                        List<ConsumerEntity> list = members == null ? new ArrayList<>() : members;
                        childAdapter.setNewData(list);
                        ViewUitls.setViewVisible(childRecyclerView, list.size() > 1);
                        if (previous == null || previous.equals(consumerEntity.getConsumerId())) {
                            return;
                        }
                        for (ConsumerEntity member : list) {
                            if (member != null && previous.equals(member.getConsumerId())) {
                                showConsumer(member);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int status, Throwable exception, String msg) {
                    }
                });
    }

    /**
     * Shows one person (the patient or a family member) in both pages and marks it in the list.
     * The pages load their first page themselves (for this patient); they load again only when
     * another person is shown.
     */
    private void showConsumer(ConsumerEntity entity) {
        boolean changed = selectedConsumerId != null && !selectedConsumerId.equals(entity.getConsumerId());
        selectedConsumerId = entity.getConsumerId();
        childAdapter.setSelectPosition(selectedConsumerId);
        profileFragment.updateView(entity);
        recordFragment.setUserInfo(entity);
        if (changed && profileFragment.getView() != null) {
            profileFragment.refresh();
        }
        if (changed && recordFragment.getView() != null) {
            recordFragment.refresh();
        }
    }
}
