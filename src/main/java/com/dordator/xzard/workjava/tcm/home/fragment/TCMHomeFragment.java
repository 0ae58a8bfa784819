package com.dordator.xzard.workjava.tcm.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.MessageEvent;
import com.dordator.xzard.data.models.ServiceBean;
import com.dordator.xzard.data.models.TCMBannerBean;
import com.dordator.xzard.data.models.TCMHomeBean;
import com.dordator.xzard.data.models.TCMHomeListBean;
import com.dordator.xzard.data.models.TCMReadNoticeModel;
import com.dordator.xzard.data.models.TCMToDoBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.account.info.DoctorAuthMainActivity;
import com.dordator.xzard.workflow.home.service.HomeBannerAdapter;
import com.dordator.xzard.workflow.home.service.InvitePatientsActivity;
import com.dordator.xzard.workflow.home.service.NoticesActivity;
import com.dordator.xzard.workflow.home.service.QRInviteDialog;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.boutique.BoutiqueRecommendActivity;
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListActivity;
import com.dordator.xzard.workjava.customview.HorizontalScrollBar;
import com.dordator.xzard.workjava.customview.MyCustomHorizontalScrollView;
import com.dordator.xzard.workjava.dialog.AuthenticationTipDialog;
import com.dordator.xzard.workjava.form.ConsultationFormActivity;
import com.dordator.xzard.workjava.tcm.agreementprescription.PrescriptionListActivity;
import com.dordator.xzard.workjava.tcm.home.PrescriptionRecordListActivity;
import com.dordator.xzard.workjava.tcm.home.TCMHomeMoreMedicalActivity;
import com.dordator.xzard.workjava.tcm.home.TCMInviteColleaguesActivity;
import com.dordator.xzard.workjava.tcm.home.TCMPrescriptionListActivity;
import com.dordator.xzard.workjava.tcm.home.adapter.TCMHomeListAdapter;
import com.dordator.xzard.workjava.tcm.home.todo.SomeThingToDoActivity;
import com.dordator.xzard.workjava.tcm.onlineprescription.TCMOnLineDraftActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * 中医版的首页Fragment
 */
public class TCMHomeFragment extends StyleFragment implements View.OnClickListener {

    /**
     * Log tag written by onCreateView, onRefresh and loadData.
     */
    public static final String TAG = "TCMHomePage";

    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    private TCMHomeListAdapter listAdapter;

    private Banner<TCMBannerBean, HomeBannerAdapter> banner;

    private LinearLayout newPatientImageLayout;

    private QBadgeView myPatientQBV, draftListQBV;

    /**
     * Current list category, one of "book", "tcm" or "classic" as set by changeTab. It is sent
     * with the list request, given to the adapter so rows render for that category, and passed to
     * the "more" screen.
     */
    private String type = "book"; //book tcm classic

    /**
     * Page sent with the list request. The list callbacks apply data or stop the spinner only when
     * it is 1, and refresh, resume and tab changes all reset it to 1.
     */
    private int page = 1;

    private TextView todoFlag;

    private TextView todoTitle, todoDetail, todoTime;

    private LinearLayout draftContentView;

    private LinearLayout todoDataLayout, todoNoDataLayout;

    /**
     * Id of the first backlog item shown in the to-do card. dealTodo sends it, and it stays 0
     * until a banner response with a non-empty backlog arrives.
     */
    private long todoId = 0;

    private TextView doctorName, doctorDetail, doctorAuthen, docotorDayNumView, patientNumView, bonusView;

    private TextView bookTab, drugInfoTab, classisTab;

    private View noticeDocView, healthDocView;

    private ImageView headImage, healthyManager;

    /**
     * Notice ids from the notice-read response. They replace the list only when the response
     * carries ids, and they are handed to the notices screen when the bell is tapped.
     */
    private List<String> unReadNoticeList = new ArrayList<>();

