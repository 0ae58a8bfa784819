/*
 * Consumer detail page that shows a consumer's avatar, name, sex, age, remark, health index and
 * profile completeness. It draws first from the entity passed in its arguments, then from a fresh
 * copy loaded from the repository. It also redraws when a UserUpdateEvent arrives on the event
 * bus, which it joins in onViewCreated and leaves in onDestroyView. Buttons open a private chat,
 * the recommended-medicine screen, the remark page in the host activity, health files or the
 * electronic medical record, each keyed by the consumer id.
 */
package com.dordator.xzard.workflow.home.patient.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.base.wrapper.BaseFragment;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workflow.base.BaseFragmentAdapter;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.MyPharmacyFromChatActivity;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

import com.dordator.xzard.workjava.healthmonitoring.activity.ConsumerHeathFilesActivity;

public class ConsumerDetailFragment extends StyleFragment {
    public static final String TAG = "ConsumerDetailFragment";
    private static final String EXTRA_ENTRY = "EXTRA_ENTRY";
    @BindView(R.id.consumer_avatar)
    CircleImageView consumerAvatar;
    @BindView(R.id.consumer_name)
    TextView consumerName;
    @BindView(R.id.consumer_sex)
    TextView consumerSex;
    @BindView(R.id.consumer_age)
    TextView consumerAge;
    @BindView(R.id.consumer_remark)
    TextView consumerRemark;
    @BindView(R.id.diseases_txt)
    TextView diseases_txt;
    @BindView(R.id.healthIndex_txt)
    TextView healthIndex_txt;
    @BindView(R.id.info_complete_txt)
    TextView info_complete_txt;

    @BindView(R.id.detail_view_pager)
    ViewPager detail_view_pager;

    /**
     * Starts as the argument copy and is replaced whenever the repository or an update event
     * supplies a newer one; every click handler reads its id.
     */
    private ConsumerEntity consumerEntity;

    @OnClick(R.id.submit)
    void clickSubmit() {
        if (ClickUtils.isNormalClick()){
            startPrivateChat();
        }
    }

    @OnClick(R.id.bt_recommended_medicine)
    void clickRecommendedMedicine() {
        if (ClickUtils.isNormalClick()){
            startActivity(MyPharmacyFromChatActivity.Companion.getIntent(getContext(),consumerEntity.getId()));
        }
    }

    @OnClick(R.id.remark)
    void clickRemark() {
        // The cast requires the host to be ConsumerDetailActivity; any other host raises
        // ClassCastException here.
        if (ClickUtils.isNormalClick()){
            ((ConsumerDetailActivity) getActivity()).gotoRemark(consumerEntity);
        }
    }

    @OnClick(R.id.health_files_txt)
    void clickHealthFiles(){
        if (ClickUtils.isNormalClick()) {
            startActivity(ConsumerHeathFilesActivity.getIntent(getActivity(), consumerEntity.getId()));
        }

    }

    @OnClick(R.id.tv_electronic_medical_record)
    void clickElectronicMedicalRecord() {
        if (ClickUtils.isNormalClick()) {
            startActivity(
                    new Intent(getActivity(), ElectronicMedicalRecordActivity.class)
                            .putExtras(ElectronicMedicalRecordActivity.Companion.getBundle(consumerEntity.getId()))
            );
        }
    }

    /**
     * Returns a new fragment whose arguments carry the entity under EXTRA_ENTRY, which
     * onViewCreated reads back.
     */
    public static ConsumerDetailFragment getIntent(ConsumerEntity entity){
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ENTRY, entity);
        ConsumerDetailFragment detailFragment = new ConsumerDetailFragment();
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consumer_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This registration is matched by the unregister in onDestroyView, so events reach this
        // fragment only while its views exist.
        EventBus.getDefault().register(this);

        consumerEntity = getArguments().getParcelable(EXTRA_ENTRY);

        // Drawing from the argument copy first fills the page at once, before the network copy
        // arrives.
        updateView();

        queryConsumerDetail();

        ConsumerDetailViewpagerAdapter detailViewpagerAdapter = new ConsumerDetailViewpagerAdapter(getChildFragmentManager());
        detailViewpagerAdapter.addFragment(ConsumerMedicineRecordFragment.getInstance(consumerEntity.getId()), getString(R.string.medicine_record));
        detail_view_pager.setAdapter(detailViewpagerAdapter);
        // The limit equals the page count, here one, so every tab fragment is kept alive rather
        // than being recreated when swiped away.
        detail_view_pager.setOffscreenPageLimit(detail_view_pager.getAdapter().getCount());//设置缓存总页数
        detail_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void updateView(){
        // Glide ties the image load to this fragment's lifecycle.
        Glide.with(this).load(consumerEntity.getAvatar()).into(consumerAvatar);
        consumerName.setText(consumerEntity.getName());
        consumerSex.setText(consumerEntity.getSex());
        consumerAge.setText(String.valueOf(consumerEntity.getAge()));
        consumerRemark.setText(consumerEntity.getRemark());

        SpannableStringBuilder healthIndex = new SpannableStringBuilder(getString(R.string.health_num, consumerEntity.healthIndex));
        // Colors the first four characters of the formatted text #333333; the formatted string
        // must be at least four characters long, or setSpan throws.
        healthIndex.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
        healthIndex_txt.setText(healthIndex);

        // A percent sign is appended after the resource is formatted with per, and the first eight
        // characters get the same color, so the text must reach that length.
        SpannableStringBuilder completeness = new SpannableStringBuilder(getString(R.string.info_complete, consumerEntity.per) + "%");
        completeness.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
        info_complete_txt.setText(completeness);
    }

    private void startPrivateChat(){
        // Starts a private chat addressed by the consumer's id, with the name as its title, then
        // sends a back press to the host activity.
        RongIM.getInstance().startPrivateChat(getActivity(), consumerEntity.getId(), consumerEntity.getName());
        getActivity().onBackPressed();
    }

    private void queryConsumerDetail() {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance()
                .queryConsumerDetail(consumerEntity.getId())
                .observeOn(Platform.getMainSchedule())
                .subscribeOn(Platform.getIOSchedule())
                .subscribe(new SingleObserver<Response<ConsumerEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription goes into a disposable container inherited from the
                        // superclass, since this class declares none.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<ConsumerEntity> response) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // Only status 0 replaces the entity and redraws the page; any other status
                        // or an error leaves the argument copy on screen, and the progress view is
                        // hidden either way.
                        if (response.status == 0){
                            consumerEntity = response.data;
                            updateView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                    }
                });
    }

    /**
     * The event bus calls this on the main thread because of its method-name convention; the
     * event's entity replaces the current one and the page is redrawn.
     */
    public void onEventMainThread(UserUpdateEvent event){
        this.consumerEntity = event.getEntity();
        updateView();
    }

    /**
     * Adapter for the detail pager; pages are registered through addFragment together with a
     * title.
     */
    class ConsumerDetailViewpagerAdapter extends BaseFragmentAdapter<BaseFragment> {

        public ConsumerDetailViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected BaseFragment reflashFragment(BaseFragment oldFragment, int position) {
            return null;
        }
    }
}
