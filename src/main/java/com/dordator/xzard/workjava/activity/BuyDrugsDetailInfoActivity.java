/*
 * Shows the drugs passed in the launching Intent, split into a promotion group and an other group.
 * Each group has a header, an item list and a footer with its summed price and item count.
 * onCreate reads the Intent first, because the button label, both lists and the state request
 * depend on the split lists, totals and rpId. A server query on rpId then shows either a state
 * icon or the commit button, and a successful submission shows a dialog and closes the screen 1.5
 * seconds later through a Handler message.
 */
package com.dordator.xzard.workjava.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DrugProductBean;
import com.dordator.xzard.data.models.GetBuyDrugsState;
import com.dordator.xzard.data.models.SendDisCutDrugsBean;
import com.dordator.xzard.data.models.params.BuyDrugsCheckStateParams;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.adapter.BuyDrugsDetailChildAdapter;
import com.dordator.xzard.workjava.dialog.BuyDrugsDialog;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BuyDrugsDetailInfoActivity extends StyleActivity implements View.OnClickListener{

    private static final String TAG = "BuyDrugsDetailInfo";
    /**
     * Items whose activity type is "promotion", filled by initData.
     */
    private List<DrugProductBean> drugProductBeanList = new ArrayList<>();
    /**
     * All other items, including those with a null activity type.
     */
    private List<DrugProductBean> drugProductBeanListSecond = new ArrayList<>();
    /**
     * One entry per Intent item, recording the product id and the activity type, with "" for
     * non-promotion items.
     */
    private ArrayList<BuyDrugsCheckStateParams> checkDrugsStateList = new ArrayList<>();
    private ListView listView;
    private ListView listViewSecond;
    private View emptyDrividerView;
    private Button button;
    private BuyDrugsDialog buyDrugsDialog;

    /**
     * True when any non-promotion item exists; onClick then does nothing.
     */
    private boolean isCanEdit ;
    String rpId;
    /**
     * Group totals are computed in BigDecimal by initData and stored as float; they stay 0 when
     * the Intent has no items.
     */
    float discutTotalPrice ;
    float normalTotalprice ;
    private ImageView imageViewState;

    /**
     * Summed integer counts per group, shown in each footer.
     */
    int discutTotalNum ;
    int normalTotalNum ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_product_detail_info);
        translucentStatus();
        initToolBar(getResources().getString(R.string.buy_drug_detail_info_title));
        initData();
        listView = findViewById(R.id.listview);
        listViewSecond = findViewById(R.id.listview_second);
        emptyDrividerView = findViewById(R.id.divider_empty_b);
        imageViewState = findViewById(R.id.state_icon);
        button = findViewById(R.id.btn_commit);
        if (Apphelper.isTCM()){
            button.setBackgroundResource(R.drawable.tcm_submit_button_bg);
        }
        button.setOnClickListener(this);

        // An empty or missing Intent list lands in the else branch with isCanEdit false, so the
        // button submits.
        if (drugProductBeanListSecond!= null && drugProductBeanListSecond.size() > 0){
            button.setText(getResources().getString(R.string.edit_chufang));
            isCanEdit = true;
        }else {
            button.setText(getResources().getString(R.string.submit_chufang));
            isCanEdit = false;
        }
        loadBuyDrugsState();
        initListView();
        initListViewSecond();
    }

    private void initListView() {
        // With no promotion items, both this list and the divider are hidden.
        if (drugProductBeanList == null || drugProductBeanList.size() == 0){
            listView.setVisibility(View.GONE);
            emptyDrividerView.setVisibility(View.GONE);
            return;
        }
        listView.setVisibility(View.VISIBLE);
        emptyDrividerView.setVisibility(View.VISIBLE);
        View headView = LayoutInflater.from(this).
                inflate(R.layout.buy_product_detail_type_title,null);
        View footView = LayoutInflater.from(this).
                inflate(R.layout.buy_product_detail_price_layout, null);

        ImageView imageView = headView.findViewById(R.id.image);
        TextView head_text = headView.findViewById(R.id.drug_type_title);
        TextView total_price = footView.findViewById(R.id.tv_product_total_price);
        TextView total_num = footView.findViewById(R.id.tv_product_num);

        imageView.setImageResource(R.drawable.zhekou);
        head_text.setText(getResources().getString(R.string.discount_drug));


        // The float is appended as a string, so 12.5 shows as "12.5" and 10 as "10.0" inside the
        // formatted price.
        total_price.setText(String.format(Platform.getString(R.string.monkey_company), discutTotalPrice + ""));
        total_num.setText(String.format(Platform.getString(R.string.total_product_num), discutTotalNum));

        BuyDrugsDetailChildAdapter adapter = new BuyDrugsDetailChildAdapter(drugProductBeanList,this);
        // Header and footer are added before setAdapter, which older platform versions require for
        // ListView.
        listView.addHeaderView(headView);
        listView.addFooterView(footView);

        listView.setAdapter(adapter);
    }

    /**
     * Mirrors initListView for the other group but does not touch the divider, which initListView
     * controls.
     */
    private void initListViewSecond() {
        if (drugProductBeanListSecond == null || drugProductBeanListSecond.size() == 0){
            listViewSecond.setVisibility(View.GONE);
            return;
        }
        listViewSecond.setVisibility(View.VISIBLE);
        View headTwoView = LayoutInflater.from(this).
                inflate(R.layout.buy_product_detail_type_title,null);
        View footTwoView = LayoutInflater.from(this).
                inflate(R.layout.buy_product_detail_price_layout, null);

        ImageView imageTwoView = headTwoView.findViewById(R.id.image);
        TextView head_text = headTwoView.findViewById(R.id.drug_type_title);
        TextView total_price = footTwoView.findViewById(R.id.tv_product_total_price);
        TextView total_num = footTwoView.findViewById(R.id.tv_product_num);

        imageTwoView.setImageResource(R.drawable.icon_yiliao);
        head_text.setText(getResources().getString(R.string.other_drug));

        total_price.setText(String.format(Platform.getString(R.string.monkey_company), normalTotalprice + ""));
        total_num.setText(String.format(Platform.getString(R.string.total_product_num), normalTotalNum));

        BuyDrugsDetailChildAdapter adapter = new BuyDrugsDetailChildAdapter(drugProductBeanListSecond,this);
        listViewSecond.addHeaderView(headTwoView);
        listViewSecond.addFooterView(footTwoView);

        listViewSecond.setAdapter(adapter);
    }

    private void initData() {

        Intent intent = getIntent();
        // A missing Intent leaves rpId null, so loadBuyDrugsState sends no request. An empty list
        // leaves both groups empty and both totals at 0.
        if (intent ==  null){
            return;
        }

        List<DrugProductBean> mList = intent.getParcelableArrayListExtra("list");
        rpId = intent.getStringExtra("rpId");

        if(mList == null || mList.size() == 0){
            return;
        }
        // Totals accumulate in BigDecimal to avoid float rounding at each step and are converted
        // to float once at the end.
        BigDecimal dicTotalPrice = new BigDecimal(Float.toString(0));
        BigDecimal normalTotalPrice = new BigDecimal(Float.toString(0));
        for (int i=0;i<mList.size();i++){

            DrugProductBean drugProductBean = mList.get(i);
            BuyDrugsCheckStateParams checkStateParams ;
            String activityType = drugProductBean.getActivityType();
            // Putting the constant first makes a null activity type fall into the other group
            // instead of throwing.
            if ("promotion".equals(activityType)){
                drugProductBeanList.add(drugProductBean);
                // Price times count is added to the group total; for price 2.50 and count 3 the
                // total grows by 7.50. The count must be a plain integer string, since
                // Integer.parseInt throws NumberFormatException on values such as "1.5" that
                // BigDecimal accepts.
                BigDecimal price = new BigDecimal(drugProductBean.getPrice());
                BigDecimal count = new BigDecimal(drugProductBean.getCount());
                BigDecimal price1 = price.multiply(count);
                dicTotalPrice = dicTotalPrice.add(price1);

                discutTotalNum += Integer.parseInt(drugProductBean.getCount());

                checkStateParams = new BuyDrugsCheckStateParams();
                checkStateParams.setId(drugProductBean.getProduct());
                checkStateParams.setActivityType(drugProductBean.getActivityType());
                checkDrugsStateList.add(checkStateParams);
            }else {
                drugProductBeanListSecond.add(drugProductBean);

                BigDecimal price = new BigDecimal(drugProductBean.getPrice());
                BigDecimal count = new BigDecimal(drugProductBean.getCount());
                BigDecimal price1 = price.multiply(count);
                normalTotalPrice = normalTotalPrice.add(price1);

                normalTotalNum += Integer.parseInt(drugProductBean.getCount());

                checkStateParams = new BuyDrugsCheckStateParams();
                checkStateParams.setId(drugProductBean.getProduct());
                checkStateParams.setActivityType("");
                checkDrugsStateList.add(checkStateParams);
            }
        }

        discutTotalPrice = dicTotalPrice.floatValue();
        normalTotalprice = normalTotalPrice.floatValue();
    }


    private void loadBuyDrugsState() {
        // Without rpId there is nothing to query, so the state icon and the button keep their
        // visibility from the layout.
        if (rpId == null){return;}
        DataRepository.getInstance().getBuyDrgusState(rpId).subscribeOn(
                Platform.getIOSchedule()).observeOn(
                Platform.getMainSchedule()).subscribe(
                new NetBaseObserver<GetBuyDrugsState>() {
                    @Override
                    public void onSuccess(GetBuyDrugsState result, String msg) {

                        // A null result, or one not yet handled, shows the button and hides the
                        // state icon. A handled result does the reverse, so no submission is
                        // offered.
                        if (result == null || !result.isHandled()){
                            ViewUitls.setViewVisible(imageViewState,false);
                            ViewUitls.setViewVisible(button,true);

                        }else {
                            ViewUitls.setViewVisible(imageViewState,true);
                            ViewUitls.setViewVisible(button,false);
                        }

                    }

                    @Override
                    public void onFailure(int errCode, Throwable t, String msg) {
                        // Any failure of the state query closes the screen.
                        finish();
                    }
                }
        );
    }



    @Override
    public void onClick(View v) {
        // Only submit mode sends. The button is disabled first so repeated taps cannot start
        // parallel requests, and the response callbacks re-enable it on every outcome except
        // success.
        if (!isCanEdit){
            button.setEnabled(false);
            sendDiscutProductInfo();    //提交购药信息
        }
    }

    private void sendDiscutProductInfo() {

        DataRepository.getInstance().postDiscutProductInfo(rpId).subscribeOn(
                Platform.getIOSchedule()).observeOn(
                Platform.getMainSchedule()).subscribe(new NetBaseObserver<SendDisCutDrugsBean>() {
            @Override
            public void onSuccess(SendDisCutDrugsBean result, String msg) {
                // On success the button stays disabled, the dialog is shown, and message 1 is
                // posted for 1500 ms later; the handler then dismisses the dialog and finishes.
                if (result != null && result.isSuccess()){
                    buyDrugsDialog = BuyDrugsDialog.newInstance(null);
                    buyDrugsDialog.show(getSupportFragmentManager());

                    handler.sendEmptyMessageDelayed(1,1500);
                }else {
                    // A non-success result shows the server message and re-enables the button for
                    // another try.
                    ToastUtils.show(msg);
                    button.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int errCode, Throwable t, String msg) {
                Log.i(TAG, "onFail:: "+msg);
                button.setEnabled(true);
            }
        });
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler is bound to the
     * main Looper and handleMessage runs there.
     */
    private Handler handler = new MessageHandler();

    private class MessageHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message, whatever its what value, dismisses a visible dialog and finishes the
            // activity.
            if (buyDrugsDialog != null && !buyDrugsDialog.isHidden()){
                buyDrugsDialog.dismiss();
            }
            finish();
        }
    }
}
