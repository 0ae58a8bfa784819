/*
 * Shows the current account's commonly used TCM prescriptions as a paged list, and returns the
 * tapped prescription to the calling screen as a result. The overrides give RecyViewActivity the
 * layout, the request for each page, the item adapter and the empty-view image. Tapping an item's
 * use_btn calls sendData, which packs that prescription's drugs and fields into the result intent
 * and finishes.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMCommonPrecription;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.workflow.base.RecyViewActivity;
import com.dordator.xzard.workjava.tcm.mydrugroom.adapter.TCMPrescriptionListAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 常用处方页面
 */
public class TCMCommonPrescriptionActivity extends RecyViewActivity<TCMCommonPrecription> {
    @Override
    protected void initView() {
        super.initView();
        translucentStatus();
        initToolBar("选择常用药方");
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.activity_tcm_common_prescription;
    }

    @Override
    protected Observable<Response<ListData<TCMCommonPrecription>>> createDataOb() {
        // Asks for the page held in the inherited page field, for the logged-in user's id, with an
        // empty string as the second argument.
        return DataRepository.getInstance()
                .getCommonPrescriptionList(AccountManager.get().getAccount().getUserId(),"",page);
    }

    @Override
    protected BaseQuickAdapter<TCMCommonPrecription, BaseViewHolder> getAdapter() {
        TCMPrescriptionListAdapter adapter = new TCMPrescriptionListAdapter(this,R.layout.tcm_common_prescription_list_item_layout,new ArrayList<>());
        adapter.setType("commonPrescription");
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                if (view == null){
                    return;
                }
                // The item is read from the outer adapter captured by this listener, not from
                // adapter1, and cast to the list's element type.
                TCMCommonPrecription bean = (TCMCommonPrecription) adapter.getData().get(position);
                new ArrayList<>();
                switch (view.getId()) {
                    case R.id.edit_drug:
                        break;
                    case R.id.use_btn:
                        sendData(bean);
                        break;
                }
            }
        });
        return adapter;
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        imageView.setImageResource(R.mipmap.tcm_no_data_icon);
    }

    private void sendData(TCMCommonPrecription bean){
        // A raw list is used so the drug list can be passed to putParcelableArrayListExtra; each
        // item in getTcmCommonlyUsedRpsTcm() must be Parcelable.
        ArrayList dataList = new ArrayList<>();
        // This intent is not started; it only carries data through setResult. The receiver has to
        // read the same literal keys used below.
        Intent intent = new Intent(this,TCMOnLineOpenRpActivity.class);
        dataList.addAll(bean.getTcmCommonlyUsedRpsTcm());
        intent.putParcelableArrayListExtra("drugDataList",dataList);
        intent.putExtra("diagnoses",bean.getDiagnoses());
        intent.putExtra("childReagentType",bean.getPillSon());
        intent.putExtra("reagentTypeValue",bean.getReagentType());
        intent.putExtra("decoctionId",bean.getDecoctionId());
        setResult(Activity.RESULT_OK,intent);
        this.finish();
    }
}
