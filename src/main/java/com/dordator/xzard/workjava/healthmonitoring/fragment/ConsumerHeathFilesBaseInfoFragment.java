/*
 * Shows a consumer's basic profile (name, sex, birthday and phone) in four TextViews.
 * onViewCreated reads the id argument set by getInstance and requests the data. On success each
 * field is written into its TextView, with a placeholder text for empty values. A non-zero status
 * or an error shows a toast instead.
 */
package com.dordator.xzard.workjava.healthmonitoring.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindViews;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.HeathFilesBaseBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import java.util.List;

public class ConsumerHeathFilesBaseInfoFragment extends StyleFragment {

    public static ConsumerHeathFilesBaseInfoFragment getInstance(String id){
        Bundle bundle = new Bundle();
        bundle.putString("extra_id",id);
        ConsumerHeathFilesBaseInfoFragment fragment = new ConsumerHeathFilesBaseInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The order matters: the response handler indexes this list 0 to 3 as name, sex, birthday and
     * phone, so the id order here must match.
     */
    @BindViews({R.id.name_txt,R.id.sex_txt,R.id.brithday_txt,R.id.phone_txt})
    List<TextView> textViews;
    private String id;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_base_info,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        id = getArguments().getString("extra_id");
        queryHeathFilesBase();
    }

    private void queryHeathFilesBase() {
        ViewUtils.showOrHideProgressView(getActivity(),true);
        // The request runs on the IO scheduler, its result arrives on the main thread, and the
        // subscription is kept in the shared disposable container.
        disposable.add(DataRepository.getInstance().queryHeathFilesBase(id)
                .observeOn(Platform.getMainSchedule()).subscribeOn(Platform.getIOSchedule())
                .subscribe(response -> {
                    ViewUtils.showOrHideProgressView(getActivity(),false);
                    // Status 0 means success; other statuses show the server's message.
                    if(response.status == 0){
                        HeathFilesBaseBean heathFilesBaseBean = response.data;
                        // Null and empty values both get the placeholder text.
                        textViews.get(0).setText(TextUtils.isEmpty(heathFilesBaseBean.name) ? "暂未录入" : heathFilesBaseBean.name);
                        textViews.get(1).setText(TextUtils.isEmpty(heathFilesBaseBean.sex) ? "暂未录入" : heathFilesBaseBean.sex);
                        textViews.get(2).setText(TextUtils.isEmpty(heathFilesBaseBean.birthday) ? "暂未录入" : heathFilesBaseBean.birthday);
                        textViews.get(3).setText(TextUtils.isEmpty(heathFilesBaseBean.phone) ? "暂未录入" : heathFilesBaseBean.phone);

                    }else{
                        ToastUtils.show(response.message);
                    }
                }, throwable -> {
                    // The progress view is hidden on failure as well, so it does not stay up once
                    // the request ends.
                    ViewUtils.showOrHideProgressView(getActivity(),false);
                    throwable.printStackTrace();
                    ToastUtils.show("加载失败");
                }));
    }

}
