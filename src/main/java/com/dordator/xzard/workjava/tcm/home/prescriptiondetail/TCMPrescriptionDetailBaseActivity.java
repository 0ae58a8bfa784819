/*
 * Shows the detail of a traditional Chinese medicine prescription scheme, identified by an rpId
 * carried in the launching Intent. onCreate binds the views, routes clicks to onClick and sets up
 * the drug grid. Each onResume fetches the record through DataRepository, and renderUIRpDetail
 * fills every section from the returned TCMPreRecordBean. That bean is kept in tcmPreRecordBean
 * and receives derived values (receiver name, phone and address, and the dosage text). The action
 * methods that onClick and the repeal button call are empty public methods here, so a subclass can
 * override them.
 */
package com.dordator.xzard.workjava.tcm.home.prescriptiondetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AccessoriesBean;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.TCMPreRecordBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.utilities.JsonUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.customview.NodeProgressView;
import com.dordator.xzard.workjava.tcm.agreementprescription.DrugListAdapter;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 中药方案详情
 *
 */
public class TCMPrescriptionDetailBaseActivity extends StyleActivity implements View.OnClickListener {
  public static final String TAG = "TCMPrescriptionBasePage";
  /**
   * Intent extra key under which getIntent stores the scheme id and onCreate reads it back.
   */
  public static final String RPID = "rpId";
  public static final String SCHEME = "scheme";

  private NodeProgressView progressView;
  public RelativeLayout linearPayTotalLayout;
  public LinearLayout linearPayDoctor;   //医生代付
  public LinearLayout linearPayConsumer; //发送给消费者
  public LinearLayout linearPriceTotal;
  public RecyclerView drugRecyclerView; //药品列表
  public LinearLayout linearAccessLayout, linearSpecialLayout, linearPackage;//配料  规格  包装要求
  public TextView tvTakeGoodsName, tvTakeGoodsAddress;  //取货人相关
  public TextView tvLogistics;
  public TextView tvSeeLogistics;
  public TextView tvConsumerInfo;
  public TextView tvRegenType, tvDiagnoses, tvDiagnosesDetail;
  public TextView tvDrugWeight, tvEatDrugCount, tvDrugProcessMethod, tvEatDrugMethod;
  public TextView tvEatDrugTime, tvEatDrugLimit, tvDoctorNotice, tvDrugRoomRemark;
  public TextView tvPrescriptionTime, tvPriceTotal, tvPricePrescription, tvAccessPrice;
  public TextView tvProcessPrice;
  public TextView tvZhenJinPrice, tvDoctorPrice, tvPriceDescription;
  public TextView rightMenuTextView;
  public ImageView ivPrice, ivLogo;
  public TextView tvAccessView, tvSpecial, tvPackage;
  public TextView tvDrugRoomName;

  public LinearLayout linearGoodsAllLayout;

  public String logisticsState;
  /**
   * Read once in onCreate and passed to queryRpDetail on every onResume; stays null if the
   * launching Intent had no RPID extra.
   */
  public String rpId;
  /**
   * Holds the last record delivered by a successful fetch; null until then, and left unchanged
   * when a fetch fails or returns null data.
   */
  public TCMPreRecordBean tcmPreRecordBean;

  private DrugListAdapter adapter;

  /**
   * The returned Intent targets TCMPrescriptionDetailDetailActivity, not this base class. Because
   * this static method takes parameters, it overloads Activity.getIntent() rather than hiding it.
   */
  public static Intent getIntent(Context context, String rpId) {
    Intent intent = new Intent(context, TCMPrescriptionDetailDetailActivity.class);
    intent.putExtra(RPID, rpId);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: the layout must be set before initView can find views, and initView must run
    // before setViewListener and setRepealView, which use the fields it fills. Data is not loaded
    // here but in onResume.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tcm_prescription_detail_layout);
    translucentStatus();
    initToolBar("方案详情");
    initView();
    setViewListener();
    initRecyclerView();
    rpId = getIntent().getStringExtra(RPID);
    setRepealView();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refetches on every return to the foreground, so status, visibility and prices reflect the
    // server state after the user comes back from another screen.
    queryRpDetail(rpId);
  }