    /**
     * Profile from the last successful profile response, null until then. The colleague-invite
     * branch checks it for null before reading name and avatar. The patient-invite and QR branches
     * pass it on as it is.
     */
    private ServiceBean.HcpBean hcpBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy bound the window in which
        // onEventMainThread can receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout supplies the rec_view and srl_view ids that initView looks up.
        View view = inflater.inflate(R.layout.include_swip_rec, container, false);
        Log.i(TAG, "onCreateView");
        // initView must run before the listener is set and before the list loads, because both use
        // refreshLayout and listAdapter, which it assigns. Header data is not loaded here;
        // onResume, which follows view creation, does that.
        initView(inflater, view);
        setRefreshAndLoadMoreListener();
        loadTCMList();
        return view;
    }

    private void setRefreshAndLoadMoreListener() {

        // A swipe resets the page and reloads both header data and the list. Only the list
        // callbacks call setRefreshing(false), so the spinner ends when the list request finishes,
        // whatever happens to the header requests.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh");
                page = 1;
                loadData();
                loadTCMList();
            }
        });
    }

    /**
     * Three requests are issued without waiting on one another, so their responses can arrive in
     * any order. Each updates only its own views, plus an adapter refresh.
     */
    private void loadData() {
        Log.i(TAG, "loadData");
        loadHcpInfo();
        loadIsReadNotice();
        loadBannerData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header reloads every time the fragment resumes, so badges, profile and to-do state
        // reflect anything changed on screens opened from here.
        page = 1;
        loadData();
    }

    /**
     * 通知是否已读
     */
    private void loadIsReadNotice() {
        // Work is subscribed on the IO scheduler and observed on the main one so onSuccess can
        // touch views. Failure is ignored, and the dot, badge and notice list keep their previous
        // state.
        DataRepository.getInstance().isTCMNoticeRead().subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<TCMReadNoticeModel>() {
            @Override
            public void onSuccess(TCMReadNoticeModel response, String msg) {
                if (response == null) {
                    return;
                }
                // The red dot on the notice bell is shown exactly when the server reports the
                // notices as not read.
                ViewUitls.setViewVisible(noticeDocView, !response.isIsRead());
                // A null id list keeps the earlier ids rather than clearing them.
                if (response.getNoticeId() != null) {
                    unReadNoticeList = response.getNoticeId();
                }

                // The draft count becomes the badge number on the draft tile bound in
                // initHeadView.
                draftListQBV.setBadgeNumber(response.getDraftCount());
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, Throwable error, String msg) {

            }
        });
    }

    /**
     * 加载列表
     */
    private void loadTCMList() {
        // The progress view is hidden again in both onSuccess and onFailure.
        ViewUtils.showOrHideProgressView(mActivity, true);
        DataRepository.getInstance().getTCMHomeList(type, page).subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<ListData<TCMHomeListBean>>() {
                    @Override
                    public void onSuccess(ListData<TCMHomeListBean> response, String msg) {
                        ViewUtils.showOrHideProgressView(mActivity, false);
                        // An empty or missing list on page 1 clears the rows with setNewData(null)
                        // while the header stays. For example, switching from "book" to a category
                        // with no items removes the old book rows instead of leaving them on
                        // screen.
                        if (response == null || response.list == null || response.list.size() == 0) {
                            if (page == 1) {
                                refreshLayout.setRefreshing(false);
                                listAdapter.setNewData(null);
                            }
                            return;
                        }
                        // Non-empty results are applied only for page 1, where they replace all
                        // rows.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                            listAdapter.setNewData(response.list);
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable error, String msg) {
                        ViewUtils.showOrHideProgressView(mActivity, false);
                        // On page 1 a failure only stops the pull spinner, so earlier rows remain.
                        // On later pages it ends the adapter's load-more state instead.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            listAdapter.loadMoreComplete();
                        }
                    }
                });
    }

    /**
     * 加载Banner数据，一个接口全得
     */
    private void loadBannerData(boolean fromToDo) {
        // One response carries both the banner images and the backlog. fromToDo is true only when
        // called from dealTodo, and then the banner data is left alone so just the to-do card
        // refreshes.
        DataRepository.getInstance().getTCMHomeBanner().compose(Platform.rxSchedulerHelper()).subscribe(new NetBaseObserver<TCMHomeBean>() {
            @Override
            public void onSuccess(TCMHomeBean response, String msg) {
                if (response == null) {
                    return;
                }
                if (response.getBanner() != null && response.getBanner().size() > 0) {
                    // An empty or null banner list leaves the banner's current data untouched.
                    if (!fromToDo) {
                        banner.setDatas(response.getBanner());
                    }
                }
                List<TCMToDoBean> list = response.getBacklog();
                if (list == null || list.size() == 0) {
                    ViewUitls.setViewVisible(todoDataLayout, false);
                    ViewUitls.setViewVisible(todoNoDataLayout, true);
                } else {
                    ViewUitls.setViewVisible(todoDataLayout, true);
                    ViewUitls.setViewVisible(todoNoDataLayout, false);
                    //代办
                    TCMToDoBean toDoBean = list.get(0);
                    todoId = toDoBean.getId();
                    todoTitle.setText(toDoBean.getText());
                    todoDetail.setText(toDoBean.getRemark());
                    todoTime.setText(toDoBean.getTimeRange());

                    // Backlog items of type "agreement_rp" get a fixed hint. Every other type uses
                    // the tcm_todo_detail_tip string resource.
                    if ("agreement_rp".equals(toDoBean.getType())) {
                        todoFlag.setText("(详情可在“首页-协定方”查看)");
                    } else {
                        todoFlag.setText(ResUtils.getString(R.string.tcm_todo_detail_tip));
                    }
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int code, Throwable error, String msg) {

            }
        });
    }

    /**
     * 获取用户信息
     */
    private void loadHcpInfo() {
        // Fetches the doctor profile, keeps its hcp part for the click handlers, and refreshes the
        // header. A null response or a failure leaves the previous profile in place.
        DataRepository.getInstance().queryHome().compose(Platform.rxSchedulerHelper()).subscribe(new NetBaseObserver<ServiceBean>() {
            @Override
            public void onSuccess(ServiceBean serviceBean, String msg) {
                if (serviceBean == null) {
                    return;
                }
                hcpBean = serviceBean.hcp;
                updateTopView(serviceBean);
            }

            @Override
            public void onFailure(int code, Throwable error, String msg) {

            }
        });
    }

    /**
     * 更新患者管理上的数字以及医生信息
     */
    private void updateTopView(ServiceBean response) {
        // Reads response.entries and response.hcp without null checks, so both must be present.
        // The consumers count becomes the badge on the patient-management tile.
        myPatientQBV.setBadgeNumber(response.entries.consumers);
        GlideUtils.loadImage(getContext(), response.hcp.avatar, headImage);

        String nickName = response.hcp.name;
        String phoneNum = response.hcp.phone;
        // The phone number is shown when the name is null or empty. For example, name "" with
        // phone set displays the phone.
        doctorName.setText(TextUtils.isEmpty(nickName) ? phoneNum : nickName);

        // Approved doctors see department and title joined by a space. Others see the
        // authentication prompt, whose click opens DoctorAuthMainActivity.
        if (response.hcp.approved) {
            ViewUitls.setViewVisible(doctorAuthen, false);
            ViewUitls.setViewVisible(doctorDetail, true);
            doctorDetail.setText(response.hcp.department + " " + response.hcp.title);
        } else {
            ViewUitls.setViewVisible(doctorAuthen, true);
            ViewUitls.setViewVisible(doctorDetail, false);
        }

        docotorDayNumView.setText(response.hcp.days);
        // The numeric counts are converted with String.valueOf before being set as text.
        patientNumView.setText(String.valueOf(response.hcp.consumerCount));
        bonusView.setText(String.valueOf(response.hcp.bonus));

        //设置头像医生信息缓存
        MMKV.defaultMMKV().encode("hcpBean", new Gson().toJson(response.hcp));

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    private void initView(LayoutInflater inflater, View view) {
        // Nothing is set up without a root view, and later loaders would then meet null fields.
        if (view == null) {
            return;
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.rec_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_view);
        myPatientQBV = new QBadgeView(getContext());
        draftListQBV = new QBadgeView(getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts with an empty list and load-more switched off. It receives the
        // current type so rows render for the selected category.
        listAdapter = new TCMHomeListAdapter(getContext(), R.layout.tcm_book_list_item_layout, new ArrayList<>());
        listAdapter.setEnableLoadMore(false);
        listAdapter.setType(type);
        View headerView = initHeadView(inflater);
        // The whole dashboard is an adapter header, so it scrolls together with the list rows.
        listAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Called from initHeadView only after healthyManager is assigned, since it sets that view's
     * listener. It also assigns the three tab fields that changeTab styles.
     */
    private void initClick(View view) {
        view.findViewById(R.id.invite_patient_layout).setOnClickListener(this);
        view.findViewById(R.id.online_prescription_layout).setOnClickListener(this);
        view.findViewById(R.id.take_photo_pre_layout).setOnClickListener(this);
        view.findViewById(R.id.patinet_manager_layout).setOnClickListener(this);
        view.findViewById(R.id.classis_form_layout).setOnClickListener(this);
        view.findViewById(R.id.common_use_layout).setOnClickListener(this);
        view.findViewById(R.id.invite_colleage_layout).setOnClickListener(this);
        view.findViewById(R.id.agreement_prescription_layout).setOnClickListener(this);
        view.findViewById(R.id.tcm_open_recip_record).setOnClickListener(this);
        view.findViewById(R.id.invite_img).setOnClickListener(this);
        view.findViewById(R.id.iv_notice).setOnClickListener(this);
        view.findViewById(R.id.tcm_draft_layout).setOnClickListener(this);
        healthyManager.setOnClickListener(this);

        bookTab = (TextView) view.findViewById(R.id.tcm_book_tv);
        bookTab.setOnClickListener(this);
        drugInfoTab = (TextView) view.findViewById(R.id.tcm_drug_info);
        drugInfoTab.setOnClickListener(this);
        classisTab = (TextView) view.findViewById(R.id.tcm_classfy);
        classisTab.setOnClickListener(this);

        view.findViewById(R.id.tcm_more_layout).setOnClickListener(this);
        view.findViewById(R.id.form_layout).setOnClickListener(this);
    }

    private View initHeadView(LayoutInflater inflater) {
        // The header is inflated without a parent and then attached by the adapter.
        View headerView = inflater.inflate(R.layout.tcm_home_head_layout, null);
        newPatientImageLayout = (LinearLayout) headerView.findViewById(R.id.patinet_manager_layout);
        myPatientQBV.bindTarget(newPatientImageLayout);

        draftContentView = (LinearLayout) headerView.findViewById(R.id.tcm_draft_layout);
        draftListQBV.bindTarget(draftContentView);

        doctorName = headerView.findViewById(R.id.doctor_name_tv);
        doctorDetail = headerView.findViewById(R.id.doctor_detail_tv);
        doctorAuthen = (TextView) headerView.findViewById(R.id.doctor_authentiate_tv);

        headerView.findViewById(R.id.todo_more_layout).setOnClickListener(this);
        doctorAuthen.setOnClickListener(this);

        docotorDayNumView = headerView.findViewById(R.id.doctor_workday_tv);
        patientNumView = headerView.findViewById(R.id.tv_patient_num);
        bonusView = headerView.findViewById(R.id.tv_bounds_num);
        healthyManager = (ImageView) headerView.findViewById(R.id.iv_health_manager);
        noticeDocView = headerView.findViewById(R.id.view_notice_doc);
        healthDocView = headerView.findViewById(R.id.view_health_manager_right);

        headImage = (ImageView) headerView.findViewById(R.id.head_image);
        banner = headerView.findViewById(R.id.iv_banner);
        // initBanner uses the banner field, so it must come after the lookup above.
        initBanner();

        todoNoDataLayout = (LinearLayout) headerView.findViewById(R.id.todo_no_data_layout);
        todoDataLayout = (LinearLayout) headerView.findViewById(R.id.todo_has_data_layout);

        todoTime = headerView.findViewById(R.id.tv_time);
        todoDetail = headerView.findViewById(R.id.tv_detail);
        todoTitle = headerView.findViewById(io.rong.imkit.R.id.tv_title);
        todoFlag = headerView.findViewById(R.id.tv_flag_tip);
        headerView.findViewById(R.id.tv_know_btn).setOnClickListener(this);
        headerView.findViewById(R.id.boutique_layout).setOnClickListener(this);
        initClick(headerView);

        // Links the scroll bar indicator to the horizontal tile strip so it tracks that strip's
        // scrolling.
        MyCustomHorizontalScrollView scrollView = (MyCustomHorizontalScrollView) headerView.findViewById(R.id.home_scroll_layout);
        HorizontalScrollBar horizontalScrollBar = (HorizontalScrollBar) headerView.findViewById(R.id.scrollBar);
        horizontalScrollBar.attachScrollView(scrollView);
        return headerView;
    }

    private void initBanner() {
        // Ties the banner to this fragment's lifecycle.
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new CircleIndicator(mActivity));
        // The banner starts with an empty adapter. Images arrive later through setDatas in
        // loadBannerData.
        banner.setAdapter(new HomeBannerAdapter(mActivity, new ArrayList<>()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Only the "health_manager_unread" action is handled, and it only shows the dot. Tapping
        // the health-manager icon hides it again.
        if ("health_manager_unread".equals(event.getAction())) {
            ViewUitls.setViewVisible(healthDocView, true);
        }
    }


    /**
     * Maps tab index 0, 1 or 2 to a type. The selected tab gets the filled shape with white text,
     * and the others get the stroked shape with accent text. Any other index leaves type and
     * styles unchanged but still resets the page and reloads the list.
     */
    private void changeTab(int tabIndex) {
        if (tabIndex == 0) {
            type = "book";
            bookTab.setBackgroundResource(R.drawable.shape_c3776d_12_radius);
            bookTab.setTextColor(ResUtils.getColor(R.color.color_ffffff));
            drugInfoTab.setBackgroundResource(R.drawable.shape_c3776d_stroke_12_radius);
            drugInfoTab.setTextColor(ResUtils.getColor(R.color.color_c3776d));
            classisTab.setBackgroundResource(R.drawable.shape_c3776d_stroke_12_radius);
            classisTab.setTextColor(ResUtils.getColor(R.color.color_c3776d));
        } else if (tabIndex == 1) {
            ///中医药用
            type = "tcm";
            bookTab.setBackgroundResource(R.drawable.shape_c3776d_stroke_12_radius);
            bookTab.setTextColor(ResUtils.getColor(R.color.color_c3776d));
            drugInfoTab.setBackgroundResource(R.drawable.shape_c3776d_12_radius);
            drugInfoTab.setTextColor(ResUtils.getColor(R.color.color_ffffff));
            classisTab.setBackgroundResource(R.drawable.shape_c3776d_stroke_12_radius);
            classisTab.setTextColor(ResUtils.getColor(R.color.color_c3776d));
        } else if (tabIndex == 2) {
            //经方
            type = "classic";
            bookTab.setBackgroundResource(R.drawable.shape_c3776d_stroke_12_radius);
            bookTab.setTextColor(ResUtils.getColor(R.color.color_c3776d));
            drugInfoTab.setBackgroundResource(R.drawable.shape_c3776d_stroke_12_radius);
            drugInfoTab.setTextColor(ResUtils.getColor(R.color.color_c3776d));
            classisTab.setBackgroundResource(R.drawable.shape_c3776d_12_radius);
            classisTab.setTextColor(ResUtils.getColor(R.color.color_ffffff));
        }
        // The adapter must get the new type before the reload so the fresh rows render for the
        // selected category.
        page = 1;
        listAdapter.setType(type);
        loadTCMList();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored without a context, for example once the fragment is detached, since
        // every branch needs one to start screens or dialogs.
        if (v == null || getContext() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.online_prescription_layout:
                // Several tiles share this gate. Without authentication they show the tip dialog
                // and return without navigating.
                if (!Apphelper.isAuthentication()) {
                    AuthenticationTipDialog.newInstance(new Bundle()).show(getChildFragmentManager());
                    return;
                }
                startActivity(MedicineConsumerListActivity.getIntent(getContext(), "4"));
                break;
            case R.id.patinet_manager_layout:
                startActivity(MedicineConsumerListActivity.getIntent(getContext(), "1"));
                break;
            case R.id.take_photo_pre_layout:
                if (!Apphelper.isAuthentication()) {
                    AuthenticationTipDialog.newInstance(new Bundle()).show(getChildFragmentManager());
                    return;
                }
                startActivity(MedicineConsumerListActivity.getIntent(getContext(), "5"));
                break;
            case R.id.classis_form_layout:
                startActivity(TCMPrescriptionListActivity.getIntent(getContext(), 2));
                break;
            case R.id.invite_colleage_layout:
                if (!Apphelper.isAuthentication()) {
                    AuthenticationTipDialog.newInstance(new Bundle()).show(getChildFragmentManager());
                    return;
                }
                Intent colleageIntent = new Intent(getContext(), TCMInviteColleaguesActivity.class);
                // Without a loaded profile the invite screen receives empty strings for name and
                // avatar.
                colleageIntent.putExtra("doctorName", hcpBean == null ? "" : hcpBean.name);
                colleageIntent.putExtra("headUrl", hcpBean == null ? "" : hcpBean.avatar);
                startActivity(colleageIntent);
                break;

            case R.id.common_use_layout:
                //中医处方
                startActivity(TCMPrescriptionListActivity.getIntent(getContext(), 1));
                break;
            case R.id.boutique_layout:
                if (!Apphelper.isAuthentication()) {
                    AuthenticationTipDialog.newInstance(new Bundle()).show(getChildFragmentManager());
                    return;
                }
                startActivity(new Intent(getContext(), BoutiqueRecommendActivity.class));
                break;
            case R.id.invite_patient_layout:
                if (!Apphelper.isAuthentication()) {
                    AuthenticationTipDialog.newInstance(new Bundle()).show(getChildFragmentManager());
                    return;
                }
                Intent invitePatientIntent = new Intent(getContext(), InvitePatientsActivity.class);
                invitePatientIntent.putExtra("hcpBean", hcpBean);
                startActivity(invitePatientIntent);
                break;
            case R.id.tv_know_btn:
                dealTodo();
                break;
            case R.id.todo_more_layout:
                startActivity(new Intent(getContext(), SomeThingToDoActivity.class));
                break;
            case R.id.form_layout:
                startActivity(new Intent(getContext(), ConsultationFormActivity.class));
                break;
            case R.id.invite_img:
                QRInviteDialog qrInviteDialog = new QRInviteDialog();
                qrInviteDialog.setHcpBean(hcpBean).show(getChildFragmentManager(), "QRInviteDialog");
                break;
            case R.id.agreement_prescription_layout:
                //协定方
                if (!Apphelper.isAuthentication()) {
                    AuthenticationTipDialog.newInstance(new Bundle()).show(getChildFragmentManager());
                    return;
                }
                startActivity(new Intent(getContext(), PrescriptionListActivity.class));
                break;
            case R.id.doctor_authentiate_tv:
                startActivity(new Intent(getContext(), DoctorAuthMainActivity.class));
                break;
            case R.id.iv_notice:
                //通知
                ViewUitls.setViewVisible(noticeDocView, false);
                startActivity(NoticesActivity.getIntent(mActivity, unReadNoticeList));
                break;
            case R.id.tcm_open_recip_record:
                //开方记录
                startActivity(new Intent(getContext(), PrescriptionRecordListActivity.class));
                break;
            case R.id.iv_health_manager:
                // Hides the health-manager dot, then hands the fragment's disposable to
                // fetchMyMedicineInfo along with the activity.
                ViewUitls.setViewVisible(healthDocView, false);
                Apphelper.fetchMyMedicineInfo(mActivity, disposable);
                break;
            case R.id.tcm_draft_layout:
                //跳转到草稿
                startActivity(new Intent(getContext(), TCMOnLineDraftActivity.class));
                break;
            case R.id.tcm_book_tv:
                changeTab(0);
                break;
            case R.id.tcm_drug_info:
                changeTab(1);
                break;
            case R.id.tcm_classfy:
                changeTab(2);
                break;
            // The "more" screen opens for whichever category tab is selected.
            case R.id.tcm_more_layout:
                //更多
                startActivity(TCMHomeMoreMedicalActivity.getIntent(getContext(), type));
                break;
        }
    }

    private void dealTodo() {
        DataRepository.getInstance().dealToDo(todoId).subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<Void>() {
            @Override
            public void onSuccess(Void response, String msg) {
                loadBannerData(true);
            }

            @Override
            public void onFailure(int code, Throwable error, String msg) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
