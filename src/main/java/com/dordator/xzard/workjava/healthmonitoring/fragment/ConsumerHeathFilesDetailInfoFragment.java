/*
 * Shows a consumer's detailed health record in seven TextViews: height, weight, blood type,
 * medical insurance, allergies, personal habits and medical history. onViewCreated reads the id
 * argument from getInstance and requests the detail. On status 0 each value is written by list
 * index, with a placeholder for missing values; otherwise a toast shows the server's message.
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
import com.dordator.xzard.data.models.HeathFilesDetailBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import java.util.List;

public class ConsumerHeathFilesDetailInfoFragment extends StyleFragment {

    public static ConsumerHeathFilesDetailInfoFragment getInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", id);
        ConsumerHeathFilesDetailInfoFragment fragment = new ConsumerHeathFilesDetailInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The id order here fixes the indices 0 to 6 used in queryHeathFilesDetail.
     */
    @BindViews({R.id.height_txt, R.id.weight_txt, R.id.blood_txt, R.id.medical_insurance_txt, R.id.allergies, R.id.personal_habits_txt, R.id.medical_history_txt})
    List<TextView> textViews;

    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_detail_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        id = getArguments().getString("extra_id");
        queryHeathFilesDetail();
    }

    private void queryHeathFilesDetail() {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        // The request runs on the IO scheduler, its result arrives on the main thread, and the
        // subscription joins the shared disposable container.
        disposable.add(DataRepository.getInstance().queryHeathFilesDetail(id)
                .observeOn(Platform.getMainSchedule()).subscribeOn(Platform.getIOSchedule())
                .subscribe(response -> {
                    ViewUtils.showOrHideProgressView(getActivity(), false);
                    if (response.status == 0) {
                        HeathFilesDetailBean mHeathFilesDetailBean = response.data;
                        // Units are appended only to present values: height "172" shows as "172
                        // cm", and weight "65" shows as "65 kg".
                        textViews.get(0).setText(TextUtils.isEmpty(mHeathFilesDetailBean.height) ? "暂未录入" : mHeathFilesDetailBean.height + " cm");
                        textViews.get(1).setText(TextUtils.isEmpty(mHeathFilesDetailBean.weight) ? "暂未录入" : mHeathFilesDetailBean.weight + " kg");
                        textViews.get(2).setText(TextUtils.isEmpty(mHeathFilesDetailBean.bloodText) ? "暂未录入" : mHeathFilesDetailBean.bloodText);
                        textViews.get(3).setText(TextUtils.isEmpty(mHeathFilesDetailBean.medicalInsuranceText) ? "暂未录入" : mHeathFilesDetailBean.medicalInsuranceText);
                        // These last three fields are tested only for null. Each is printed from
                        // its toString form with the brackets removed and commas turned into the 、
                        // separator, so a value printing as [a, b] shows as a、 b.
                        textViews.get(4).setText(mHeathFilesDetailBean.allergiesText == null ? "暂未录入" : mHeathFilesDetailBean.allergiesText.toString().replace("[", "").replace("]", "").replace(",", "、"));
                        textViews.get(5).setText(mHeathFilesDetailBean.unhealthText == null ? "暂未录入" : mHeathFilesDetailBean.unhealthText.toString().replace("[", "").replace("]", "").replace(",", "、"));
                        textViews.get(6).setText(mHeathFilesDetailBean.medicalHistoryText == null ? "暂未录入" : mHeathFilesDetailBean.medicalHistoryText.toString().replace("[", "").replace("]", "").replace(",", "、"));
                    } else {
                        ToastUtils.show(response.message);
                    }
                }, throwable -> {
                    // Failure hides the progress view and shows a toast, and the text views keep
                    // whatever they showed before.
                    ViewUtils.showOrHideProgressView(getActivity(), false);
                    throwable.printStackTrace();
                    ToastUtils.show("加载失败，请稍后重试");
                }));
    }

}
