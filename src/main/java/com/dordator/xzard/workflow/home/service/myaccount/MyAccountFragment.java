/*
 * Shows the account's bonus totals and opens related account screens. onViewCreated binds the
 * three value views, sets up the toolbar, the tip mask toggles and the navigation clicks, then
 * calls refreshBonus. refreshBonus fetches the bonus data off the main thread and hands a
 * successful response to updateBonusView. When the withdraw screen started with WITH_DRAW_CODE
 * returns RESULT_OK, onActivityResult calls refreshBonus again, so the totals are reloaded after
 * that screen.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.BonusBeans;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class MyAccountFragment extends StyleFragment {

    public final static String TAG = "MyAccountFragment";
    private MyAccountActivity activity;
    /**
     * Request code used when starting the withdraw screen; onActivityResult refreshes only for
     * this code.
     */
    private static final int WITH_DRAW_CODE = 0x66;
    private TextView totalIntegrate, integrateCount, integration;
    private BonusBeans bonusBeans;//积分
    private ViewGroup maskTip;


    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        totalIntegrate = view.findViewById(R.id.integrateValue);
        integrateCount = view.findViewById(R.id.integrateCount);
        integration = view.findViewById(R.id.integration);
        initActionBarView(view);
        maskTip = view.findViewById(R.id.maskTip);
        view.findViewById(R.id.integrationMask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: a visible tip is hidden, and any other state, including
                // INVISIBLE, makes it visible.
                maskTip.setVisibility(maskTip.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        view.findViewById(R.id.maskBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskTip.setVisibility(View.GONE);
            }
        });
        initViewClick(view);
        refreshBonus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshBonus() {
        // The progress view is hidden again in both onSuccess and onError.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().
                getBonus().subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<BonusBeans>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // `disposable` comes from StyleFragment; adding the subscription there
                        // lets that container cancel the request.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<BonusBeans> result) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // Status 0 updates the views; any other status only toasts the server
                        // message and keeps the old values.
                        if (result.status == 0) {
                            updateBonusView(result);
                        } else {
                            ErrorUtils.toastError(result.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * 更新奖励页面
     */
    private void updateBonusView(Response<BonusBeans> data) {
        // Expects data to be non-null whenever status is 0, since its getters are called at once.
        bonusBeans = data.data;
        // Each view is written only when its value is non-empty, so an empty or null field keeps
        // whatever text the view already had.
        if (!TextUtils.isEmpty(bonusBeans.getTotal())) {
            totalIntegrate.setText(bonusBeans.getTotal());
        }
        if (!TextUtils.isEmpty(bonusBeans.getWithdrawBouns())) {
            integrateCount.setText(bonusBeans.getWithdrawBouns());
        }
        if (!TextUtils.isEmpty(bonusBeans.getWaitBouns())) {
            integration.setText(bonusBeans.getWaitBouns());
        }
    }


    private void initViewClick(View view) {
        // Destinations don't follow the view ids: personalInfo opens the withdraw screen, fee the
        // account list, modifyPwd the statistics screen and setting the withdraw record list.
        view.findViewById(R.id.personalInfo).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                // Skips navigation when the fragment is no longer attached to an activity.
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, WithDrawActivity.class);
                // Started for a result so that returning with RESULT_OK triggers refreshBonus in
                // onActivityResult.
                startActivityForResult(intent, WITH_DRAW_CODE);
            }
        });
        view.findViewById(R.id.fee).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                if (getActivity() == null) {
                    return;
                }
                // Passing false opens the list in browse mode, where tapping an account does not
                // return it to this screen.
                Intent intent = WithDrawAccountListActivity.getIntent(getActivity(), false);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.modifyPwd).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), IntegrateStatisticsActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.setting).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WithDrawRecordListActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initActionBarView(View view) {
        initToolBar(view, "我的账户");
        // The cast requires the host to be MyAccountActivity; any other host throws a
        // ClassCastException here.
        activity = (MyAccountActivity) getActivity();
        if (activity == null || view == null) {
            return;
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setHomeAsUpIndicator(R.drawable.wh_back_arrow);
        TextView actionBarTitleView = view.findViewById(R.id.title_text);
        actionBarTitleView.setTextColor(ResUtils.getColor(R.color.colorWhite));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case WITH_DRAW_CODE:
                refreshBonus();
                break;
            default:
                break;
        }
    }
}
