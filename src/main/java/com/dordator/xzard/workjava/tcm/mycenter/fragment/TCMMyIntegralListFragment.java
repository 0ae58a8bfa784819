/*
 * Shows the signed-in user's integral records as a list, with the RecyViewFragment base class
 * calling these hooks. createDataOb builds the request for the base class's current page, and
 * getAdapter supplies the adapter that draws each row. dataChangeBefore receives each loaded
 * ListData and passes its totalBonus to the host activity. The remaining overrides set the
 * empty-state image, the row dividers and turn the empty view on.
 */
package com.dordator.xzard.workjava.tcm.mycenter.fragment;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.IntegralListEntity;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workjava.tcm.mycenter.TCMIntegralDetailActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TCMMyIntegralListFragment extends RecyViewFragment<IntegralListEntity>{
    @Override
    protected Observable<Response<ListData<IntegralListEntity>>> createDataOb() {
        // page is the inherited field, so each call requests whatever page the base class has
        // reached.
        return DataRepository.getInstance().getIntegralList(page);
    }

    @Override
    protected BaseQuickAdapter<IntegralListEntity, BaseViewHolder> getAdapter() {
        // The adapter starts with an empty mutable list that the base class fills after each load.
        return new MyIntegralListAdapter(R.layout.integral_list_item_layout,new ArrayList<>());
    }

    @Override
    protected void dataChangeBefore(ListData<IntegralListEntity> data) {
        super.dataChangeBefore(data);
        // The total only reaches the host when it is a TCMIntegralDetailActivity; under any other
        // host it is dropped, and null data is skipped.
        if (data != null && mActivity instanceof TCMIntegralDetailActivity){
            ((TCMIntegralDetailActivity)mActivity).refreshBouns(data.totalBonus);
        }
    }

    @Override
    protected void dealEmptyImageView(ImageView emptyImageView) {
        super.dealEmptyImageView(emptyImageView);
        emptyImageView.setImageResource(R.mipmap.tcm_no_data_icon);
    }

    @Override
    protected void addItemDecoration() {
        super.addItemDecoration();
        // Returns early when the fragment has no activity or the list view is not built yet, since
        // the divider needs both.
        if (getActivity() == null || rec_view == null)return;
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(new ColorDrawable(Platform.getColor(R.color.color_e8e8e8)));
        rec_view.addItemDecoration(divider);
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    public class MyIntegralListAdapter extends BaseQuickAdapter<IntegralListEntity,BaseViewHolder>{

        public MyIntegralListAdapter(int layoutResId, List<IntegralListEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IntegralListEntity item) {
            // A null holder or item leaves the row's views with whatever text they already held.
            if (helper == null || item == null)return;
            helper.setText(R.id.tv_state,item.getText());
            helper.setText(R.id.tv_date,item.getDate());
            // Only the exact string "in" gets a plus sign; every other direction, including null,
            // gets a minus. For example, bonus 20 with direction "in" shows "+20", and with "out"
            // shows "-20".
            if ("in".equals(item.getDirection())){
                helper.setText(R.id.tv_num,"+" + item.getBonus());
            }else {
                helper.setText(R.id.tv_num,"-" + item.getBonus());
            }
        }
    }

}
