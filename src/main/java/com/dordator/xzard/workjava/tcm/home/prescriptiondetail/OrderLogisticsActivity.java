/*
 * Shows the shipping progress of one prescription order. A caller builds the launch Intent with
 * getIntent(Context, String, int). onCreate binds the views, then initVoid reads the order id and
 * type back and loadLogisticsData fetches an OrderLogisticsModel from DataRepository. The response
 * fills the status text, the optional shipping number and the first image. It then builds the row
 * list for OrderLogisticsAdapter, whose first row in each branch is the delivery address. The
 * status text picks one of three layouts, passed to the adapter as flag "1", "2" or "3"; any other
 * status leaves the list with no adapter.
 */
package com.dordator.xzard.workjava.tcm.home.prescriptiondetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.OrderLogisticsModel;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方详情的订单的物流界面，有三种状态。
 */
public class OrderLogisticsActivity extends StyleActivity {

    /**
     * Intent extra keys shared by getIntent and initVoid; if the two sides used different keys the
     * values would read back as null and 0.
     */
    public static final String ORDER_ID = "orderId";
    public static final String RP_TYPE = "rpType";
    private RecyclerView recyclerView;

    /**
     * 物流相关信息列表
     */
    private OrderLogisticsAdapter adapter = null;

    /**
     * 处方图片
     */
    private ImageView imageViewLogo;

    /**
     * 处方状态
     */
    private TextView logisticsStateTextView;

    /**
     * 物流ID
     */
    private TextView logisticsOrderIdTextView;

    /**
     * Read from the launch Intent in initVoid and passed unchanged to getOrderLogisticsInfo; an
     * empty orderId means no request is made.
     */
    private String orderId;
    private int rpType;

    /**
     * 获取界面跳转的Intent
     */
    public static Intent getIntent(Context context,
                                   String orderId,
                                   int rpType) {
        // This method is static and takes three arguments, so it does not override
        // Activity.getIntent(); the no-argument getIntent() calls in initVoid still return the
        // Intent that started this screen.
        Intent intent = new Intent(context, OrderLogisticsActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(RP_TYPE, rpType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_logistics);
        translucentStatus();
        initToolBar("物流信息");
        // initView must run before initVoid because the network callback writes to the views
        // initView looks up, and setContentView must come first so findViewById can find them.
        initView();
        initVoid();
    }

    protected void initView() {
        imageViewLogo = findViewById(R.id.iv_logo);
        logisticsStateTextView = findViewById(R.id.tv_order_status);
        logisticsOrderIdTextView = findViewById(R.id.tv_order_id);
        recyclerView = findViewById(R.id.order_logistics);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    protected void initVoid() {
        // Without a launch Intent nothing is loaded and only the toolbar and empty views show.
        if (getIntent() == null) {
            return;
        }
        orderId = getIntent().getStringExtra(ORDER_ID);
        // A missing rpType extra falls back to 0.
        rpType = getIntent().getIntExtra(RP_TYPE, 0);
        loadLogisticsData();
    }


    private void loadLogisticsData() {
        if (StringUtils.isEmpty(orderId)) {
            return;
        }
        // The request runs on the IO scheduler and the result arrives on the main scheduler, which
        // onSuccess needs because it writes straight to views.
        DataRepository.getInstance().getOrderLogisticsInfo(orderId, rpType).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<OrderLogisticsModel>() {
                    @Override
                    public void onSuccess(OrderLogisticsModel orderLogisticsModel, String message) {
                        // A null model leaves the header and the list untouched.
                        if (orderLogisticsModel == null) {
                            return;
                        }
                        String statusText = orderLogisticsModel.getStatusText();
                        logisticsStateTextView.setText(statusText);
                        String shipNo = orderLogisticsModel.getShipNo();
                        // A null or empty shipping number hides its row; otherwise the row is
                        // shown and the text is built by formatting the logistics_id string
                        // resource with shipNo.
                        if (TextUtils.isEmpty(shipNo)) {
                            ViewUitls.setViewVisible(logisticsOrderIdTextView, false);
                        } else {
                            ViewUitls.setViewVisible(logisticsOrderIdTextView, true);
                            logisticsOrderIdTextView.setText(String.format(ResUtils.getString(R.string.logistics_id), shipNo));
                        }
                        // Only the first URL is loaded; with no URLs the image view keeps what the
                        // layout gives it.
                        if (orderLogisticsModel.getUrls() != null && orderLogisticsModel.getUrls().size() > 0) {
                            GlideUtils.loadImage(OrderLogisticsActivity.this, orderLogisticsModel.getUrls().get(0), imageViewLogo);
                        }
                        List<OrderLogisticsModel.ShipBean> ships = new ArrayList<>();
                        // For the pending-shipment status the server's ship list is not used. The
                        // rows are the address plus one blank ShipBean, which the adapter under
                        // flag "1" draws as the fixed pending node.
                        if ("待发货".equals(statusText)) {
                            //收货地址
                            OrderLogisticsModel.ShipBean shipAddress = new OrderLogisticsModel.ShipBean();
                            shipAddress.setGoodsAddress(true);
                            shipAddress.setAddress(orderLogisticsModel.getAddress());
                            ships.add(shipAddress);
                            ships.add(new OrderLogisticsModel.ShipBean());
                            adapter = new OrderLogisticsAdapter(R.layout.order_logistics_list_item_layout, ships);
                            adapter.setOrderState("1");
                            recyclerView.setAdapter(adapter);
                        } else if ("已发货".equals(statusText)) {
                            //收货地址
                            OrderLogisticsModel.ShipBean shipAddress = new OrderLogisticsModel.ShipBean();
                            shipAddress.setGoodsAddress(true);
                            shipAddress.setAddress(orderLogisticsModel.getAddress());
                            ships.add(shipAddress);
                            // The address row comes first and the server's traces follow in the
                            // order received; the adapter styles position 1 and the last position
                            // specially, so this order matters.
                            ships.addAll(orderLogisticsModel.getShip());
                            adapter = new OrderLogisticsAdapter(R.layout.order_logistics_list_item_layout, ships);
                            adapter.setOrderState("2");
                            recyclerView.setAdapter(adapter);
                        } else if ("已签收".equals(statusText)) {
                            //收货地址
                            OrderLogisticsModel.ShipBean shipAddress = new OrderLogisticsModel.ShipBean();
                            shipAddress.setGoodsAddress(true);
                            shipAddress.setAddress(orderLogisticsModel.getAddress());
                            ships.add(shipAddress);
                            ships.addAll(orderLogisticsModel.getShip());
                            adapter = new OrderLogisticsAdapter(R.layout.order_logistics_list_item_layout, ships);
                            // Same rows as the shipped case; flag "3" switches the address and
                            // position-1 icons and drops the adapter's short-list rule.
                            adapter.setOrderState("3");
                            recyclerView.setAdapter(adapter);
                        }
                    }

                    // On failure nothing on screen changes, so the views keep their layout
                    // defaults.
                    @Override
                    public void onFailure(int code, Throwable e, String message) {
                    }
                });
    }


}
