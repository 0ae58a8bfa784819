/*
 * Shows a prescription order received through the launching intent and lets the user set a
 * delivery address and a shipping option. It then pays the resulting total through WeChat or
 * Alipay. onCreate binds the views, fills in the fixed fees, and fetches the shipping options; the
 * first option is priced by default, and tapping another option prices it again. An address picked
 * in AddressListActivity comes back under request code 55, is written into the order bean, and is
 * sent to the server. An Alipay success posts an EventBus message with tag 2, which this activity
 * also subscribes to in order to close itself.
 */
package com.dordator.xzard.workjava.tcm.home.prescriptiondetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AddressListMode;
import com.dordator.xzard.data.models.LogisticsListBean;
import com.dordator.xzard.data.models.PayResultBean;
import com.dordator.xzard.data.models.TCMOrderDetailBean;
import com.dordator.xzard.data.models.ZfbPayResult;
import com.dordator.xzard.data.models.ZfbPayResultBean;
import com.dordator.xzard.data.models.eventmessage.EventBusMessage;
import com.dordator.xzard.data.models.params.PayRequestModel;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.utilities.share.WechatHelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends StyleActivity implements View.OnClickListener {

    private static final String ORDER_BEAN = "orderBean";

    private TextView btnAddressBtn;
    private TextView tvAddAddress;

    private TextView tvGoodsName;
    private TextView tvGoodsAddress;

    private TextView tvDrugTitle;
    private TextView tvEatInside;//内服
    private TextView tvScheme;//配置方案
    private TextView tvDrugCount;//药粒数
    private TextView tvDrugRoom;//药房
    private TextView tvRegenTypeName;//煎药方式，遵医
    private TextView tvProcessMethod;//特殊标记
    private TextView tvTotalPrice;
    private TextView tvPrescriptionPrice;//处方费
    private TextView tvProcessPrice;//加工处理费
    private TextView tvZhenJinPrice;//针灸
    private TextView tvLogisitcPrice;//物流费用
    private LinearLayout priceDetailLayout;
    private TextView tvPriceDetail;//查看明细，收起明细
    private ImageView ivPrice;
    private TextView tvPayPrice;//实际支付

    private RecyclerView logisticsList;
    private LogisticsListAdapter logisticsAdapter;

    /**
     * Fee values copied from the order in initData. setLogisticsInfo adds them up, so they must be
     * filled before any shipping option is priced.
     */
    double drugPrice;
    double processPrice;
    double zhenJinPrice;
    double logisticsPrice;
    /**
     * Last total computed by setLogisticsInfo, shipping included.
     */
    double payTotalPrice;

    private boolean isShowPriceDetail = false;
    /**
     * Last address returned by the address picker; it stays null until one is chosen.
     */
    private AddressListMode addressModel;

    private TCMOrderDetailBean orderDetailBean;

    /**
     * Builds the launch intent. The order travels as a Parcelable extra under ORDER_BEAN, which
     * onCreate reads back.
     */
    public static Intent getIntent(Context act, TCMOrderDetailBean orderBean) {
        Intent intent = new Intent(act, OrderDetailActivity.class);
        intent.putExtra(ORDER_BEAN, orderBean);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity_layout);
        // Registered here and unregistered in onDestroy, so a tag-2 payment message can finish
        // this screen.
        EventBus.getDefault().register(this);
        initToolBar("代付详情");
        translucentStatus();

        orderDetailBean = getIntent().getParcelableExtra(ORDER_BEAN);
        // The order of these calls matters. initView must find the views before the list and texts
        // are set up. getLogisticsInfo runs last because its callback uses the adapter and the fee
        // fields filled by initData.
        initView();
        initLogisticsList();
        initData();
        getLogisticsInfo();
    }

    private void initLogisticsList(){
        logisticsAdapter = new LogisticsListAdapter(R.layout.logistics_item_layout, new ArrayList<LogisticsListBean>());
        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(this);
        logisticsList.setLayoutManager(linearLayoutManager);
        logisticsList.setAdapter(logisticsAdapter);

        logisticsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view == null){
                    return;
                }
                if(view.getId() == R.id.iv_select){
                    // Prices the tapped option first, then moves the check mark. Position indexes
                    // the adapter's current data.
                    setLogisticsInfo(logisticsAdapter.getData().get(position));
                    logisticsAdapter.setCurrentSelectPosition(position);
                }
            }
        });
    }

    private void initData() {
        if(orderDetailBean == null){
            return;
        }
        // A non-empty goods name is taken to mean an address exists. In that case the
        // change-address control is shown and the add button is hidden; otherwise the reverse.
        if(!TextUtils.isEmpty(orderDetailBean.getGoodsName())){
            AddressListMode addressBean = new AddressListMode();
            addressBean.setName(orderDetailBean.getGoodsName());
            addressBean.setPhone(orderDetailBean.getGoodsPhone());
            addressBean.setFulltext(orderDetailBean.getGoodsAddress());
            updateAddressInfo(addressBean);
            ViewUitls.setViewVisible(btnAddressBtn, false);
            ViewUitls.setViewVisible(tvAddAddress, true);
        }else{
            ViewUitls.setViewVisible(btnAddressBtn, true);
            ViewUitls.setViewVisible(tvAddAddress, false);
        }
        tvDrugTitle.setText(orderDetailBean.getConsumerName() + "的调理方案");
        tvEatInside.setText(orderDetailBean.getPrescriptionTypes());
        tvScheme.setText(orderDetailBean.getScheme());
        tvDrugCount.setText(orderDetailBean.getDrugCount());
        tvDrugRoom.setText(orderDetailBean.getPharmacy());
        tvRegenTypeName.setText(orderDetailBean.getRegenTypeName());
        tvProcessMethod.setText(orderDetailBean.getMarkTypes());

        drugPrice = orderDetailBean.getDrugPrice();
        processPrice = orderDetailBean.getProcessingPrice();
        zhenJinPrice = orderDetailBean.getZhenjinPrice();
        // Each fee is shown with a yen sign and formatted by MathUtils.getIntegerStr.
        tvPrescriptionPrice.setText("¥" + MathUtils.getIntegerStr(String.valueOf(drugPrice)));
        tvProcessPrice.setText("¥" + MathUtils.getIntegerStr(String.valueOf(processPrice)));
        tvZhenJinPrice.setText("¥" + MathUtils.getIntegerStr(String.valueOf(zhenJinPrice)));
    }

    private void initView(){
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsAddress = findViewById(R.id.tv_goods_address);
        tvDrugTitle = findViewById(R.id.tv_consumer_name);
        tvEatInside = findViewById(R.id.tv_eat_inside);
        tvScheme = findViewById(R.id.tv_drug_desc);
        tvDrugCount = findViewById(R.id.tv_drug_count);
        tvDrugRoom = findViewById(R.id.tv_drug_room);
        tvRegenTypeName = findViewById(R.id.tv_regent);
        tvProcessMethod = findViewById(R.id.tv_process_method);
        tvTotalPrice = findViewById(R.id.total_fee);
        tvPrescriptionPrice = findViewById(R.id.tv_pre_price);
        tvProcessPrice = findViewById(R.id.tv_process_price);
        tvZhenJinPrice = findViewById(R.id.tv_zhenjin_price);
        tvLogisitcPrice = findViewById(R.id.tv_logistics_price);
        priceDetailLayout = findViewById(R.id.linar_price_detail);
        tvPriceDetail = findViewById(R.id.tv_price_dec);
        ivPrice = findViewById(R.id.iv_price);
        logisticsList = findViewById(R.id.logistics_list);
        tvPayPrice = findViewById(R.id.pay_price);
        btnAddressBtn = findViewById(R.id.add_address_btn);
        btnAddressBtn.setOnClickListener(this);
        tvAddAddress = findViewById(R.id.tv_change_address);
        tvAddAddress.setOnClickListener(this);
        findViewById(R.id.price_layout).setOnClickListener(this);
        findViewById(R.id.go_to_pay).setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        if(v == null){
            return;
        }
        if(v.getId() == R.id.tv_change_address || v.getId() == R.id.add_address_btn){
            // Request code 55 is the one onActivityResult checks to take back the chosen address.
            startActivityIfNeeded(AddressListActivity.getIntent(OrderDetailActivity.this), 55);
        }else if(v.getId() == R.id.price_layout){
            clickPriceDetail();
        }else if(v.getId() == R.id.go_to_pay){
            // Stops when ClickUtils.isNormalClick returns false, before any request is built.
            if(!ClickUtils.isNormalClick()){
                return;
            }
            if(orderDetailBean == null){
               return;
            }
            // Payment needs an address; with no goods name, the user only gets a prompt.
            if(TextUtils.isEmpty(orderDetailBean.getGoodsName())){
                ToastUtils.showCustomToast("请填写收货地址", true);
                return;
            }
            PayRequestModel payRequestModel = new PayRequestModel();
            payRequestModel.setOrderId(orderDetailBean.getOrderId());
            // The address is sent as a JSON string with phone, name and fulltext keys, the same
            // shape updateOrderAddress uses.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("phone", orderDetailBean.getGoodsPhone());
            jsonObject.addProperty("name", orderDetailBean.getGoodsName());
            jsonObject.addProperty("fulltext", orderDetailBean.getGoodsAddress());
            payRequestModel.setAddress(jsonObject.toString());
            int currentSelectPosition = logisticsAdapter.getCurrentSelectPosition();
            // If the shipping list never loaded, the data is empty, so index 0 fails this check
            // and the tap does nothing.
            if(currentSelectPosition < 0 || currentSelectPosition >= logisticsAdapter.getData().size()){
                return;
            }
            LogisticsListBean selectBean = logisticsAdapter.getData().get(currentSelectPosition);
            payRequestModel.setShipChoose(selectBean.getShipId());
            showPaySelectDialog(payRequestModel);
        }
    }

    /**
     * Both payment choices receive the same request model, with order id, address JSON and chosen
     * ship id.
     */
    private void showPaySelectDialog(PayRequestModel payRequestModel) {
        PayDialog payDialog = new PayDialog();
        payDialog.setPayListener(new PayDialog.PayListener() {
            @Override public void payWeiXin() {
                payFromWeiXin(payRequestModel);
            }

            @Override public void payZfb() {
                payFromZfb(payRequestModel);
            }
        });
        payDialog.show(getSupportFragmentManager(), "payDialog");
    }

    private void payFromWeiXin(PayRequestModel payRequestModel){
        // Creates the order on the IO scheduler and handles the reply on the main thread. The
        // server's reply supplies every field of the WeChat PayReq.
        DataRepository.getInstance().createPayOrder(payRequestModel)
                .subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<PayResultBean>() {
                    @Override public void onSuccess(PayResultBean payResultBean, String errorMessage) {
                        if(payResultBean == null){
                            return;
                        }
                        IWXAPI mWXpi = WechatHelper.getInstance().getApi(OrderDetailActivity.this);
                        PayReq req = new PayReq();
                        req.appId = payResultBean.getAppid();
                        req.partnerId = payResultBean.getPartnerid();
                        req.prepayId = payResultBean.getPrepayid();
                        req.packageValue = payResultBean.getPackageX();
                        req.nonceStr = payResultBean.getNoncestr();
                        req.timeStamp = payResultBean.getTimestamp();
                        req.sign = payResultBean.getSign();
                        // Hands the request to the WeChat SDK. This class does not receive the
                        // payment outcome for this path.
                        mWXpi.sendReq(req);
                    }

                    @Override public void onFailure(int errorCode, Throwable errorShowMessage, String errorMessage) {

                    }
                });

    }

    private void payFromZfb(PayRequestModel payRequestModel){
        DataRepository.getInstance().createPayOrderFromZFB(payRequestModel)
                .subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<ZfbPayResultBean>() {
                    @Override public void onSuccess(ZfbPayResultBean zfbPayResultBean, String errorMessage) {
                        // A missing reply or empty aliPayData counts as failure and shows a retry
                        // toast.
                        if(zfbPayResultBean == null ||
                            TextUtils.isEmpty(zfbPayResultBean.getAliPayData())){
                            ToastUtils.showCustomToast("支付失败，请重试", true);
                        }else{
                            String orderInfo = zfbPayResultBean.getAliPayData(); // 订单信息
                            // payV2 blocks until the Alipay flow ends, so it runs on a new thread.
                            // Its result map is posted to mHandler so the toast and event happen
                            // on the main thread.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(OrderDetailActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = Message.obtain();
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }

                    @Override public void onFailure(int errorCode, Throwable errorShowMessage, String errorMessage) {

                    }
                });

    }

    /**
     * Created together with the activity, so it uses the main thread's looper.
     */
    private Handler mHandler = new PayResultHandler();

    private class PayResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is always the map returned by payV2, because that runnable is the only
            // sender.
            Map<String, String> map = (Map<String, String>) msg.obj;
            ZfbPayResult payResult = new ZfbPayResult(map);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // Only status "9000" counts as success. Any other value, including null, shows the
            // failure toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.showCustomToast("支付成功", true);
                // Tag 2 reaches onEventMainThread below, which finishes this activity.
                EventBus.getDefault().post(new EventBusMessage(2));
            } else{
                ToastUtils.showCustomToast("支付失败", true);
            }
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both RESULT_OK and a data intent; a cancelled picker leaves the address unchanged.
        if(resultCode == RESULT_OK && data != null){
            if(requestCode == 55){
                addressModel = data.getParcelableExtra("data");
                if(addressModel != null && orderDetailBean != null){
                    // Copying into the bean lets the go_to_pay address check pass and gives
                    // updateOrderAddress the new values.
                    orderDetailBean.setGoodsName(addressModel.getName());
                    orderDetailBean.setGoodsPhone(addressModel.getPhone());
                    orderDetailBean.setGoodsAddress(addressModel.getFulltext());
                    updateAddressInfo(addressModel);
                    updateOrderAddress(orderDetailBean);
                    ViewUitls.setViewVisible(btnAddressBtn, false);
                    ViewUitls.setViewVisible(tvAddAddress, true);
                }
            }
        }
    }

    @Override protected void onDestroy() {
        // Unregistered before super.onDestroy, so no further events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessage message) {
        // Any tag other than 2 is ignored.
        if (message.getTag() == 2) { //支付成功关闭掉当前界面
            finish();
        }
    }

    private void updateAddressInfo(AddressListMode addressModel){
        if(addressModel == null){
            return;
        }
        // Name and phone share one line, separated by two spaces.
        tvGoodsName.setText(addressModel.getName()+ "  "+ addressModel.getPhone());
        tvGoodsAddress.setText(addressModel.getFulltext());
    }

    /**
     * Flips the fee breakdown between shown and hidden. The arrow icon, the label and
     * isShowPriceDetail all change together.
     */
    private void clickPriceDetail(){
        if(isShowPriceDetail){
            ViewUitls.setViewVisible(priceDetailLayout, false);
            ivPrice.setBackgroundResource(R.mipmap.price_down);
            tvPriceDetail.setText("查看明细");
            isShowPriceDetail = false;
        }else{
            ViewUitls.setViewVisible(priceDetailLayout, true);
            ivPrice.setBackgroundResource(R.mipmap.price_up);
            tvPriceDetail.setText("收起明细");
            isShowPriceDetail = true;
        }
    }

    /**
     * Adds up the fees with BigDecimal built from Double.toString, so decimal amounts sum exactly.
     * Shipping is waived only when the subtotal is strictly above the option's free threshold. For
     * example, with fees 80 + 15 + 5 = 100 and a freight of 10: a threshold of 99 gives shipping
     * ¥0 and a total of 100, while a threshold of 100 adds the freight for a total of 110.
     */
    private void setLogisticsInfo(LogisticsListBean logisticsInfo){
        logisticsPrice = logisticsInfo.getFreight();
        double freeStandard = logisticsInfo.getFree();
        BigDecimal b1 = new BigDecimal(Double.toString(drugPrice));
        BigDecimal b2 = new BigDecimal(Double.toString(processPrice));
        BigDecimal b3 = new BigDecimal(Double.toString(zhenJinPrice));
        BigDecimal b4 = b1.add(b2).add(b3);
        BigDecimal b5;
        if(b4.doubleValue() > freeStandard){
            b5 = new BigDecimal(Double.toString(0));
            tvLogisitcPrice.setText("¥0");
        }else{
            b5 = new BigDecimal(Double.toString(logisticsPrice));
            tvLogisitcPrice.setText("¥" + MathUtils.getIntegerStr(String.valueOf(logisticsPrice)));
        }

        BigDecimal totalBigDecimal = b4.add(b5);
        payTotalPrice = totalBigDecimal.doubleValue();

        // The grand total and the payable amount always show the same value.
        tvTotalPrice.setText("¥" + MathUtils.getIntegerStr(String.valueOf(totalBigDecimal.doubleValue())));
        tvPayPrice.setText("¥" +MathUtils.getIntegerStr(String.valueOf(totalBigDecimal.doubleValue())));
    }

    private void getLogisticsInfo(){
        DataRepository.getInstance().getLogisticsList()
                .subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<LogisticsListBean>>() {
                    @Override public void onSuccess(List<LogisticsListBean> logisticsListBeans, String errorMessage) {
                       // With no options, the adapter stays empty and the shipping and total texts
                       // are never set, so the pay button later stops at its bounds check.
                       if(logisticsListBeans == null || logisticsListBeans.size() == 0){
                           return;
                       } else {
                           // Pricing item 0 matches the adapter's default selected index of 0.
                           // setNewData does not reset that index.
                           logisticsAdapter.setNewData(logisticsListBeans);
                           setLogisticsInfo(logisticsListBeans.get(0));
                       }
                    }

                    @Override public void onFailure(int errorCode, Throwable errorShowMessage, String errorMessage) {

                    }
                });

    }

    /**
     * Saves the changed address on the server using the same JSON shape as the payment request.
     * Its success and failure callbacks do nothing.
     */
    private void updateOrderAddress(TCMOrderDetailBean orderDetailBean){
        PayRequestModel payRequestModel = new PayRequestModel();
        payRequestModel.setOrderId(orderDetailBean.getOrderId());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone", orderDetailBean.getGoodsPhone());
        jsonObject.addProperty("name", orderDetailBean.getGoodsName());
        jsonObject.addProperty("fulltext", orderDetailBean.getGoodsAddress());
        payRequestModel.setAddress(jsonObject.toString());
        DataRepository.getInstance().updateOrderAddress(payRequestModel)
                .subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override public void onSuccess(Void aVoid, String errorMessage) {

                    }

                    @Override public void onFailure(int errorCode, Throwable errorShowMessage, String errorMessage) {

                    }
                });

    }
}
