/*
 * Builds the doctor's personal center. It has a profile header that depends on authentication
 * state, a banner, and entries that open account, withdrawal, points, live-stream, password,
 * settings, manual and signature screens. onCreateView() inflates the layout, binds the views in
 * initView() and fills the header from the cached account via howToShowView(). onViewCreated()
 * wires pull-to-refresh and loads the banner once, and onResume() fetches doctor info again. Each
 * successful fetch passes the data to ApphelperKt.Companion.updateDoctorInfo and then redraws the
 * header from AccountManager's account, not from the response itself. Several entries first check
 * Apphelper.isAuthentication() and show AuthenticationTipDialog when it fails.
 */
package com.dordator.xzard.workjava.tcm.mycenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DaoQunBannerBean;
import com.dordator.xzard.data.models.DoctorInfo;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ApphelperKt;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workflow.account.info.DoctorAuthMainActivity;
import com.dordator.xzard.workflow.account.info.DoctorPersonInfoActivity;
import com.dordator.xzard.workflow.home.center.UpdatePriceActivity;
import com.dordator.xzard.workflow.home.center.UserSettingActivity;
import com.dordator.xzard.workflow.home.center.setting.collect.MyCollectActivity;
import com.dordator.xzard.workflow.home.service.myaccount.WithDrawAccountListActivity;
import com.dordator.xzard.workflow.home.service.myaccount.WithDrawActivity;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.dialog.AuthenticationTipDialog;
import com.dordator.xzard.workjava.tcm.home.DaoQunLiveActivity;
import com.dordator.xzard.workjava.tcm.mycenter.ChangePasswordActivity;
import com.dordator.xzard.workjava.tcm.mycenter.SignDetailActivity;
import com.dordator.xzard.workjava.tcm.mycenter.TCMIntegralDetailActivity;
import com.dordator.xzard.workjava.tcm.mycenter.TCMMyAccountActivity;
import com.dordator.xzard.workjava.tcm.mycenter.adapter.CenterBannerAdapter;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;
import com.dordator.xzard.workjava.zhibo.activity.MyLiveListActivity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TCMMyCenterFragment extends StyleFragment implements View.OnClickListener {

    private ImageView headImage;
    private TextView departTextView;
    private TextView nameTextView;
    private TextView authenTextView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView authenFlagTextView;
    private LinearLayout authFlagLayoutView;
    /**
     * Starts with an empty CenterBannerAdapter; its items come only from loadBannerData().
     */
    private Banner<DaoQunBannerBean, CenterBannerAdapter> banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is discarded and this fragment's own inflated view is returned;
        // initView() must run before initData(), because howToShowView() writes into the fields it
        // binds.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tcm_my_layout, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // swipeRefreshLayout is already bound here, because onCreateView() ran initView() first.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshInfo();
            }
        });
        // Banners load once per view creation, not on every resume.
        loadBannerData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches doctor info on every resume, so the header picks up changes made on other
        // screens.
        refreshInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void refreshInfo() {
        DataRepository.getInstance().getDoctorInfo()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<DoctorInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is added to the inherited disposable container.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<DoctorInfo> response) {
                        // The spinner stops on every outcome, including a response whose status is
                        // not 200.
                        swipeRefreshLayout.setRefreshing(false);
                        // A status other than 200 leaves the header as it was.
                        if (response.getStatus() == 200) {
                            ApphelperKt.Companion.updateDoctorInfo(response.data);
                            howToShowView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void initData() {
        howToShowView();
    }

    private void howToShowView() {
        // With no cached account the header keeps its layout defaults.
        UserEntity entity = AccountManager.get().getAccount();
        if (entity == null) {
            return;
        }
        // Authentication state 4 shows the department and title line plus the authentication flag;
        // any other state shows the authenticate button instead.
        if (Apphelper.getAuthenticationState() == 4) {
            // The name falls back to the phone number when the account name is empty; an empty
            // name with phone number 13800000000 displays 13800000000.
            nameTextView.setText(TextUtils.isEmpty(entity.getAccountName()) ? entity.getPhoneNumber() : entity.getAccountName());
            // Department and work title are joined by one space, so a null part appears as "null".
            departTextView.setText(entity.getDepartmentName() + " " + entity.getWorkTitleName());
            ViewUitls.setViewVisible(departTextView, true);
            ViewUitls.setViewVisible(authenTextView, false);

            ViewUitls.setViewVisible(authenFlagTextView, true);
            ViewUitls.setViewVisible(authFlagLayoutView, true);
        } else {
            nameTextView.setText(TextUtils.isEmpty(entity.getAccountName()) ? entity.getPhoneNumber() : entity.getAccountName());
            ViewUitls.setViewVisible(departTextView, false);
            ViewUitls.setViewVisible(authenTextView, true);

            ViewUitls.setViewVisible(authenFlagTextView, false);
            ViewUitls.setViewVisible(authFlagLayoutView, false);
        }

        // The avatar loads only when its value is non-empty; otherwise the image view keeps
        // whatever it already shows.
        if (!TextUtils.isEmpty(entity.getAccountAvatar())) {
            GlideUtils.loadImage(getContext(), entity.getAccountAvatar(), headImage);
        }
    }

    private void initView(View view) {
        TextView titleView = view.findViewById(R.id.title);
        // The title view is optional in this layout and is set to 我的 (mine) only when present.
        if (titleView != null) {
            titleView.setText("我的");
        }
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        headImage.setOnClickListener(this);

        nameTextView = (TextView) view.findViewById(R.id.tv_name);
        departTextView = (TextView) view.findViewById(R.id.tv_depart);
        authenTextView = (TextView) view.findViewById(R.id.authBtn);
        authenTextView.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // The pull-to-refresh spinner cycles through these three colors.
        swipeRefreshLayout.setColorSchemeResources(R.color.color_29c587, R.color.pink_ea553a, R.color.color_00a8ec);

        authenFlagTextView = view.findViewById(R.id.authen_flag);
        authFlagLayoutView = view.findViewById(R.id.authen_flag_layout);
        view.findViewById(R.id.self_info_layout).setOnClickListener(this);
        view.findViewById(R.id.ask_fee_layout).setOnClickListener(this);
        view.findViewById(R.id.my_account_layout).setOnClickListener(this);
        view.findViewById(R.id.my_live_layout).setOnClickListener(this);
        view.findViewById(R.id.withdraw_layout).setOnClickListener(this);
        view.findViewById(R.id.withdraw_account_layout).setOnClickListener(this);
        view.findViewById(R.id.bound_detail_layout).setOnClickListener(this);
        view.findViewById(R.id.change_pwd_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_layout).setOnClickListener(this);
        view.findViewById(R.id.use_layout).setOnClickListener(this);
        view.findViewById(R.id.my_zhibo_layout).setOnClickListener(this);
        view.findViewById(R.id.my_zhibo_order_layout).setOnClickListener(this);
        view.findViewById(R.id.sign_layout).setOnClickListener(this);

        banner = view.findViewById(R.id.iv_banner);
        // The banner is tied to this fragment's lifecycle and given a circle indicator before its
        // data arrives.
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new CircleIndicator(mActivity));
        banner.setAdapter(new CenterBannerAdapter(mActivity, new ArrayList<>()));
    }

    private void loadBannerData() {
        // Requests banners with the argument 14; a null or empty list keeps the empty adapter, and
        // failures are ignored.
        DataRepository.getInstance().getDaoQunBanner(14).subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<List<DaoQunBannerBean>>() {
            @Override
            public void onSuccess(List<DaoQunBannerBean> ob, String msg) {
                if (ob == null || ob.size() == 0) {
                    return;
                }
                banner.setDatas(ob);
            }

            @Override
            public void onFailure(int code, Throwable e, String netMsg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when the fragment has no context, because every branch builds an
        // Intent from it.
        if (v == null || getContext() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.authBtn:
                startActivity(new Intent(getContext(), DoctorAuthMainActivity.class));
                break;
            case R.id.self_info_layout:
                // Uses the same state-4 check as the header: that state opens personal info, and
                // any other state opens the authentication flow.
                if (Apphelper.getAuthenticationState() == 4) {
                    startActivity(new Intent(getContext(), DoctorPersonInfoActivity.class));
                } else {
                    startActivity(new Intent(getContext(), DoctorAuthMainActivity.class));
                }
                break;
            case R.id.ask_fee_layout:
                // For each gated entry, an unauthenticated user sees AuthenticationTipDialog and
                // the target screen does not open; this check is Apphelper.isAuthentication(), not
                // the state-4 comparison.
                if (!Apphelper.isAuthentication()) {
                    AuthenticationTipDialog.newInstance(new Bundle()).show(getChildFragmentManager());
                    return;
                }
                startActivity(UpdatePriceActivity.getIntent(getContext()));
                break;
            case R.id.my_account_layout:
                if (!Apphelper.isAuthentication()) {
                    AuthenticationTipDialog.newInstance(new Bundle()).show(getChildFragmentManager());
                    return;
                }
                startActivity(new Intent(getContext(), TCMMyAccountActivity.class));
                break;
            case R.id.my_live_layout:
                startActivity(new Intent(getContext(), MyCollectActivity.class));
                break;
            case R.id.withdraw_layout:
                if (!Apphelper.isAuthentication()) {
                    AuthenticationTipDialog.newInstance(new Bundle()).show(getChildFragmentManager());
                    return;
                }
                startActivity(new Intent(getContext(), WithDrawActivity.class));
                break;
            case R.id.withdraw_account_layout:
                if (!Apphelper.isAuthentication()) {
                    AuthenticationTipDialog.newInstance(new Bundle()).show(getChildFragmentManager());
                    return;
                }
                startActivity(new Intent(getContext(), WithDrawAccountListActivity.class));
                break;
            case R.id.bound_detail_layout:
                if (!Apphelper.isAuthentication()) {
                    AuthenticationTipDialog.newInstance(new Bundle()).show(getChildFragmentManager());
                    return;
                }
                startActivity(new Intent(getContext(), TCMIntegralDetailActivity.class));
                break;
            // Password change, settings, the manual, the collection list and the live list open
            // without any authentication check.
            case R.id.change_pwd_layout:
                startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                break;
            case R.id.setting_layout:
                startActivity(new Intent(getContext(), UserSettingActivity.class));
                break;
            case R.id.use_layout:
                // Opens the manual image in a web view titled 使用手册 (user manual).
                startActivity(WebViewActivity.getIntent(getContext(), "使用手册", "https://assets.example/TCM/use_info.jpg"));
                break;
            case R.id.my_zhibo_layout:
                startActivity(new Intent(getContext(), MyLiveListActivity.class));
                break;
            case R.id.my_zhibo_order_layout:
                if (!Apphelper.isAuthentication()) {
                    AuthenticationTipDialog.newInstance(new Bundle()).show(getChildFragmentManager());
                    return;
                }
                startActivity(new Intent(getContext(), DaoQunLiveActivity.class));
                break;
            case R.id.sign_layout:
                // Signature details are gated like the other income and account entries.
                if (!Apphelper.isAuthentication()) {
                    AuthenticationTipDialog.newInstance(new Bundle()).show(getChildFragmentManager());
                    return;
                }
                startActivity(new Intent(getContext(), SignDetailActivity.class));
                break;
        }
    }
}
