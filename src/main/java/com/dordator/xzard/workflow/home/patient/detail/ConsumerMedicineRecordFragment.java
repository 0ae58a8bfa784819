/*
 * Lists a consumer's prescription records page by page inside the shared RecyclerView fragment
 * base. createDataOb supplies the request for the current page, using the page and pageSize fields
 * inherited from the base. getAdapter supplies the row binder. Each row shows the joined
 * diagnoses, date, status, up to two products and a "more" marker. A tap on the row opens
 * ConsumerMedicineRecordDetailActivity. A tap on one view inside the row opens RpDetailActivity
 * for that record instead.
 */
package com.dordator.xzard.workflow.home.patient.detail;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerMedicineRecordBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RenewRecipeEntery;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workflow.home.service.medicine.imrp.RpDetailActivity;

import io.reactivex.Observable;

public class ConsumerMedicineRecordFragment extends RecyViewFragment<ConsumerMedicineRecordBean> {

    private static final String EXTRA_ID = "extra_id";
    /**
     * Consumer id, read from the arguments and reused for both the list request and the screens a
     * row opens.
     */
    String id;

    /**
     * Puts the consumer id into the arguments so onCreate can read it back, including after the
     * fragment is recreated.
     */
    public static ConsumerMedicineRecordFragment getInstance(String id){
        Bundle bundle=new Bundle();
        bundle.putString(EXTRA_ID,id);
        ConsumerMedicineRecordFragment fragment=new ConsumerMedicineRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment being built through getInstance; without arguments this call has
        // nothing to read from.
        id=getArguments().getString(EXTRA_ID);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adds 10dp of space above the first row.
        rec_view.setPaddingRelative(0, ConvertUtils.dp2px(10), 0, 0);
    }

    @Override
    protected Observable<Response<ListData<ConsumerMedicineRecordBean>>> createDataOb() {
        return DataRepository.getInstance().queryConsumerRecordList(id,page,pageSize);
    }

    @Override
    protected BaseQuickAdapter<ConsumerMedicineRecordBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<ConsumerMedicineRecordBean, BaseViewHolder>(R.layout.layout_consumer_medicine_record_rec_item) {

            @Override
            protected void convert(BaseViewHolder helper, ConsumerMedicineRecordBean item) {
                String diagnoses = "";
                // Same comma join as the detail screen: names A and B give "A,B".
                for (int i = 0; i < item.diagnosis.size(); ++i) {
                    if (i == item.diagnosis.size() - 1) {
                        diagnoses = diagnoses + item.diagnosis.get(i).getName();
                    } else {
                        diagnoses = diagnoses + item.diagnosis.get(i).getName() + ",";
                    }
                }
                // setGone shows a view when its flag is true and hides it otherwise. With three
                // products every product view and "more" are shown. With one product only the
                // product_1 views are shown.
                helper.setText(R.id.user_recipe,getString(R.string.doctor_ad, diagnoses))
                        .setText(R.id.user_date,item.date)
                        .setText(R.id.recipe_status,item.status)
                        .setGone(R.id.product_1, !item.products.isEmpty())
                        .setGone(R.id.product_1_count, !item.products.isEmpty())
                        .setGone(R.id.product_1_usage, !item.products.isEmpty())
                        .setGone(R.id.product_2, item.products.size() > 1)
                        .setGone(R.id.product_2_count, item.products.size() > 1)
                        .setGone(R.id.product_2_usage, item.products.size() > 1)
                        .setGone(R.id.more, item.products.size() > 2);
                // Text is set only for the product slots that exist, matching the visibility set
                // above.
                if (!item.products.isEmpty()) {
                    Product product = item.products.get(0);
                    helper.setText(R.id.product_1, String.format(Platform.getString(R.string.product_name_and_specification), product.getName(), product.getSpecification()))
                            .setText(R.id.product_1_count, String.format(Platform.getString(R.string.pro_count), product.getUsage().getProductValue()))
                            .setText(R.id.product_1_usage, Apphelper.getusage(product.getUsage()));
                }
                if (item.products.size() > 1) {
                    Product product = item.products.get(1);
                    helper.setText(R.id.product_2, String.format(Platform.getString(R.string.product_name_and_specification), product.getName(), product.getSpecification()))
                            .setText(R.id.product_2_count, String.format(Platform.getString(R.string.pro_count), product.getUsage().getProductValue()))
                            .setText(R.id.product_2_usage, Apphelper.getusage(product.getUsage()));
                }
                // A new listener is set on every bind, so a recycled row never keeps the previous
                // record's click target.
                helper.getView(2131297533).setOnClickListener(v -> {
                    // The entry object only carries rpId back out again; it is passed with the
                    // consumer id and the fixed arguments shown.
                    RenewRecipeEntery entery = new RenewRecipeEntery();
                    entery.setRpId(item.rpId);
                    startActivity(RpDetailActivity.getIntent(v.getContext(), null, null, id, entery.getRpId(), null, true, true));
                });
                helper.itemView.setOnClickListener(v -> {
                    // The record's rpId becomes the detail screen's record id and this fragment's
                    // id becomes its consumer id, matching the parameter order of getIntent.
                    startActivity(ConsumerMedicineRecordDetailActivity.getIntent(getActivity(),item.rpId,id));
                });

            }
        };
    }

}
