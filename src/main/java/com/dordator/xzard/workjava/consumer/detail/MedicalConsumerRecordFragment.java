/*
 * Lists a consumer's medical records page by page and opens the record editor to add a new record
 * or to edit or view an existing one. consumerId is read from the arguments in initView and can be
 * replaced by setUserInfo. setUserInfo also caches the entity whose name, sex and age a new record
 * is started with. Both editor launches use UPDATE_DATA as the request code, and a successful
 * result reloads the list.
 */
package com.dordator.xzard.workjava.consumer.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.DiagnosisRecordBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.RecyViewFragment;

import io.reactivex.Observable;

import java.util.ArrayList;

/*
  消费者详情页，病历页面
 */
public class MedicalConsumerRecordFragment extends RecyViewFragment<DiagnosisRecordBean> implements View.OnClickListener {

    /**
     * This request code is shared by the add and edit launches, so one check in onActivityResult
     * covers both.
     */
    private static final int UPDATE_DATA = 300;
    private ConsumerEntity consumerEntity;
    private String consumerId;
    private MedicalRecordAdapter recordAdapter;

    public static MedicalConsumerRecordFragment getInstance(String consumerId) {
        MedicalConsumerRecordFragment fragment = new MedicalConsumerRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("consumerId", consumerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Observable<Response<ListData<DiagnosisRecordBean>>> createDataOb() {
        return DataRepository.getInstance().getMedicalRecordList(consumerId, page);
    }

    @Override
    protected BaseQuickAdapter<DiagnosisRecordBean, BaseViewHolder> getAdapter() {
        // The adapter is kept in a field because the click listener reads tapped records from
        // recordAdapter's data. setClick must run after the assignment or it would act on a null
        // adapter.
        recordAdapter = new MedicalRecordAdapter(R.layout.medicine_record_list_item_layout, new ArrayList<>());
        setClick();
        return recordAdapter;
    }

    private void setClick() {
        recordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view == null) {
                    return;
                }

                // Both child views are registered as click targets in
                // MedicalRecordAdapter.convert. Either one opens the editor with the tapped record
                // and null name, sex and age.
                if (view.getId() == R.id.iv_edit || view.getId() == R.id.tv_detail) {
                    Intent intent = AddTCMMedicineRecordActivity.getIntent(mActivity, consumerId, null,
                            null, null, recordAdapter.getData().get(position));
                    startActivityForResult(intent, UPDATE_DATA);
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (view == null) {
            return;
        }

        TextView addRecord = view.findViewById(R.id.add_record);
        addRecord.setOnClickListener(this);

        if (Apphelper.isTCM()) {
            addRecord.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }

        // consumerId is only set when arguments exist; a later setUserInfo call overwrites it with
        // the entity's id.
        if (getArguments() != null) {
            consumerId = getArguments().getString("consumerId");
        }
    }

    @Override
    protected boolean isResumeRefresh() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.tcm_medicine_record_layout;
    }

    //接收详情数据信息
    public void setUserInfo(ConsumerEntity consumerEntity) {
        // The entity must not be null, since its id is read right away.
        this.consumerEntity = consumerEntity;
        consumerId = consumerEntity.getConsumerId();
    }

    @Override
    public void onClick(View v) {

        if (v == null || mActivity == null) {
            return;
        }

        if (v.getId() == R.id.add_record) {

            // Adding does nothing until setUserInfo has delivered an entity, because the new
            // record is started with its name, sex and age.
            if (consumerEntity == null) {
                return;
            }

            // Age is passed as text, and the last argument is null here where the edit path passes
            // the tapped record.
            Intent intent = AddTCMMedicineRecordActivity.getIntent(mActivity, consumerId, consumerEntity.getName(),
                    consumerEntity.getSex(), String.valueOf(consumerEntity.getAge()), null);
            startActivityForResult(intent, UPDATE_DATA);
        }
    }

    //新增或编辑病历成功，刷新列表
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned data is not checked; any successful result reloads the list.
        if (requestCode == UPDATE_DATA && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }


    @Override
    protected void dealEmptyImageView(ImageView ivEmptyImage) {
        super.dealEmptyImageView(ivEmptyImage);
        // TCM builds replace the base empty image with their own no-data icon.
        if (Apphelper.isTCM()) {
            ivEmptyImage.setImageResource(R.mipmap.tcm_no_data_icon);
        }
    }
}