  /**
   * Reuses the toolbar's right-hand text view as the repeal action; renderUIRpDetail later hides
   * it when the review status is "invalid".
   */
  private void setRepealView() {
    rightMenuTextView = findViewById(R.id.contact_assistants_txt);
    rightMenuTextView.setText("废除");
    rightMenuTextView.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
    rightMenuTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showRepealDialog();
      }
    });
  }

  public void showRepealDialog() {

  }

  private void initRecyclerView() {
    drugRecyclerView = findViewById(R.id.drug_list);
    // The adapter starts with an empty list and is refilled by updateDrugList; the two-column grid
    // lays drugs out two per row.
    adapter = new DrugListAdapter(R.layout.cost_tcm_drug_item_layout, new ArrayList(), 4);
    GridLayoutManager manager = new GridLayoutManager(this, 2);
    drugRecyclerView.setLayoutManager(manager);
    drugRecyclerView.setAdapter(adapter);
  }

  /**
   * All six clickable views are routed to this activity's onClick, which switches on the view id;
   * three of them are looked up only here and not kept as fields.
   */
  private void setViewListener() {
    linearPayDoctor.setOnClickListener(this);
    linearPayConsumer.setOnClickListener(this);
    findViewById(R.id.price_layout).setOnClickListener(this);
    tvSeeLogistics.setOnClickListener(this);
    findViewById(R.id.bt_ele_pre).setOnClickListener(this);
    findViewById(R.id.btn_submit).setOnClickListener(this);
  }


  private void initView() {
    progressView = findViewById(R.id.node_progress);
    linearPayTotalLayout = findViewById(R.id.pay_total_layout);
    linearPayDoctor = findViewById(R.id.daifu_layout);
    linearPayConsumer = findViewById(R.id.send_to_consumer);
    linearPriceTotal = findViewById(R.id.linar_price_detail);
    tvDrugRoomName = findViewById(R.id.drug_room);
    tvTakeGoodsName = findViewById(R.id.goods_name);
    tvTakeGoodsAddress = findViewById(R.id.goods_address);
    tvLogistics = findViewById(R.id.logistics_information);
    tvSeeLogistics = findViewById(R.id.tv_see_logistics_info);
    tvConsumerInfo = findViewById(R.id.consumer_info);
    tvRegenType = findViewById(R.id.regen_type);
    tvDiagnoses = findViewById(R.id.diagnose_info);
    tvDiagnosesDetail = findViewById(R.id.diagnose_detail_info);
    tvDrugWeight = findViewById(R.id.drug_weight_info);
    tvEatDrugCount = findViewById(R.id.drug_count);
    tvDrugProcessMethod = findViewById(R.id.drug_process_method);
    tvEatDrugMethod = findViewById(R.id.eat_drug_method);
    tvEatDrugTime = findViewById(R.id.eat_drug_time);
    tvEatDrugLimit = findViewById(R.id.eat_drug_limit);
    tvDoctorNotice = findViewById(R.id.doctor_advice);
    tvDrugRoomRemark = findViewById(R.id.drug_room_remark);
    tvPrescriptionTime = findViewById(R.id.tv_time);
    tvPriceTotal = findViewById(R.id.total_fee);
    tvPricePrescription = findViewById(R.id.tv_pre_price);
    tvProcessPrice = findViewById(R.id.tv_process_price);
    tvAccessPrice = findViewById(R.id.tv_acc_price);
    tvZhenJinPrice = findViewById(R.id.tv_zhenjin_price);
    tvDoctorPrice = findViewById(R.id.tv_doctor_price);
    ivPrice = findViewById(R.id.iv_price);
    tvPriceDescription = findViewById(R.id.tv_price_dec);
    ivLogo = findViewById(R.id.iv_prescription_state);
    linearAccessLayout = findViewById(R.id.access_layout);
    tvAccessView = findViewById(R.id.tv_access);
    linearSpecialLayout = findViewById(R.id.specifications_layout);
    tvSpecial = findViewById(R.id.tv_specifications);
    linearPackage = findViewById(R.id.package_layout);
    tvPackage = findViewById(R.id.tv_package);
    linearGoodsAllLayout = findViewById(R.id.all_receive_goods_layout);
  }

  /**
   * 中药方案详情
   *
   * @param rpId
   */
  public void queryRpDetail(String rpId) {
    // The progress view is hidden in both onSuccess and onFailure, so it is always cleared once
    // the request ends.
    ViewUtils.showOrHideProgressView(this, true);
    DataRepository.getInstance().getTCMPrescriptionDetailInfo(rpId)
        .subscribeOn(Platform.getIOSchedule())
        .observeOn(Platform.getMainSchedule())
        .subscribe(new NetBaseObserver<TCMPreRecordBean>() {
          @Override
          public void onSuccess(TCMPreRecordBean data, String msg) {
            ViewUtils.showOrHideProgressView(TCMPrescriptionDetailBaseActivity.this, false);
            // With null data the screen keeps whatever was rendered before and tcmPreRecordBean is
            // not replaced.
            if (data == null) {
              return;
            }
            tcmPreRecordBean = data;
            // The address field is a JSON string. Its name, phone and fulltext values are copied
            // onto the bean so renderUIRpDetail can read them through getGoodsName, getGoodsPhone
            // and getGoodsAddress.
            String address = tcmPreRecordBean.getAddress();
            String phone = JsonUtils.getValue(address, "phone");
            String name = JsonUtils.getValue(address, "name");
            String fullText = JsonUtils.getValue(address, "fulltext");
            tcmPreRecordBean.setGoodsName(name);
            tcmPreRecordBean.setGoodsPhone(phone);
            tcmPreRecordBean.setGoodsAddress(fullText);

            renderUIRpDetail(data);
          }

          @Override
          public void onFailure(int errorCode, Throwable e, String msg) {
            ViewUtils.showOrHideProgressView(TCMPrescriptionDetailBaseActivity.this, false);
          }
        });
  }

  private void renderUIRpDetail(TCMPreRecordBean data) {
    //    待付款  == payable
    //    待发货 == havePay
    //    待收货 == delivered
    //    已完成== signFor
    //    已退款 ==refunded
    String orderStatusStr = data.getOrderStatusStr();
    // Maps the order status to a progress node from 0 to 3, with refunded set to -1. Any other
    // status leaves the node as the previous call set it.
    if ("payable".equals(orderStatusStr)) {
      progressView.setCurentNode(0);
    } else if ("havePay".equals(orderStatusStr)) {
      progressView.setCurentNode(1);
    } else if ("delivered".equals(orderStatusStr)) {
      progressView.setCurentNode(2);
    } else if ("signFor".equals(orderStatusStr)) {
      progressView.setCurentNode(3);
    } else if ("refunded".equals(orderStatusStr)) {
      progressView.setCurentNode(-1);
    }

    // Visibility rules: the receiving section is hidden only while payable. The payment bar shows
    // only when payable and not invalid. The invalid logo and the repeal button are mutually
    // exclusive. Example: payable plus invalid hides the receiving section, the payment bar and
    // the repeal button, and shows the logo.
    ViewUitls.setViewVisible(linearGoodsAllLayout, !"payable".equals(orderStatusStr));
    ViewUitls.setViewVisible(linearPayTotalLayout, "payable".equals(orderStatusStr) && !"invalid".equals(data.getReviewStatus()));
    ViewUitls.setViewVisible(ivLogo, "invalid".equals(data.getReviewStatus()));
    ViewUitls.setViewVisible(rightMenuTextView, !"invalid".equals(data.getReviewStatus()));

    tvDrugRoomName.setText(data.getPharmacy());
    // An empty address shows "暂无" and hides the address line; otherwise the text is the name and
    // phone separated by two spaces.
    tvTakeGoodsName.setText(TextUtils.isEmpty(data.getAddress()) ? "暂无" : data.getGoodsName() + "  " + data.getGoodsPhone());
    tvTakeGoodsAddress.setText(TextUtils.isEmpty(data.getAddress()) ? "" : data.getGoodsAddress());
    ViewUitls.setViewVisible(tvTakeGoodsAddress, !TextUtils.isEmpty(data.getAddress()));
    // Shows "暂无" when there is no carrier name; otherwise the carrier name and the ship value,
    // separated by two spaces.
    tvLogistics.setText(TextUtils.isEmpty(data.getShipName()) ? "暂无" : data.getShipName() + "  " + data.getShip());
    tvConsumerInfo.setText(data.getName() + "  " + data.getSex() + "  " + data.getAge());
    tvRegenType.setText(data.getReagentTypeName());
    tvDiagnoses.setText(data.getDiagnoses());
    tvDiagnosesDetail.setText(TextUtils.isEmpty(data.getDiagnosesInstructions()) ? "无" : data.getDiagnosesInstructions());
    // tcmPreRecordBean is the same object as data at this point, so either reference gives the
    // same values.
    updateDrugList(data.getColumns(), tcmPreRecordBean.getReagentType());
    updateDrugCount(tcmPreRecordBean.getReagentType(), tcmPreRecordBean.getPillSon());
    tvSpecial.setText(tcmPreRecordBean.getSpecification());
    ViewUitls.setViewVisible(linearSpecialLayout, !TextUtils.isEmpty(tcmPreRecordBean.getSpecification()));
    //配料
    List<AccessoriesBean> accessoriesList = tcmPreRecordBean.getAccessoriesList();
    // Joins label, weight and "g" per item, with a full-width semicolon only between items.
    // Example: labels A and B with weights 10 and 5 give "A10g；B5g". A null or empty list hides
    // the whole section.
    if (accessoriesList != null && accessoriesList.size() != 0) {
      ViewUitls.setViewVisible(linearAccessLayout, true);
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < accessoriesList.size(); i++) {
        AccessoriesBean accessoriesBean = accessoriesList.get(i);
        sb.append(accessoriesBean.getDictLabel());
        sb.append(accessoriesBean.getWeight());
        sb.append("g");
        if (i < accessoriesList.size() - 1) {
          sb.append("；");
        }
      }
      tvAccessView.setText(sb);
    } else {
      ViewUitls.setViewVisible(linearAccessLayout, false);
    }
    tvPackage.setText(tcmPreRecordBean.getPackagingRequirements());
    ViewUitls.setViewVisible(linearPackage, !TextUtils.isEmpty(tcmPreRecordBean.getPackagingRequirements()));
    tvDrugProcessMethod.setText(tcmPreRecordBean.getMarkTypes());
    tvEatDrugMethod.setText(tcmPreRecordBean.getPrescriptionTypes());
    tvEatDrugTime.setText(tcmPreRecordBean.getPrescriptionMethod());
    tvEatDrugLimit.setText(tcmPreRecordBean.getPrescriptionTaboo());
    // An empty doctor's exhortation falls back to a fixed "no special advice" text instead of
    // leaving the field blank.
    if (TextUtils.isEmpty(tcmPreRecordBean.getHcpExhort())) {
      tvDoctorNotice.setText("无特殊医嘱");
    } else {
      tvDoctorNotice.setText(tcmPreRecordBean.getHcpExhort());
    }

    tvDrugRoomRemark.setText(!TextUtils.isEmpty(tcmPreRecordBean.getSpecialMark()) ? tcmPreRecordBean.getSpecialMark() : "无");
    tvPrescriptionTime.setText(tcmPreRecordBean.getHcpDate());
    // Each price is turned into a string by concatenation, formatted by MathUtils.getIntegerStr
    // and prefixed with the yuan sign.
    tvPriceTotal.setText("¥" + MathUtils.getIntegerStr(tcmPreRecordBean.getTotal() + ""));
    tvPricePrescription.setText("¥" + MathUtils.getIntegerStr(tcmPreRecordBean.getTcmPrice() + ""));
    tvAccessPrice.setText("¥" + MathUtils.getIntegerStr(tcmPreRecordBean.getAccessoriesPrice() + ""));
    tvProcessPrice.setText("¥" + MathUtils.getIntegerStr(tcmPreRecordBean.getProcessingPrice() + ""));
    tvZhenJinPrice.setText("¥" + MathUtils.getIntegerStr(tcmPreRecordBean.getDiagnosisFee() + ""));
    tvDoctorPrice.setText("¥" + MathUtils.getIntegerStr(tcmPreRecordBean.getHcpPrice() + ""));
  }

  /**
   * Picks a dosage template by reagent type and, for pills and powders, by the pillSon subtype. An
   * empty reagentType returns early and leaves the previous text in place.
   */
  private void updateDrugCount(String reagentType, String pillSon) {
    if (TextUtils.isEmpty(reagentType)) {
      return;
    }
    String prescriptionCount = tcmPreRecordBean.getPrescriptionCount();
    String prescriptionJiCi = tcmPreRecordBean.getPrescriptionJiCi();
    String prescriptionDayCount = tcmPreRecordBean.getPrescriptionDayCount();
    String prescriptionCountDay = tcmPreRecordBean.getPrescriptionCountDay();

    String itemDrugCount = "";
    // Decoction and granule share template one. Paste uses template two with different arguments:
    // times per dose, days and count per day instead of the prescription count. Pills use template
    // three for bigHoneyPill and four otherwise. Powders use four for beatPowder and five
    // otherwise. An unrecognised type leaves the text empty.
    if ("decoction".equals(reagentType) || "granule".equals(reagentType)) { //汤剂（煎制） || 颗粒剂
      itemDrugCount = String.format(ResUtils.getString(R.string.drug_count_tip_one), prescriptionCount, prescriptionJiCi, prescriptionDayCount);
    } else if ("paste".equals(reagentType)) { //膏剂
      itemDrugCount = String.format(ResUtils.getString(R.string.drug_count_tip_two),
          prescriptionJiCi, prescriptionDayCount, prescriptionCountDay);
    } else if ("pill".equals(reagentType)) {   //丸剂
      if ("bigHoneyPill".equals(pillSon)) {   //大蜜丸
        itemDrugCount = String.format(ResUtils.getString(R.string.drug_count_tip_three), prescriptionCount, prescriptionJiCi, prescriptionDayCount);
      } else {
        itemDrugCount = String.format(ResUtils.getString(R.string.drug_count_tip_four), prescriptionCount, prescriptionJiCi, prescriptionDayCount);
      }
    } else if ("powder".equals(reagentType)) {  //散剂
      if ("beatPowder".equals(pillSon)) {
        itemDrugCount = String.format(ResUtils.getString(R.string.drug_count_tip_four), prescriptionCount, prescriptionJiCi, prescriptionDayCount);
      } else {
        itemDrugCount = String.format(ResUtils.getString(R.string.drug_count_tip_five), prescriptionCount, prescriptionJiCi, prescriptionDayCount);
      }
    }
    // The empty string from an unmatched type still overwrites both the view and the bean.
    tvEatDrugCount.setText(itemDrugCount);
    Log.i(TAG, "setDrugCount:: " + itemDrugCount);
    // Stores the rendered dosage text on the shared bean, so code that reads the bean later sees
    // the same text shown on screen.
    tcmPreRecordBean.setDrugCount(itemDrugCount);

  }

  public void updateDrugList(List<TCMDrugBean> data, String reagentType) {
    Log.i(TAG, "updateDrugList,isUpdateDrugPrice:: ");
    // Any exception, for example a conversionGrams value that BigDecimal cannot parse, is logged
    // and swallowed. The adapter may then already hold the new list while the weight line keeps
    // its old text.
    try {
      // A null or empty list clears the grid and shows zero drugs and zero weight.
      if (data == null || data.size() == 0) {
        adapter.setNewData(new ArrayList());
        tvDrugWeight.setText(String.format(ResUtils.getString(R.string.pre_detail_drug_weight), 0, 0));
        return;
      }

      adapter.setRegenTypeValue(reagentType);
      adapter.setNewData(data);

      // Total weight is the sum of conversionGrams times defaultGramWeight. Doubles go through
      // Double.toString so BigDecimal gets their short decimal form, not the binary expansion.
      // Example: 3 × 10.0 plus 2 × 7.5 gives 45.0.
      BigDecimal total = new BigDecimal(Double.toString(0));
      for (int i = 0; i < data.size(); i++) {
        TCMDrugBean tcmDrugBean = data.get(i);
        BigDecimal integerCount = new BigDecimal(tcmDrugBean.getConversionGrams());
        BigDecimal decimalGramCount = new BigDecimal(Double.toString(tcmDrugBean.getDefaultGramWeight()));
        total = total.add(integerCount.multiply(decimalGramCount));
      }
      // The exact sum is turned back into a double and a string only for formatting by
      // MathUtils.getIntegerStr.
      String totalStr = MathUtils.getIntegerStr(String.valueOf(total.doubleValue()));

      tvDrugWeight.setText(String.format(ResUtils.getString(R.string.pre_detail_drug_weight),
          String.valueOf(data.size()), totalStr));
    } catch (Exception ex) {
      Log.e(TAG, "updateDrugList error", ex);

    }
  }


  @Override
  public void onClick(View v) {
    // Guards against a null view before reading its id.
    if (v == null) {
      return;
    }
    switch (v.getId()) {
      case R.id.daifu_layout:   //医生代付
        payFromDoctor();
        break;
      case R.id.send_to_consumer://发送给消费者
        sendToConsumerWeiXin();

        break;
      // 点击价格
      case R.id.price_layout:
        clickPriceDetail();
        break;
      case R.id.tv_see_logistics_info:
        jumpLogisticsPage();
        break;
      case R.id.bt_ele_pre:  //电子处方
        jumpEmrPrescription();
        break;
      case R.id.btn_submit: //开处方
        // Only the open-prescription button is gated by ClickUtils.isNormalClick; when that
        // returns false the click is dropped. The other actions run on every tap.
        if (!ClickUtils.isNormalClick()) {
          return;
        }
        jumpOpenPrescription();
        break;
      default:
        break;

    }
  }

  //开处方
  public void jumpOpenPrescription() {

  }

  //电子处方
  public void jumpEmrPrescription() {

  }

  //查看物流
  public void jumpLogisticsPage() {

  }

  //医生代付
  public void payFromDoctor() {

  }

  //  发送给消费者微信
  public void sendToConsumerWeiXin() {

  }

  //查看价格明细
  public void clickPriceDetail() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
