/*
 * Shows one prescription record of a consumer. onCreate reads the record id and the consumer id
 * from the launching intent. queryConsumerRpRecordDetail then fetches the detail off the main
 * thread, and refreshView fills the bound views on it. refreshView calls productView once per
 * product; each call inflates a row and adds that product's price times quantity into the money
 * field, so the total is only complete after the loop. The loaded record is kept in rpDetailBean,
 * which sendText reads to name the chat it opens with the consumer.
 */
package com.dordator.xzard.workflow.home.patient.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerRpDetailBean;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import io.rong.imkit.RongIM;

public class ConsumerMedicineRecordDetailActivity extends StyleActivity {

    /**
     * Intent extra keys shared by getIntent and onCreate; a caller building its own intent must
     * use these same keys.
     */
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_CONSUMERID = "extra_consumerid";
    /**
     * Record id sent to queryConsumerRpRecordDetail.
     */
    private String id;
    /**
     * Consumer id used as the chat target in sendText.
     */
    private String consumerid;
    /**
     * Running total of all product rows, starting at 0 and increased by each productView call.
     */
    private float money;
    /**
     * Stays null until the detail request succeeds with status 0.
     */
    private ConsumerRpDetailBean rpDetailBean;

    @BindView(R.id.avatar_img)
    ImageView avatar_img;
    @BindView(R.id.name_txt)
    TextView name_txt;
    @BindView(R.id.record_status_txt)
    TextView record_status_txt;
    @BindView(R.id.record_num_txt)
    TextView record_num_txt;
    @BindView(R.id.record_time_txt)
    TextView record_time_txt;
    @BindView(R.id.diagnoses_txt)
    TextView diagnoses_txt;
    @BindView(R.id.detail_product_llt)
    LinearLayout detail_product_llt;
    @BindView(R.id.money_txt)
    TextView money_txt;
    @BindView(R.id.remark_llt)
    LinearLayout remark_llt;
    @BindView(R.id.remark_txt)
    TextView remark_txt;

    /**
     * Puts both ids into the intent under EXTRA_ID and EXTRA_CONSUMERID, in that order of
     * parameters.
     */
    public static Intent getIntent(Context context, String id, String consumerid) {
        Intent intent = new Intent(context, ConsumerMedicineRecordDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_CONSUMERID, consumerid);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view is set before the superclass's onCreate runs, so the view hierarchy
        // already exists while that method runs.
        setContentView(R.layout.activity_consumer_rp_record_detail);
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra(EXTRA_ID);
        consumerid = getIntent().getStringExtra(EXTRA_CONSUMERID);
        translucentStatus();
        initToolBar("处方笺详情");
        // Runs after both ids are read, since the request uses id.
        queryConsumerRpRecordDetail();
    }

    /**
     * The binding class attaches a debouncing click listener to the view with this id that calls
     * sendText.
     */
    @OnClick(2131297533)
    void sendText() {
        // the detail may not be loaded yet when the button is tapped
        String name = rpDetailBean == null ? null : rpDetailBean.name;
        // Opens a private chat with the consumer id from the intent, even when name is still null.
        RongIM.getInstance().startPrivateChat(this, consumerid, name);
    }

    private void queryConsumerRpRecordDetail() {
        // The progress view is hidden again in both the success and the error callback.
        ViewUtils.showOrHideProgressView(this, true);
        // Adding the subscription to disposable lets it be disposed with the screen; the request
        // runs on the IO scheduler and its results arrive on the main thread.
        disposable.add(DataRepository.getInstance().queryConsumerRpRecordDetail(id)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    ViewUtils.showOrHideProgressView(this, false);
                    // Only status 0 counts as success; any other status just hides the progress
                    // view, leaving the views with their layout defaults and showing no message.
                    if (response.status == 0) {
                        rpDetailBean = response.data;
                        refreshView(response.data);
                    }
                }, e -> {
                    ViewUtils.showOrHideProgressView(this, false);
                    ErrorUtils.doOnError(e);
                }));
    }

    private void refreshView(ConsumerRpDetailBean data) {
        // Loads the image from data.to into the avatar, cropped to a circle.
        Glide.with(avatar_img).load(data.to).apply(RequestOptions.circleCropTransform()).into(avatar_img);
        name_txt.setText(data.name);
        record_status_txt.setText(data.status);
        record_num_txt.setText(data.number);
        record_time_txt.setText("(" + data.date + ")");
        // Joins diagnosis names with commas and no trailing comma: names A, B and C give "A,B,C",
        // one name gives just that name, and an empty list gives "".
        String diagnoses = "";
        for (int i = 0; i < data.diagnoses.size(); ++i) {
            if (i == data.diagnoses.size() - 1) {
                diagnoses = diagnoses + data.diagnoses.get(i).getName();
            } else {
                diagnoses = diagnoses + data.diagnoses.get(i).getName() + ",";
            }
        }
        diagnoses_txt.setText(diagnoses);
        if (data.products != null) {
            for (int i = 0; i < data.products.size(); ++i) {
                // Each call appends one row to the container and adds to money, so these rows must
                // be built before the total is shown.
                productView(detail_product_llt, data.products.get(i), i);
            }
        }
        // The float total is printed by string concatenation, so 25 shows as "¥25.0".
        money_txt.setText("¥" + money);
        // The remark row is made visible only when reviewStatus is false; otherwise it keeps the
        // visibility set in the layout.
        if (!data.reviewStatus) {
            remark_llt.setVisibility(View.VISIBLE);
            remark_txt.setText(data.reviewRemark);
        }
    }

    /**
     * Inflates one product row, fills it, adds its subtotal to money, and appends the row to
     * container.
     */
    private void productView(LinearLayout container, Product drugList, int pos) {
        // attachToRoot is false so the row gets the container's layout params but is added
        // explicitly at the end.
        View root = LayoutInflater.from(this).inflate(R.layout.layout_medicine_record_detail_product_item, container, false);
        TextView name = root.findViewById(R.id.recipe_name_txt);
        TextView spec = root.findViewById(R.id.specification_txt);
        TextView usage = root.findViewById(R.id.usage_txt);
        TextView price = root.findViewById(R.id.recipe_price);
        TextView count = root.findViewById(R.id.recipe_num);

        // Evaluates left to right, so pos + 1 is added as a number first: pos 0 with name X gives
        // "1.X".
        name.setText(pos + 1 + "." + drugList.getName());
        spec.setText("规格：" + drugList.getSpecification());
        usage.setText(Apphelper.getusage(drugList.getUsage()));
        price.setText("¥" + drugList.price);
        count.setText("*" + drugList.getNum());
        // Price 12.5 with num 2 adds 25.0, shown as "¥25.0".
        money = new BigDecimal(Float.toString(money))
                .add(new BigDecimal(String.valueOf(drugList.price))
                        .multiply(new BigDecimal(String.valueOf(drugList.getNum()))))
                .floatValue();
        // The row is added only after the total is updated, so a row is never on screen without
        // its subtotal counted.
        container.addView(root);
    }
}
