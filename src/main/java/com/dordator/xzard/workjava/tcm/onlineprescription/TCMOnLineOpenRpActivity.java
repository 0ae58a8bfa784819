/*
 * Drives the screen where a doctor writes an online herbal prescription: it reads the launch type
 * and ids from the intent, then either loads a factory list for a new prescription or a saved
 * record to reopen. Choosing a factory in setSelectedDrugFactoryBean replaces the herb list, sets
 * which form sections show, fills dose defaults and calls updateTotalPrice. updateTotalPrice
 * writes the herb, processing, accessory, doctor-fee and overall totals into fields shared with
 * the base class. Those fields and the lists are carried across recreation by a parcelable model.
 * saveAsDraft and sendRpData check the form and pass to uploadNetBodyData, which uploads local
 * case images first and then posts either a draft or a prescription; after a send the page shares,
 * opens a success page or sends an IM message, depending on type.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RadioGroup;

import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AccessoriesBean;
import com.dordator.xzard.data.models.DrugFactoryBean;
import com.dordator.xzard.data.models.DrugMethodIntentBean;
import com.dordator.xzard.data.models.ImageUploadOSSBean;
import com.dordator.xzard.data.models.OnLinePrescriptionResultBean;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.TCMOnLineSaveModel;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.models.params.DrugFactoryUpLoadBean;
import com.dordator.xzard.data.models.params.OnLinePrescriptionRequestBody;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Action;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.share.WechatHelper;
import com.dordator.xzard.workjava.listener.DrugStateListener;
import com.dordator.xzard.workjava.tcm.editdrugs.EditDrugsErrorDialog;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Concrete prescription page on top of TCMOnLineOpenRpBaseActivity. Most views, price fields and
 * flags such as isFromAutoSelect and isFromPopwindow are inherited; this class sets the rules for
 * when they are recomputed, restored and uploaded.
 */
public class TCMOnLineOpenRpActivity extends TCMOnLineOpenRpBaseActivity {


    /**
     * Already passed through UiUtils.getConsumerId when the intent is built. It is sent as the
     * request's "to" field, and sendRongMessage normalizes it again to open the private
     * conversation.
     */
    private String consumerId;
    /**
     * Set only through setConsumerName, for example from the reopened record's name in
     * renderUIFromConsumerDetail; null until then.
     */
    private String consumerName;
    /**
     * type picks the start-up branch, the phone rules, the request source and what follows a
     * successful send. rpId and prescriptionId identify a reopened record and are set to null once
     * a prescription is sent.
     */
    private String type, rpId, prescriptionId;

    /**
     * Builds the launch intent. The extra keys used here must match the ones initData reads, or
     * the page starts with null type and ids.
     */
    public static Intent getIntent(Context context, String consumerId, String type, String rpId, String prescriptionId, String regentypeValue) {
        Intent intent = new Intent(context, TCMOnLineOpenRpActivity.class);
        intent.putExtra("consumerId", UiUtils.getConsumerId(consumerId));
        intent.putExtra("type", type);
        intent.putExtra("rpId", rpId);
        intent.putExtra("prescriptionId", prescriptionId);
        intent.putExtra("regentypeValue", regentypeValue);//处方类型
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
    }


    /**
     * Reads the extras, then either leaves restoring to onRestoreInstanceState (when there is
     * saved state) or starts loading for the type. It returns early with no intent, which leaves
     * every field at its default.
     */
    private void initData(Bundle savedInstanceState) {
        Log.i("BaseTCMOnLineOpenRpPage", "initData");
        if (getIntent() == null) {
            return;
        }
        type = getIntent().getStringExtra("type");
        consumerId = getIntent().getStringExtra("consumerId");
        rpId = getIntent().getStringExtra("rpId");
        prescriptionId = getIntent().getStringExtra("prescriptionId");
        regentTypeValue = getIntent().getStringExtra("regentypeValue");
        // The raw type string is passed to setTitle, so the title handling in the base class
        // receives values such as "1" or "6", not a label.
        setTitle(type);
        // The account's hcpId becomes the lookup key for queryFactory in the fresh branches, sent
        // with lookup type 1.
        hcpId = AccountManager.get().getAccount().getHcpId();
        Log.i("BaseTCMOnLineOpenRpPage", "initData,type:: " + type);
        // On recreation both flags go true so that the fry-method and dose-count listeners do not
        // recompute prices while the views refill. onRestoreInstanceState, which Android calls
        // after onStart, does the real restore and clears both flags at its end.
        if (savedInstanceState != null) {
            Log.i("BaseTCMOnLineOpenRpPage", "savedInstanceState is not null");
            isFromPopwindow = true;
            isFromAutoSelect = true;
            getDataFromSaveInstanceState(savedInstanceState);
        } else {
            Log.i("BaseTCMOnLineOpenRpPage", "savedInstanceState is null");
            // Types "1", "2" and "3" start a new prescription: queryFactory with drugType 1, so
            // the first factory returned gets default dosing through changeRpMethodNum.
            if ("1".equals(type)) {
                queryFactory(hcpId, 1, regentTypeValue, null, new ArrayList<>(), false, 1);
            } else if ("2".equals(type)) {
                // For type "2" (and "6" below) the phone entry row is shown and the name title
                // hidden; these are also the types whose phone number is checked and sent.
                ViewUitls.setViewVisible(findViewById(R.id.phone_layout), true);
                ViewUitls.setViewVisible(findViewById(R.id.tv_name_title), false);
                queryFactory(hcpId, 1, regentTypeValue, null, new ArrayList<>(), false, 1);
            } else if ("3".equals(type)) {
                // Type "3" also loads the patient's details through the base queryConsumerDetail
                // before the factory query.
                queryConsumerDetail();
                queryFactory(hcpId, 1, regentTypeValue, null, new ArrayList<>(), false, 1);
            } else if (isFromDraft()) {
                //根据rpid来查询详情
                queryRpDetail(rpId);
                // Reopened types "5", "6" and "7" do not query a factory here;
                // renderUIFromConsumerDetail does that with the record's own factory id once the
                // record is filled in.
                if ("6".equals(type)) {
                    ViewUitls.setViewVisible(findViewById(R.id.phone_layout), true);
                    ViewUitls.setViewVisible(findViewById(R.id.tv_name_title), false);
                }
            }
            // Both threshold requests run on every start without saved state, for any type.
            // updateTotalPrice compares the herb total against these thresholds.
            requestFullReduction();
            requestAccessFullReduction();
        }
    }

    @Override
    public void setViewListener() {
        super.setViewListener();

        etZhenJin.addTextChangedListener(textWatcher);
        UiUtils.doOnEditEmptyTextChange(etDrugTotal, new Action<String>() {
            @Override
            public void apply(String str) {

                // changeRpMethodNum writes etDrugTotal in code. While isFromAutoSelect is true
                // those writes do not cause a recalculation; setSelectedDrugFactoryBean
                // recalculates once itself and then clears the flag.
                if (isFromAutoSelect) {
                    //自动加载时候不需要更新
                    return;
                }
                // A hand-edited packet count resets the doctor fee (true), because that fee is a
                // percentage of the herb total, which grows with the count.
                updateTotalPrice(drugListAdapter.getData(), true);
            }
        });

        fryRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.i("BaseTCMOnLineOpenRpPage", "fryRadioGroup change,isFromAutoSelect:: " + isFromAutoSelect + "  regentTypeValue:: " + regentTypeValue);
                if (isFromPopwindow) {
                    //从detail带过来数据的时候，切换煎法时候不能选变
                    return;
                }
                // Switching the fry method changes only the processing fee for decoction, so the
                // doctor fee the user picked is kept (false).
                updateTotalPrice(drugListAdapter.getData(), false);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("BaseTCMOnLineOpenRpPage", "onSaveInstanceState");
        TCMOnLineSaveModel tcmOnLineSaveModel = new TCMOnLineSaveModel();
        tcmOnLineSaveModel.setProcessFullReductionPrice(processFullReductionPrice);
        tcmOnLineSaveModel.setAccessFullReductionPrice(accessFullReductionPrice);
        tcmOnLineSaveModel.setPictureList(imageUrlList);
        tcmOnLineSaveModel.setOssBeanList(ossImageList);
        tcmOnLineSaveModel.setReagentType(regentTypeValue);
        tcmOnLineSaveModel.setChildReagenType(childRegentTypeValue);
        tcmOnLineSaveModel.setCurrentDrugFactory(selectedDrugFactoryBean);
        tcmOnLineSaveModel.setDrugBeanList(drugListAdapter.getData());
        tcmOnLineSaveModel.setAccessoriesBeanList(accessListAdapter.getData());
        tcmOnLineSaveModel.setDrugMethodIntentBean(drugMethodIntentBean);
        tcmOnLineSaveModel.setProcessPrice(processPrice);
        tcmOnLineSaveModel.setZhenJinPrice(zhenJinPrice);
        tcmOnLineSaveModel.setCurrentDoctorServiceFee(currentDoctorServiceFee);
        tcmOnLineSaveModel.setTotalDoctorServiceFee(totalDoctorServiceFee);
        // The key "pageModel" must match the one onRestoreInstanceState reads.
        outState.putParcelable("pageModel", tcmOnLineSaveModel);
    }


    @Override
    public void getDataFromSaveInstanceState(Bundle savedInstanceState) {
        super.getDataFromSaveInstanceState(savedInstanceState);
        Log.i("BaseTCMOnLineOpenRpPage", "getDataFromSaveInstanceState");
    }

    /**
     * 页面重建时恢复状态
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("BaseTCMOnLineOpenRpPage", "onRestoreInstanceState");
        if (savedInstanceState == null) {
            return;
        }
        TCMOnLineSaveModel tcmOnLineSaveModel = savedInstanceState.getParcelable("pageModel");
        if (tcmOnLineSaveModel == null) {
            return;
        }
        //图片
        imageUrlList = tcmOnLineSaveModel.getPictureList();
        ossImageList = tcmOnLineSaveModel.getOssBeanList();
        //处方方式
        regentTypeValue = tcmOnLineSaveModel.getReagentType();
        childRegentTypeValue = tcmOnLineSaveModel.getChildReagenType();
        //厂家
        selectedDrugFactoryBean = tcmOnLineSaveModel.getCurrentDrugFactory();
        if (selectedDrugFactoryBean != null) {
            // The percentage is recomputed from the saved factory's totalHcpCut;
            // Double.parseDouble throws if that value is null or not numeric.
            doctorServiceFeePercentage = Double.parseDouble(selectedDrugFactoryBean.getTotalHcpCut());
        }
        currentDoctorServiceFee = tcmOnLineSaveModel.getCurrentDoctorServiceFee();
        totalDoctorServiceFee = tcmOnLineSaveModel.getTotalDoctorServiceFee();
        processPrice = tcmOnLineSaveModel.getProcessPrice();
        processFullReductionPrice = tcmOnLineSaveModel.getProcessFullReductionPrice();
        accessFullReductionPrice = tcmOnLineSaveModel.getAccessFullReductionPrice();
        //诊金
        zhenJinPrice = tcmOnLineSaveModel.getZhenJinPrice();

        setFactoryView(selectedDrugFactoryBean);//厂家
        changeRpMethodFromDrugType(regentTypeValue, childRegentTypeValue, false);//处方

        setChildRegenType(selectedDrugFactoryBean);//处方方式小剂型
        //药品
        updateDrugList(tcmOnLineSaveModel.getDrugBeanList(), false);
        //辅料
        accessListAdapter.setNewData(tcmOnLineSaveModel.getAccessoriesBeanList());
        //服药方式
        drugMethodIntentBean = tcmOnLineSaveModel.getDrugMethodIntentBean();
        setDrugMethodIntentData(drugMethodIntentBean);
        // false keeps the restored currentDoctorServiceFee, so a fee the user had changed by hand
        // is not replaced by the percentage value.
        updateTotalPrice(drugListAdapter.getData(), false);
        // The flags are cleared only after every view has been filled, so listener calls fired
        // during the restore are ignored.
        isFromPopwindow = false;
        isFromAutoSelect = false;

    }


    /**
     * 根据处方方式修改相关view显示
     *
     * @param regentTypePin
     */
    @Override
    public void changeRpMethodFromDrugType(String regentTypePin, String childRegentValue, boolean isFromDetail) {
        Log.i("BaseTCMOnLineOpenRpPage", "changeRpMethodFromDrugType:: regentTypePin:: " + regentTypePin + "  childRegentValue:: " + childRegentValue + "  isFromDetail: " + isFromDetail);
        if (TextUtils.isEmpty(regentTypePin)) {
            return;
        }
        //辅料
        ViewUitls.setViewVisible(linearAccessTotalLayout, "pill".equals(regentTypePin) || "paste".equals(regentTypePin));

        //包装
        ViewUitls.setViewVisible(linearPackageTotalLayout, "paste".equals(regentTypePin));

        //小剂型
        ViewUitls.setViewVisible(childDrugTypeRecyclerView, "pill".equals(regentTypePin) || "powder".equals(regentTypePin));

        //规格
        ViewUitls.setViewVisible(linearSpecificationTotalLayout, "bigHoneyPill".equals(childRegentValue));

        //煎法
        ViewUitls.setViewVisible(fryTotalLayout, "decoction".equals(regentTypeValue));

        // Only the four branches below change the count rows and unit label; any other non-empty
        // form leaves them as they were.
        if ("decoction".equals(regentTypePin) || "granule".equals(regentTypePin)) {
            //药方包数
            ViewUitls.setViewVisible(linearDrugTotalLayout, true);
            //一天服用
            ViewUitls.setViewVisible(linearCanUseDay, false);
            //数量单位
            tvUnitEveryCi.setText("袋");

        } else if ("paste".equals(regentTypePin)) {
            //药方包数
            ViewUitls.setViewVisible(linearDrugTotalLayout, false);
            //一天服用
            ViewUitls.setViewVisible(linearCanUseDay, true);
            //数量单位
            tvUnitEveryCi.setText("g");
        } else if ("pill".equals(regentTypePin)) {
            //药方包数
            ViewUitls.setViewVisible(linearDrugTotalLayout, true);
            //一天服用
            ViewUitls.setViewVisible(linearCanUseDay, false);
            //数量单位
            if ("bigHoneyPill".equals(childRegentValue)) {
                tvUnitEveryCi.setText("颗");
            } else {
                tvUnitEveryCi.setText("g");
            }

        } else if ("powder".equals(regentTypePin)) {
            //药方包数
            ViewUitls.setViewVisible(linearDrugTotalLayout, true);
            //一天服用
            ViewUitls.setViewVisible(linearCanUseDay, false);
            //数量单位
            if ("beatPowder".equals(childRegentValue)) {
                tvUnitEveryCi.setText("g");
            } else {
                tvUnitEveryCi.setText("包");
            }
        }

    }

    /**
     * 设置一天服用数量
     *
     * @param regentTypePin
     * @param isFromRpDetail 是否是重开处方
     */
    @Override
    public void changeRpMethodNum(String regentTypePin, boolean isFromRpDetail, int type) {
        Log.i("BaseTCMOnLineOpenRpPage", "changeRpMethodNum:: regentTypePin:: " + regentTypePin + "  isFromRpDetail:: " + isFromRpDetail + "  type:: " + type);

        if (isFromRpDetail) {
            if (TextUtils.isEmpty(tcmPreRecordBean.getPrescriptionCount())) {
                //有的处方药方包数为空
                etDrugTotal.setText("1");
            } else {
                etDrugTotal.setText(tcmPreRecordBean.getPrescriptionCount());
            }

            etJiCiEveryDay.setText(tcmPreRecordBean.getPrescriptionJiCi());
            etNumEvery.setText(tcmPreRecordBean.getPrescriptionDayCount());
            etCanUseDay.setText(tcmPreRecordBean.getPrescriptionCountDay());

        } else {
            //不是处方详情
            if (type == 1) {
                //自动选择厂家的时候
                if ("decoction".equals(regentTypePin) || "granule".equals(regentTypePin)) {
                    //药方包数
                    etDrugTotal.setText(String.valueOf(7));
                    //一天几次
                    etJiCiEveryDay.setText(String.valueOf(2));
                    //每次几包
                    etNumEvery.setText(String.valueOf(1));
                    //可以服用数
                    etCanUseDay.setText("");

                } else {
                    //药方包数
                    etDrugTotal.setText("1");
                    //一天几次
                    etJiCiEveryDay.setText("");
                    //每次几包
                    etNumEvery.setText("");
                    //可以服用数
                    etCanUseDay.setText("");
                }

            } else if (type == 2) {
                //切换处方方式的时候

            } else if (type == 3) {
                //切换小剂型的时候
                //一天几次
                etJiCiEveryDay.setText("");
                //每次几包
                etNumEvery.setText("");
                //可以服用数
                etCanUseDay.setText("");

            } else if (type == 4) {
                //重置
                //药方包数
                etDrugTotal.setText("1");
                //一天几次
                etJiCiEveryDay.setText("");
                //每次几包
                etNumEvery.setText("");
                //可以服用数
                etCanUseDay.setText("");

            }

        }

    }


    /**
     * 加载选择厂家信息
     *
     * @param factoryBean
     * @param isChangeDoctorFee 是否改变医生劳务费，改变药材数量之后需要重新计算数量，但是手动修改医生劳务费的时候不需要重新计算
     */
    @Override
    public void setSelectedDrugFactoryBean(DrugFactoryBean factoryBean, boolean isChangeDoctorFee, boolean isFromRpDetail, int drugType) {

        if (factoryBean == null) {
            return;
        }
        selectedDrugFactoryBean = factoryBean;
        Log.i("BaseTCMOnLineOpenRpPage", "selectDrugFactoryBeanId:: " + selectedDrugFactoryBean.getDecoctionId());

        setFactoryView(selectedDrugFactoryBean);//厂家

        // The herb list is replaced by the factory's getTcpHerbsNew list, not merged with the
        // adapter's list. false skips the recalculation inside updateDrugList, because the one at
        // the end of this method covers it.
        List<TCMDrugBean> tcmDrugBeanList = selectedDrugFactoryBean.getTcpHerbsNew();
        updateDrugList(tcmDrugBeanList, false);//药品

        tvProcessCost.setText(selectedDrugFactoryBean.getRemark());
        // The remark line is hidden when the factory has no remark.
        ViewUitls.setViewVisible(tvProcessCost, !TextUtils.isEmpty(selectedDrugFactoryBean.getRemark()));

        processPrice = selectedDrugFactoryBean.getProcessingPrice();
        // The factory's totalHcpCut replaces any percentage set earlier, including the one
        // renderUIFromConsumerDetail took from the reopened record. It must parse as a double.
        doctorServiceFeePercentage = Double.parseDouble(selectedDrugFactoryBean.getTotalHcpCut());
        Log.i("BaseTCMOnLineOpenRpPage", "doctorServiceFeePercentage:: " + doctorServiceFeePercentage);
        // Runs before changeRpMethodFromDrugType, which reads childRegentTypeValue for the unit
        // and specification rows.
        setChildRegenType(selectedDrugFactoryBean);//处方方式小剂型
        changeRpMethodFromDrugType(regentTypeValue, childRegentTypeValue, isFromRpDetail);//处方
        changeRpMethodNum(regentTypeValue, isFromRpDetail, drugType);

        // Reads drugListAdapter.getData(), which holds the factory's herbs set just above.
        updateTotalPrice(drugListAdapter.getData(), isChangeDoctorFee);

        // Cleared last, so the dose-count listener stays quiet while changeRpMethodNum writes its
        // values, and responds again from here on.
        isFromAutoSelect = false;

    }


    /**
     * 费用计算
     *
     * @param drugBeanList
     * @param isChangeDoctorFee
     */
    @Override
    public void updateTotalPrice(List<TCMDrugBean> drugBeanList, boolean isChangeDoctorFee) {
        Log.i("BaseTCMOnLineOpenRpPage", "updateTotalPrice");
        List<TCMDrugBean> list = new ArrayList<>();
        // Copies the list first. A null list makes addAll throw.
        list.addAll(drugBeanList);
        boolean isChinese = false;
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TCMDrugBean tcmDrugBean = list.get(i);
                // If any herb has status "2", the zero branch below runs and every price is set to
                // 0.
                if ("2".equals(tcmDrugBean.getTcmStatus())) {
                    isChinese = true;
                }
            }
        }


        //重新计算数量之后，再计算总价
        BigDecimal totalBigPriceDrug = new BigDecimal(Double.toString(0));
        BigDecimal totalBigWeightDrug = new BigDecimal(Double.toString(0));

        // An empty list, or one with a status-"2" herb, zeroes each price field, resets the fee
        // label to 默认, shows the total as ¥0.0 and hides the price icon.
        if (list.size() == 0 || isChinese) {

            singleDrugPrice = 0;
            //药品金额
            drugTotalPrice = 0;
            //总的医生服务费
            totalDoctorServiceFee = 0;
            //医生劳务费当前
            currentDoctorServiceFee = 0;
            //加工费总金额
            processTotalPrice = 0;
            //加工费实付金额
            processNeedPay = 0;
            //辅料总金额
            accessoriesPrice = 0;
            //辅料实付金额
            accessoriesNeedPay = 0;
            // 总的需要付的金额
            totalPriceActual = 0;
            tvDoctorFee.setText("默认");
            tvDoctorFee.setTextColor(ResUtils.getColor(R.color.color_333333));
            if (tvTotalFee != null) {
                tvTotalFee.setText("¥" + totalPriceActual);
            }

            ViewUitls.setViewVisible(ivPrice, false);

            return;
        }

        //计算药品价格
        for (int i = 0; i < list.size(); i++) {
            TCMDrugBean tcmDrugBean = list.get(i);
            // getConversionGrams must be a numeric string, or this BigDecimal constructor throws.
            // Per-packet herb price is the sum of grams × herbsPrice, for example 10 × 0.5 + 20 ×
            // 0.3 = 11.
            BigDecimal bigCountDrug = new BigDecimal(tcmDrugBean.getConversionGrams());
            BigDecimal bigWeightDrug = new BigDecimal(Double.toString(tcmDrugBean.getDefaultGramWeight()));
            totalBigPriceDrug = totalBigPriceDrug.add(bigCountDrug.multiply(new BigDecimal(Double.toString(tcmDrugBean.getHerbsPrice()))));
            totalBigWeightDrug = totalBigWeightDrug.add(bigCountDrug.multiply(bigWeightDrug));
        }

        singleDrugPrice = totalBigPriceDrug.doubleValue();
        Log.i("BaseTCMOnLineOpenRpPage", "singleDrugPrice:: " + singleDrugPrice);

        // Paste is priced as one batch, so its count stays 1. Other forms take etDrugTotal, with
        // empty counting as 1; text that is not an integer makes parseInt throw.
        int drugNum = 1;
        if (!"paste".equals(regentTypeValue)) {
            String numStr = etDrugTotal.getText().toString();
            if (!TextUtils.isEmpty(numStr)) {
                drugNum = Integer.parseInt(numStr);
            }
        }
        BigDecimal drugNumBig = new BigDecimal(Double.toString((float) drugNum * 1));

        Log.i("BaseTCMOnLineOpenRpPage", "drugNum:: " + drugNum);
        //药材总金额
        BigDecimal totalPriceDrug = totalBigPriceDrug.multiply(drugNumBig);
        drugTotalPrice = totalPriceDrug.doubleValue();
        Log.i("BaseTCMOnLineOpenRpPage", "drugTotalPrice:: " + drugTotalPrice + " processFullReductionPrice:: " + processFullReductionPrice + "  accessFullReductionPrice:: " + accessFullReductionPrice);

        //加工费
        BigDecimal totalPriceProcess = new BigDecimal(Double.toString(0));
        BigDecimal priceProcess = new BigDecimal(Double.toString(processPrice));

        // Processing fee by form: decoction charges per packet unless the self-decoct button is
        // checked, powder charges per packet, pill and paste charge a flat fee, granule and any
        // other form charge 0. Example: price 2 with 7 decoction packets charged gives 14.
        if ("decoction".equals(regentTypeValue)) {
            //煎药
            //非自行煎煮时收加工费
            if (fryRadioGroup.getCheckedRadioButtonId() != R.id.radiobutton_fry_self) {
                totalPriceProcess = priceProcess.multiply(drugNumBig);
            }
        } else if ("powder".equals(regentTypeValue)) {
            //散剂
            totalPriceProcess = priceProcess.multiply(drugNumBig);
        } else if ("granule".equals(regentTypeValue)) {
            //颗粒

        } else if ("pill".equals(regentTypeValue)) {
            //丸剂
            totalPriceProcess = priceProcess;
        } else if ("paste".equals(regentTypeValue)) {
            //膏剂
            totalPriceProcess = priceProcess;
        }

        processTotalPrice = totalPriceProcess.doubleValue();
        Log.i("BaseTCMOnLineOpenRpPage", "processPrice from net:: " + processPrice + "   processTotalPrice:: " + processTotalPrice);

        //辅料总价
        BigDecimal bigTotalAccessories = new BigDecimal(Double.toString(0));
        if ("pill".equals(regentTypeValue) || "paste".equals(regentTypeValue)) {
            List<AccessoriesBean> accessoriesBeanList = accessListAdapter.getData();
            for (int i = 0; i < accessoriesBeanList.size(); i++) {
                String weightStr = accessoriesBeanList.get(i).getWeight();
                if (TextUtils.isEmpty(weightStr)) {
                    weightStr = "0";
                }
                // Accessory cost is the sum of weight × unitsPrice, with an empty weight, or one
                // not yet a complete number such as ".", counting as 0. It is only charged for
                // pill and paste.
                BigDecimal weight;
                try {
                    weight = new BigDecimal(weightStr);
                } catch (NumberFormatException e) {
                    weight = BigDecimal.ZERO;
                }
                bigTotalAccessories = bigTotalAccessories.add(weight.multiply(new BigDecimal(accessoriesBeanList.get(i).getUnitsPrice())));
            }
        }
        accessoriesPrice = bigTotalAccessories.doubleValue();
        Log.i("BaseTCMOnLineOpenRpPage", "accessoriesPrice:: " + accessoriesPrice);

        // When the herb total reaches the threshold, processing is free. With a threshold of 0 the
        // test always passes, since the herb total is not negative here; with threshold 100 and
        // herb total 77, the full 14 is due.
        if (drugTotalPrice >= processFullReductionPrice) {
            //加工费免费了
            processNeedPay = 0;
        } else {
            processNeedPay = processTotalPrice;
        }

        if (drugTotalPrice >= accessFullReductionPrice) {
            //辅料免费了
            accessoriesNeedPay = 0;
            // The accessory adapter's free flag is set only for pill and paste, and only when it
            // differs from the new state, so the list is not updated needlessly.
            if (("pill".equals(regentTypeValue) || "paste".equals(regentTypeValue)) && !accessListAdapter.isFree()) {
                accessListAdapter.setFree(true);
            }
        } else {
            accessoriesNeedPay = accessoriesPrice;
            if (("pill".equals(regentTypeValue) || "paste".equals(regentTypeValue)) && accessListAdapter.isFree()) {
                accessListAdapter.setFree(false);
            }
        }
        Log.i("BaseTCMOnLineOpenRpPage", "accessoriesNeedPay:: " + accessoriesNeedPay + "     processNeedPay::  " + processNeedPay);


        Log.i("BaseTCMOnLineOpenRpPage", "isChangeDoctorFee:: " + isChangeDoctorFee + " doctorServiceFeePercentage::  " + doctorServiceFeePercentage);
        if (isChangeDoctorFee) {
            // Fee = herb total × percentage × 0.01, for example 77 × 10 × 0.01 = 7.7.
            // MathUtils.subDoubleNum with 0 decimals must give text that parseInt accepts, and the
            // current fee is reset to that total.
            BigDecimal percentBig = new BigDecimal(Double.toString(doctorServiceFeePercentage));
            BigDecimal AllPercentBig = new BigDecimal(Double.toString(0.01));
            BigDecimal bigDoctorFeeTotal = totalPriceDrug.multiply(percentBig.multiply(AllPercentBig));
            double doctorFee = bigDoctorFeeTotal.doubleValue();
            Log.i("BaseTCMOnLineOpenRpPage", "doctorFee:: " + doctorFee);

            totalDoctorServiceFee = Integer.parseInt(MathUtils.subDoubleNum(doctorFee, 0));
            currentDoctorServiceFee = totalDoctorServiceFee;

            if (tvDoctorFee != null) {
                tvDoctorFee.setText("默认");
                tvDoctorFee.setTextColor(ResUtils.getColor(R.color.color_333333));
            }
        }

        Log.i("BaseTCMOnLineOpenRpPage", "doctorServiceFee:: " + totalDoctorServiceFee + "  currentSelectDoctorFee:: " + currentDoctorServiceFee);


        // Values are formatted to two decimals by MathUtils.subDoubleNum and parsed back. Zero
        // need-to-pay values skip the formatting.
        drugTotalPrice = Double.parseDouble(MathUtils.subDoubleNum(drugTotalPrice, 2));

        if (processNeedPay > 0) {
            processNeedPay = Double.parseDouble(MathUtils.subDoubleNum(processNeedPay, 2));
        }

        if (accessoriesNeedPay > 0) {
            accessoriesNeedPay = Double.parseDouble(MathUtils.subDoubleNum(accessoriesNeedPay, 2));
        }


        Log.w("BaseTCMOnLineOpenRpPage", "deal price ,subDoubleNum ");
        Log.i("BaseTCMOnLineOpenRpPage", "drugTotalPrice:: " + drugTotalPrice);
        Log.i("BaseTCMOnLineOpenRpPage", "processNeedPay:: " + processNeedPay);
        Log.i("BaseTCMOnLineOpenRpPage", "accessoriesNeedPay:: " + accessoriesNeedPay);
        Log.i("BaseTCMOnLineOpenRpPage", "doctorServiceFee:: " + totalDoctorServiceFee);//医生劳务费的总金额
        Log.i("BaseTCMOnLineOpenRpPage", "currentSelectDoctorFee:: " + currentDoctorServiceFee);//当前选择的医生劳务费的金额

        // BigDecimal values are built from the decimal text of each double, so the sum does not
        // pick up binary fractions. Total = herbs + processing due + accessories due + current
        // doctor fee + consultation fee, for example 77 + 14 + 0 + 7 + 0 = 98.
        BigDecimal bigDrugTotalPrice = new BigDecimal(Double.toString(drugTotalPrice));
        BigDecimal bigProcessNeedPay = new BigDecimal(Double.toString(processNeedPay));
        BigDecimal bigAccessoriesNeedPay = new BigDecimal(Double.toString(accessoriesNeedPay));
        BigDecimal bigCurrentSelectDoctorFee = new BigDecimal(Double.toString(currentDoctorServiceFee));
        BigDecimal bigZhenJinPrice = new BigDecimal(Integer.toString(zhenJinPrice));


        totalPriceActual = Double.parseDouble(MathUtils.subDoubleNum(bigDrugTotalPrice.add(bigProcessNeedPay).add(bigAccessoriesNeedPay).add(bigCurrentSelectDoctorFee).add(bigZhenJinPrice).doubleValue(), 2));
        Log.i("BaseTCMOnLineOpenRpPage", "totalPriceActual:: " + totalPriceActual);

        if (tvTotalFee != null) {
            // The label uses MathUtils.getIntegerStr on the total, while totalPriceActual keeps
            // the two-decimal value.
            tvTotalFee.setText("¥" + MathUtils.getIntegerStr(String.valueOf(totalPriceActual)));
        }
        if (totalPriceActual > 0) {
            // The price icon shows only when something is to be paid.
            ViewUitls.setViewVisible(ivPrice, true);
        } else {
            ViewUitls.setViewVisible(ivPrice, false);
        }

    }

    /**
     * 加载药材数据
     *
     * @param isUpdateDrugPrice
     */
    @Override
    public void updateDrugList(List<TCMDrugBean> drugBeanList, boolean isUpdateDrugPrice) {
        Log.i("BaseTCMOnLineOpenRpPage", "updateDrugList,isUpdateDrugPrice:: " + isUpdateDrugPrice);
        try {
            // With an empty list the herb section is hidden and the add-herb prompt shown instead.
            if (drugBeanList == null || drugBeanList.size() == 0) {
                drugListAdapter.setNewData(new ArrayList<>());
                ViewUitls.setViewVisible(linearDrugListTotalLayout, false);
                ViewUitls.setViewVisible(tvAddDrug, true);
                if (isUpdateDrugPrice) {
                    updateTotalPrice(drugBeanList, true);
                }
                return;
            }
            // The adapter receives the dosage form before the new data, so the rows are drawn for
            // the current form.
            drugListAdapter.setRegenTypeValue(regentTypeValue);
            drugListAdapter.setNewData(drugBeanList);
            Log.i("BaseTCMOnLineOpenRpPage", "updateDrugList,listSize:: " + drugBeanList.size());
            ViewUitls.setViewVisible(linearDrugListTotalLayout, true);
            ViewUitls.setViewVisible(tvAddDrug, false);

            BigDecimal totalBigWeightDrug = new BigDecimal(Double.toString(0));//总重
            BigDecimal totalBigPriceDrug = new BigDecimal(Double.toString(0));//总价
            boolean hasChineseDrug = false;
            for (int i = 0; i < drugBeanList.size(); i++) {
                TCMDrugBean tcmDrugBean = drugBeanList.get(i);
                if ("2".equals(tcmDrugBean.getTcmStatus())) {
                    hasChineseDrug = true;
                }

                BigDecimal bigDrugNum = new BigDecimal(tcmDrugBean.getConversionGrams());
                BigDecimal bigWeight = new BigDecimal(Double.toString(tcmDrugBean.getDefaultGramWeight()));

                BigDecimal bigDrugTotalWeight = bigDrugNum.multiply(bigWeight);
                BigDecimal bigDrugTotalPrice = bigDrugNum.multiply(new BigDecimal(Double.toString(tcmDrugBean.getHerbsPrice())));
                totalBigWeightDrug = totalBigWeightDrug.add(bigDrugTotalWeight);
                totalBigPriceDrug = totalBigPriceDrug.add(bigDrugTotalPrice);
            }
            // With a status-"2" herb the summary leaves out the price, and the single-price text
            // shows for every form except paste. Paste shows its price after 共 and hides that
            // text; other forms show the price and the text.
            if (hasChineseDrug) {

                tvDrugWeight.setText(drugBeanList.size() + "味药," + MathUtils.getIntegerStr(String.valueOf(totalBigWeightDrug.doubleValue())) + "克");
                ViewUitls.setViewVisible(tvSingleDrug, !"paste".equals(regentTypeValue));

            } else {
                if ("paste".equals(regentTypeValue)) {
                    //膏剂
                    tvDrugWeight.setText(drugBeanList.size() + "味药," + MathUtils.getIntegerStr(String.valueOf(totalBigWeightDrug.doubleValue())) + "克" + ",共" + "¥" + MathUtils.getIntegerStr(String.valueOf(totalBigPriceDrug.doubleValue())));
                    ViewUitls.setViewVisible(tvSingleDrug, false);
                } else {
                    tvDrugWeight.setText(drugBeanList.size() + "味药," + MathUtils.getIntegerStr(String.valueOf(totalBigWeightDrug.doubleValue())) + "克" + ",¥" + MathUtils.getIntegerStr(String.valueOf(totalBigPriceDrug.doubleValue())));
                    ViewUitls.setViewVisible(tvSingleDrug, true);
                }
            }

            ViewUitls.setViewVisible(tvDrugWeight, true);
            if (isUpdateDrugPrice) {
                updateTotalPrice(drugBeanList, true);
            }
        } catch (Exception e) {
            Log.e("BaseTCMOnLineOpenRpPage", "updateDrugList error", e);
        }
    }


    @Override
    public void renderUIFromConsumerDetail() {
        super.renderUIFromConsumerDetail();
        if (!isFromDraft()) {
            //不是重新打开处方页面，替换患者信息时候
            return;
        }
        if (tcmPreRecordBean == null || processFullReductionPrice == 0 || accessFullReductionPrice == 0) {
            return;
        }

        regentTypeValue = tcmPreRecordBean.getReagentType();
        childRegentTypeValue = tcmPreRecordBean.getPillSon();
        Log.i("BaseTCMOnLineOpenRpPage", "renderUIFromConsumerDetail,regentTypeValue:: " + regentTypeValue + " childRegentTypeValue:: " + childRegentTypeValue);
        if (!TextUtils.isEmpty(tcmPreRecordBean.getReservedPhone())) {
            etPhone.setText(tcmPreRecordBean.getReservedPhone());
        }

        etName.setText(tcmPreRecordBean.getName());
        tvSex.setText(tcmPreRecordBean.getSex());
        etAge.setText(String.valueOf(tcmPreRecordBean.getAge()));
        setConsumerName(tcmPreRecordBean.getName());
        // isFromPopwindow is true only while the diagnosis fields are filled in, for any listener
        // that checks it.
        isFromPopwindow = true;
        etDiagnoses.setText(tcmPreRecordBean.getDiagnoses());
        etDiagnosesExplain.setText(tcmPreRecordBean.getDiagnosesInstructions());
        isFromPopwindow = false;
        //病例图片
        List<ImageUploadOSSBean> caseImages = tcmPreRecordBean.getCaseImages();
        if (caseImages != null && caseImages.size() > 0) {
            //保存以前的地址对象，之后要用
            ossImageList.addAll(caseImages);
            List<String> imageUrlList = new ArrayList<>();
            for (int i = 0; i < caseImages.size(); i++) {
                imageUrlList.add(caseImages.get(i).getUrl());
            }
            // The image view receives the server URLs. At upload, only paths that are not "empty"
            // and do not start with "https" are uploaded again.
            callBackImagePath(imageUrlList);
        }

        // Holds off the dose-count listener until setSelectedDrugFactoryBean, started by the
        // queryFactory call at the end, clears the flag.
        isFromAutoSelect = true;

        //煎法
        if ("decoction".equals(regentTypeValue)) {
            // markType 1 checks the fry-for-you button, anything else the self-decoct button;
            // uploadNetBodyData maps these back to 1 and 2.
            if (tcmPreRecordBean.getMarkType() == 1) {
                fryRadioGroup.check(R.id.radiobutton_fry_dai);
            } else {
                fryRadioGroup.check(R.id.radiobutton_fry_self);
            }
        }

        //辅料
        if ("pill".equals(regentTypeValue) || "paste".equals(regentTypeValue)) {
            accessListAdapter.setNewData(tcmPreRecordBean.getAccessoriesList());
        }
        //包装
        if ("paste".equals(regentTypeValue)) {
            if (!TextUtils.isEmpty(tcmPreRecordBean.getPackagingRequirements()) && !"默认".equals(tcmPreRecordBean.getPackagingRequirements())) {
                tvPackage.setText(tcmPreRecordBean.getPackagingRequirements());
            }
        }


        // Specifications "3g", "6g" and "9g" select their buttons; any other value leaves the
        // group as it was.
        if ("3g".equals(tcmPreRecordBean.getSpecification())) {
            guigeRadioGroup.check(R.id.guige_three);
        } else if ("6g".equals(tcmPreRecordBean.getSpecification())) {
            guigeRadioGroup.check(R.id.guige_six);
        } else if ("9g".equals(tcmPreRecordBean.getSpecification())) {
            guigeRadioGroup.check(R.id.guige_nine);
        }

        //服药方式
        drugMethodIntentBean = new DrugMethodIntentBean();
        drugMethodIntentBean.setEatDrugMethod(tcmPreRecordBean.getPrescriptionTypes());//内服、外用

        StringBuilder eatDrugStr = new StringBuilder(tcmPreRecordBean.getPrescriptionTypes());

        if (!TextUtils.isEmpty(tcmPreRecordBean.getPrescriptionMethod())) {
            eatDrugStr.append("；").append(tcmPreRecordBean.getPrescriptionMethod());
            // timeStr and taBooStr are the strings uploadNetBodyData sends as prescriptionMethod
            // and prescriptionTaboo.
            timeStr = tcmPreRecordBean.getPrescriptionMethod();

            if (tcmPreRecordBean.getHcpRpsSpecialInstructions() != null) {

                //字典服药方式
                drugMethodIntentBean.setSelectEatDrugTimeList(tcmPreRecordBean.getHcpRpsSpecialInstructions().getPrescriptionMethod());
                //自定义服药方式
                drugMethodIntentBean.setSelectEatDrugTimeInputStr(tcmPreRecordBean.getHcpRpsSpecialInstructions().getPrescriptionMethodNoDictionary());

            }
        }

        if (!TextUtils.isEmpty(tcmPreRecordBean.getPrescriptionTaboo())) {
            eatDrugStr.append("；").append(tcmPreRecordBean.getPrescriptionTaboo());
            taBooStr = tcmPreRecordBean.getPrescriptionTaboo();

            if (tcmPreRecordBean.getHcpRpsSpecialInstructions() != null) {

                //字典服药禁忌
                drugMethodIntentBean.setSelectEatDrugTaBooList(tcmPreRecordBean.getHcpRpsSpecialInstructions().getPrescriptionTaboo());

                //自定义服药禁忌
                drugMethodIntentBean.setSelectEatDrugTaBooInputStr(tcmPreRecordBean.getHcpRpsSpecialInstructions().getPrescriptionTabooNoDictionary());


            }

        }

        if (!TextUtils.isEmpty(tcmPreRecordBean.getHcpExhort())) {
            eatDrugStr.append("；").append(tcmPreRecordBean.getHcpExhort());
            drugMethodIntentBean.setDoctorNoticeInput(tcmPreRecordBean.getHcpExhort());
        }

        tvDrugUseMethod.setText(eatDrugStr);

        if (!TextUtils.isEmpty(tcmPreRecordBean.getSpecialMark())) {
            etDrugMark.setText(tcmPreRecordBean.getSpecialMark());
        }

        //医生劳务费的百分比
        doctorServiceFeePercentage = tcmPreRecordBean.getHcpPrice();
        //厂家id
        String factoryId = tcmPreRecordBean.getDecoctionId();

        zhenJinPrice = tcmPreRecordBean.getDiagnosisFee();
        // A fee of 0 or less leaves the field empty with a "free by default" hint; otherwise it
        // shows "¥" and the amount.
        if (zhenJinPrice <= 0) {
            etZhenJin.setHint("请输入诊金，默认为免费");
        } else {
            etZhenJin.setText("¥" + zhenJinPrice);
        }
        //处方是否展示
        int visible = tcmPreRecordBean.getVisible();
        // Visibility 1 checks the visible button; any other value checks the hidden one, and the
        // upload maps these back to 1 and 2.
        rpVisibleRadioGroup.check(visible == 1 ? R.id.radiobutton_see : R.id.radiobutton_no);

        // Looks up the record's own factory (lookup type 2) with its herb list. isFromRpDetail
        // true and drugType 0 make changeRpMethodNum copy the record's dose values.
        queryFactory(factoryId, 2, regentTypeValue, childRegentTypeValue, tcmPreRecordBean.getColumns(), true, 0);
    }


    /**
     * Types "5", "6" and "7" reopen a saved record: they load by rpId, fill the form from it and
     * attach the ids when saving.
     */
    private boolean isFromDraft() {
        return "5".equals(type) || "6".equals(type) || "7".equals(type);
    }


    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getConsumerId() {
        return consumerId;
    }

    @Override
    public String getConsumerName() {
        return consumerName;
    }

    @Override
    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    @Override
    public double getTotalPriceActual() {
        return totalPriceActual;
    }


    @Override
    public void queryFactory(String hcpId, int type, String reagentType, String childReagentType, List<TCMDrugBean> columns, boolean isFromRpDetail, int drugType) {
        //获取厂家
        DrugFactoryUpLoadBean drugFactoryUpLoadBean = new DrugFactoryUpLoadBean();
        drugFactoryUpLoadBean.setTypeId(hcpId);
        drugFactoryUpLoadBean.setType(type);
        drugFactoryUpLoadBean.setReagentType(reagentType);
        drugFactoryUpLoadBean.setPillSon(childReagentType);
        drugFactoryUpLoadBean.setTcmHerbs(columns);
        //1 颗粒剂开启 2 颗粒剂关闭 默认为颗粒剂关闭
        int granuleIsOpen = 2;
        if ("granule".equals(reagentType)) {
            granuleIsOpen = 1;
        }
        drugFactoryUpLoadBean.setReagentTypeSwitch(granuleIsOpen);
        // The packet count follows the same rules as updateTotalPrice: 1 for paste or empty,
        // otherwise the parsed etDrugTotal text.
        int drugNum = 1;

        if (!"paste".equals(regentTypeValue)) {
            String numStr = etDrugTotal.getText().toString();
            if (!TextUtils.isEmpty(numStr)) {
                drugNum = Integer.parseInt(numStr);
            }
        }
        drugFactoryUpLoadBean.setPrescriptionCount(drugNum);

        DataRepository.getInstance().getDrugFactory(drugFactoryUpLoadBean)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<DrugFactoryBean>>() {

                    @Override
                    public void onSuccess(List<DrugFactoryBean> responseData, String msg) {
                        if (responseData == null || responseData.size() == 0) {
                            return;
                        }
                        // The first factory is selected with the doctor fee recomputed from its
                        // percentage.
                        setSelectedDrugFactoryBean(responseData.get(0), true, isFromRpDetail, drugType);
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable error, String msg) {

                    }
                });


    }

    /**
     * 保存为草稿
     */
    @Override
    public void saveAsDraft() {
        super.saveAsDraft();


        String phone = etPhone.getText().toString().trim();
        if (("2".equals(type) || "6".equals(type)) && !TextUtils.isEmpty(phone)) {
            // The phone must be 11 characters starting with "1"; a failure shows a toast and
            // stops.
            if (phone.length() != 11) {
                ToastUtils.showCustomToast(ResUtils.getString(R.string.invalid_phone_num), true);
                return;
            }
            if (!phone.startsWith("1")) {
                ToastUtils.showCustomToast(ResUtils.getString(R.string.invalid_phone_num), true);
                return;
            }
        }
        String name = etName.getText().toString().trim();

        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 5) {
                ToastUtils.showCustomToast(ResUtils.getString(R.string.name_max_length), true);
                return;
            }

            boolean containChinese = name.matches("^[\\u4e00-\\u9fa5]+$");
            if (!containChinese) {
                ToastUtils.showCustomToast(ResUtils.getString(R.string.name_in_chinese), true);
                return;
            }
        }

        if (selectedDrugFactoryBean == null) {
            ToastUtils.showCustomToast("请选择厂家", true);
            return;
        }
        uploadNetBodyData(true, drugListAdapter.getData());
    }

    @Override
    public void sendRpData() {
        super.sendRpData();
        String phone = etPhone.getText().toString().trim();
        if ("2".equals(type) || "6".equals(type)) {

            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showCustomToast("请填写患者手机号", true);
                return;
            }
            if (phone.length() != 11) {
                ToastUtils.showCustomToast(ResUtils.getString(R.string.invalid_phone_num), true);
                return;
            }
            if (!phone.startsWith("1")) {
                ToastUtils.showCustomToast(ResUtils.getString(R.string.invalid_phone_num), true);
                return;
            }
        }
        String name = etName.getText().toString().trim();
        String sex = tvSex.getText().toString().trim();
        String age = etAge.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showCustomToast("请填写患者姓名", true);
            return;
        }

        if (TextUtils.isEmpty(sex)) {
            ToastUtils.showCustomToast("请选择患者性别", true);
            return;
        }


        if (TextUtils.isEmpty(age)) {
            ToastUtils.showCustomToast("请填写患者年龄", true);
            return;
        }


        if (name.length() > 5) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.name_max_length), true);
            return;
        }

        boolean containChinese = name.matches("^[\\u4e00-\\u9fa5]+$");
        if (!containChinese) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.name_in_chinese), true);
            return;
        }

        // Sex must be exactly 男 or 女.
        if (!"男".equals(sex) && !"女".equals(sex)) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.select_sex), true);
            return;
        }


        // Only the exact text "0" is rejected as an age; uploadNetBodyData later parses the text
        // with parseInt.
        if ("0".equals(age)) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.select_age), true);
            return;
        }


        String diagnoses = etDiagnoses.getText().toString().trim();
        if (TextUtils.isEmpty(diagnoses)) {
            ToastUtils.showCustomToast("请填写诊断", true);
            return;
        }

        if (selectedDrugFactoryBean == null) {
            ToastUtils.showCustomToast("请选择厂家", true);
            return;
        }
        if (TextUtils.isEmpty(regentTypeValue)) {
            ToastUtils.showCustomToast("请选择厂家", true);
            return;
        }

        if (drugListAdapter.getData().size() == 0) {
            ToastUtils.showCustomToast("请填写药材信息", true);
            return;
        }

        //判断中药材克数
        for (int i = 0; i < drugListAdapter.getData().size(); i++) {
            // Each herb needs getHerbsGrams greater than 0; the first one without is named in the
            // toast.
            TCMDrugBean tcmDrugBean = drugListAdapter.getData().get(i);
            double conversionGrams = tcmDrugBean.getHerbsGrams();
            if (conversionGrams <= 0) {
                ToastUtils.showCustomToast(tcmDrugBean.getHerbsName() + "缺少克数", true);
                return;
            }
        }


        String drugTotalStr = etDrugTotal.getText().toString().trim();
        String jiCiEveryDayStr = etJiCiEveryDay.getText().toString().trim();
        String numEveryStr = etNumEvery.getText().toString().trim();
        String canUseDayStr = etCanUseDay.getText().toString().trim();
        // Times per day and amount per dose must be non-empty and not "0". Paste also needs days
        // of use, every other form a packet count.
        if (TextUtils.isEmpty(jiCiEveryDayStr) || "0".equals(jiCiEveryDayStr)) {
            ToastUtils.showCustomToast("请填写药方剂法", true);
            return;
        }
        if (TextUtils.isEmpty(numEveryStr) || "0".equals(numEveryStr)) {
            ToastUtils.showCustomToast("请填写药方剂法", true);
            return;
        }
        if ("paste".equals(regentTypeValue)) {
            if (TextUtils.isEmpty(canUseDayStr) || "0".equals(canUseDayStr)) {
                ToastUtils.showCustomToast("请填写药方剂法", true);
                return;
            }
        } else {
            if (TextUtils.isEmpty(drugTotalStr) || "0".equals(drugTotalStr)) {
                ToastUtils.showCustomToast("请填写药方剂法", true);
                return;
            }

        }
        // An empty bean keeps the getters below from hitting null; its empty method then fails the
        // next check.
        if (drugMethodIntentBean == null) {
            drugMethodIntentBean = new DrugMethodIntentBean();
        }
        if (TextUtils.isEmpty(drugMethodIntentBean.getEatDrugMethod())) {
            ToastUtils.showCustomToast("请选择服药方式", true);
            return;

        }
        // A time is met by either a chosen list entry or typed text; the same holds for taboos.
        // Both lists must be non-null.
        if (drugMethodIntentBean.getSelectEatDrugTimeList().size() == 0) {
            if (TextUtils.isEmpty(drugMethodIntentBean.getEatDrugTimeInputStr())) {
                ToastUtils.showCustomToast("请选择服药时间", true);
                return;
            }

        }
        if (drugMethodIntentBean.getSelectEatDrugTaBooList().size() == 0) {
            if (TextUtils.isEmpty(drugMethodIntentBean.getSelectEatDrugTaBooInputStr())) {
                ToastUtils.showCustomToast("请选择服药禁忌", true);
                return;
            }

        }
        String drugUseMethod = tvDrugUseMethod.getText().toString().trim();
        if (TextUtils.isEmpty(drugUseMethod)) {
            ToastUtils.showCustomToast("请选择服药方法", true);
            return;
        }

        if ("paste".equals(regentTypeValue) && accessListAdapter.getData().size() == 0) {
            ToastUtils.showCustomToast("请选择辅料", true);
            return;
        }

        List<AccessoriesBean> data = accessListAdapter.getData();
        // For paste and pill, each accessory needs a weight that is neither empty nor "0".
        if (data.size() > 0 && ("paste".equals(regentTypeValue) || "pill".equals(regentTypeValue))) {
            for (int i = 0; i < data.size(); i++) {
                AccessoriesBean accessoriesBean = data.get(i);
                if (TextUtils.isEmpty(accessoriesBean.getWeight()) || "0".equals(accessoriesBean.getWeight())) {
                    ToastUtils.showCustomToast(accessoriesBean.getDictLabel() + "缺少克数", true);
                    return;
                }
            }
        }

        // The bigHoneyPill sub-form needs a specification, which is sent with "g" appended.
        if ("bigHoneyPill".equals(childRegentTypeValue)) {
            if (TextUtils.isEmpty(getCurrentSpecial())) {
                ToastUtils.showCustomToast("请选择规格", true);
                return;
            }
        }

        String packageStr = tvPackage.getText().toString().trim();
        if ("paste".equals(regentTypeValue) && TextUtils.isEmpty(packageStr)) {
            ToastUtils.showCustomToast("请选择包装", true);
            return;
        }

        //判断是否有上传电子签名
        if (TextUtils.isEmpty(SharedPreferenceUtils.getString("doctorSignUrl"))) {
            showSignTipDialog();
            return;
        }

        //检查药材状态，必要时弹窗询问
        UiUtils.judgeIsSign(this, regentTypeValue, drugListAdapter.getData(), new DrugStateListener() {
            @Override
            public void callBackDrugList(List<TCMDrugBean> newDrugList, boolean isFromChange) {
                if (isFromChange) {
                    //药材有变动，重新赋值
                    updateDrugList(newDrugList, true);
                } else {
                    //从弹窗确定
                    uploadNetBodyData(false, newDrugList);
                }
            }
        });

    }

    /**
     * Builds the request from the form and the price fields, then sends it directly or after
     * uploading local images. isAsDraft chooses the draft or the prescription endpoint;
     * newDrugList is sent as the herb list, not the adapter's data.
     */
    private void uploadNetBodyData(boolean isAsDraft, List<TCMDrugBean> newDrugList) {

        //所有参数汇总 网络参数类
        ViewUtils.showOrHideProgressView(this, true);

        String phone = etPhone.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String sex = tvSex.getText().toString().trim();
        String age = etAge.getText().toString().trim();
        String diagnoses = etDiagnoses.getText().toString().trim();
        String diagnosesExplain = etDiagnosesExplain.getText().toString().trim();


        String drugTotalStr = etDrugTotal.getText().toString().trim();
        String jiCiEveryDayStr = etJiCiEveryDay.getText().toString().trim();
        String numEveryStr = etNumEvery.getText().toString().trim();
        String canUseDayStr = etCanUseDay.getText().toString().trim();
        //煎法
        int fryWay = 1;
        if ("decoction".equals(regentTypeValue)) {
            if (fryRadioGroup.getCheckedRadioButtonId() == R.id.radiobutton_fry_self) {
                fryWay = 2;
            } else {
                fryRadioGroup.getCheckedRadioButtonId();
                fryWay = 1;
            }
        }

        // 内服 gives 1, 外用 gives 2, anything else 0. drugMethodIntentBean must be non-null here;
        // sendRpData makes sure of that, but saveAsDraft does not check it.
        int prescriptionType = 0;
        if ("内服".equals(drugMethodIntentBean.getEatDrugMethod())) {
            prescriptionType = 1;
        } else if ("外用".equals(drugMethodIntentBean.getEatDrugMethod())) {
            prescriptionType = 2;
        }

        String doctorNoticeInput = drugMethodIntentBean.getDoctorNoticeInput();
        String drugMarkInput = etDrugMark.getText().toString().trim();

        //启动progressbar
        ViewUtils.showOrHideProgressView(this, true);


        //初始化网络数据
        OnLinePrescriptionRequestBody onLinePrescriptionRequestBody = new OnLinePrescriptionRequestBody();
        // Record ids are attached only for reopened types that still have a prescriptionId. After
        // a successful send both ids are null, so later requests from this page go without them.
        if (isFromDraft() && !TextUtils.isEmpty(prescriptionId)) {
            onLinePrescriptionRequestBody.setRpsId(rpId);
            onLinePrescriptionRequestBody.setPrescriptionId(prescriptionId);
        }
        if (tcmPreRecordBean != null) {
            onLinePrescriptionRequestBody.setAddress(tcmPreRecordBean.getAddress());
        }
        onLinePrescriptionRequestBody.setTo(consumerId);//consumerid
        onLinePrescriptionRequestBody.setName(name);//姓名
        // An empty age becomes 0; other non-integer text makes parseInt throw.
        onLinePrescriptionRequestBody.setAge((Integer.parseInt(TextUtils.isEmpty(age) ? "0" : age)));//年龄
        onLinePrescriptionRequestBody.setSex(sex);//性别
        onLinePrescriptionRequestBody.setDiagnoses(diagnoses);//诊断
        onLinePrescriptionRequestBody.setDiagnosesInstructions(diagnosesExplain);//诊断说明

        onLinePrescriptionRequestBody.setReagentType(regentTypeValue);//处方类型
        // The sub-form is sent only for pill and powder, and accessories only for pill and paste
        // (an empty list otherwise).
        if ("pill".equals(regentTypeValue) || "powder".equals(regentTypeValue)) {
            onLinePrescriptionRequestBody.setPillSon(childRegentTypeValue);//小剂型
        }


        if (selectedDrugFactoryBean != null) {
            //设置煎药机构信息
            onLinePrescriptionRequestBody.setPharmacy(selectedDrugFactoryBean.getDecoctionName());

        }

        //药材
        onLinePrescriptionRequestBody.setTcmList(newDrugList);
        if ("pill".equals(regentTypeValue) || "paste".equals(regentTypeValue)) {
            onLinePrescriptionRequestBody.setAccessories(accessListAdapter.getData());
        } else {
            onLinePrescriptionRequestBody.setAccessories(new ArrayList<>());
        }

        //传递规格
        if ("pill".equals(regentTypeValue) && "bigHoneyPill".equals(childRegentTypeValue)) {
            onLinePrescriptionRequestBody.setSpecification(getCurrentSpecial() + "g");//规格
        }

        if ("paste".equals(regentTypeValue)) {
            onLinePrescriptionRequestBody.setPackagingRequirements(tvPackage.getText().toString());//包装
        }

        // Paste sends times per day, amount per dose and days of use; every other form sends
        // packet count, times per day and amount per dose.
        if ("paste".equals(regentTypeValue)) {
            //膏剂不用总的包数，主要看每次几克，每天服用几次，能用几天
            onLinePrescriptionRequestBody.setPrescriptionJiCi(jiCiEveryDayStr);//每天几次
            onLinePrescriptionRequestBody.setPrescriptionDayCount(numEveryStr);//每次数量
            onLinePrescriptionRequestBody.setPrescriptionCountDay(canUseDayStr);//能用几天
        } else {
            onLinePrescriptionRequestBody.setPrescriptionCount(drugTotalStr);//多少包
            onLinePrescriptionRequestBody.setPrescriptionJiCi(jiCiEveryDayStr);//每天几次
            onLinePrescriptionRequestBody.setPrescriptionDayCount(numEveryStr);//每次数量
        }


        onLinePrescriptionRequestBody.setMarkType(fryWay);//煎法 1 代煎 2自行煎煮
        onLinePrescriptionRequestBody.setPrescriptionType(prescriptionType);//内服或外用
        onLinePrescriptionRequestBody.setPrescriptionMethod(timeStr);//服药时间
        onLinePrescriptionRequestBody.setPrescriptionTaboo(taBooStr);//服药禁忌
        onLinePrescriptionRequestBody.setHcpExhort(doctorNoticeInput);//医生备注
        onLinePrescriptionRequestBody.setSpecialMark(drugMarkInput);//特殊处理
        // total, oldTotal and tcmPrice all carry the two-decimal herb total. Processing and
        // accessories carry the amounts due after the free thresholds, not the full prices.
        onLinePrescriptionRequestBody.setDiscount(2);//是否折扣
        onLinePrescriptionRequestBody.setProcessingPrice(processNeedPay);//加工费
        onLinePrescriptionRequestBody.setTotal(drugTotalPrice);//总价格
        onLinePrescriptionRequestBody.setOldTotal(drugTotalPrice);//原总价格
        onLinePrescriptionRequestBody.setTcmPrice(drugTotalPrice);//中药材总价格
        onLinePrescriptionRequestBody.setAccessoriesPrice(accessoriesNeedPay);//辅料总价格
        onLinePrescriptionRequestBody.setHcpPrice(String.valueOf(currentDoctorServiceFee));//医生服务费
        onLinePrescriptionRequestBody.setDiagnosisFee(zhenJinPrice);//诊金
        if (rpVisibleRadioGroup.getCheckedRadioButtonId() == R.id.radiobutton_see) {
            onLinePrescriptionRequestBody.setVisible(1);
        } else {
            onLinePrescriptionRequestBody.setVisible(2);
        }
        // Source is 4 for types "1" and "7", 3 for "2" and "6" (which also send the phone), and 1
        // for any other type.
        if ("1".equals(type) || "7".equals(type)) {
            onLinePrescriptionRequestBody.setSource(4);
        } else if ("2".equals(type) || "6".equals(type)) {
            onLinePrescriptionRequestBody.setSource(3);
            onLinePrescriptionRequestBody.setReservedPhone(phone);
        } else {
            onLinePrescriptionRequestBody.setSource(1);
        }
        if (selectedDrugFactoryBean != null) {
            onLinePrescriptionRequestBody.setDecoctionId(selectedDrugFactoryBean.getDecoctionId());//煎药机构id
        }
        List<String> cameraUrl = new ArrayList<>();
        for (int i = 0; i < imageUrlList.size(); i++) {
            String path = imageUrlList.get(i);
            if (!"empty".equals(path) && !path.startsWith("https")) {
                cameraUrl.add(path);
            }
        }

        // With nothing local to upload, the existing server images go as-is and the request is
        // sent at once.
        if (cameraUrl.size() == 0) {
            onLinePrescriptionRequestBody.setCaseImages(ossImageList);//病例图片
            if (isAsDraft) {
                sendDraftData(onLinePrescriptionRequestBody);
            } else {
                sendPrescriptionData(onLinePrescriptionRequestBody);
            }
        } else {
            submitPicture(cameraUrl, onLinePrescriptionRequestBody, isAsDraft);
        }

    }

    /**
     * 上传图片
     *
     * @param onLinePrescriptionRequestBody
     */
    private void submitPicture(List<String> cameraUrl, OnLinePrescriptionRequestBody onLinePrescriptionRequestBody, boolean isAsDraft) {
        List<ImageUploadOSSBean> serverUrlList = new ArrayList<>();
        for (int i = 0; i < cameraUrl.size(); i++) {
            String filePath = cameraUrl.get(i);
            File file = new File(filePath);
            // Each file is sent as a multipart part named "file" with its own file name.
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            //使用"file"作为key
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), imageBody);

            DataRepository.getInstance().tcmOnLineUploadImageText(body)
                    .subscribeOn(Platform.getIOSchedule())
                    .observeOn(Platform.getMainSchedule())
                    .subscribe(new NetBaseObserver<ImageUploadOSSBean>() {

                        @Override
                        public void onSuccess(ImageUploadOSSBean responseData, String msg) {
                            serverUrlList.add(responseData);
                            if (serverUrlList.size() == cameraUrl.size()) {
                                serverUrlList.addAll(ossImageList);
                                onLinePrescriptionRequestBody.setCaseImages(serverUrlList);//病例图片
                                if (isAsDraft) {
                                    sendDraftData(onLinePrescriptionRequestBody);
                                } else {
                                    sendPrescriptionData(onLinePrescriptionRequestBody);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, Throwable error, String msg) {
                            ViewUtils.showOrHideProgressView(TCMOnLineOpenRpActivity.this, false);
                        }
                    });
        }

    }

    /**
     * Posts the prescription. isShowToast returning false leaves error display to this observer's
     * onFailure.
     */
    private void sendPrescriptionData(OnLinePrescriptionRequestBody onLinePrescriptionRequestBody) {
        DataRepository.getInstance().onLinePrescription(onLinePrescriptionRequestBody)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<OnLinePrescriptionResultBean>() {

                    @Override
                    public boolean isShowToast() {
                        return false;
                    }

                    @Override
                    public void onSuccess(OnLinePrescriptionResultBean responseData, String msg) {
                        // 成功，需要清除id缓存值
                        ViewUtils.showOrHideProgressView(TCMOnLineOpenRpActivity.this, false);
                        if (responseData == null) {
                            return;
                        }
                        // The ids are cleared before the result is handled, so any later save from
                        // this page creates a new record.
                        rpId = null;
                        prescriptionId = null;
                        // Types "1" and "7" share a mini-program order page through WechatHelper,
                        // carrying orderId and the hcpId without its prefix, then open the success
                        // page. This branch does not finish the page.
                        if ("1".equals(type) || "7".equals(type)) {
                            //微信小程序
                            UserEntity account = AccountManager.get().getAccount();
                            //分享小程序页面
                            String orderId = responseData.getOrderId();
                            String sHcpId = Apphelper.getHCPId();
                            String accountId = UiUtils.getHcpIdWithoutH(sHcpId);
                            String urlParam = String.format("/mall/traditionalOrder/traditionalOrder?type=1&source=2&orderId=%s&hcpId=%s", orderId, accountId);
                            String nick = account.getAccountName();
                            String patientName = etName.getText().toString();
                            String shareTitle = String.format(ResUtils.getString(R.string.weixin_title), nick, patientName);
                            String shareTip = String.format(ResUtils.getString(R.string.weixin_tip), nick);
                            WechatHelper.getInstance().shareXiaoChengXuPage(TCMOnLineOpenRpActivity.this, shareTitle, shareTip, urlParam, R.mipmap.big_logo_bg);

                            Intent intent = OnLinePrescriptionSuccessActivity.getIntent(TCMOnLineOpenRpActivity.this, "weixinOnlinePrescription", responseData.getRpsId());
                            startActivity(intent);
                            return;
                        }
                        // Types "2" and "6" open the success page in phone mode and send no IM
                        // message.
                        if ("2".equals(type) || "6".equals(type)) {
                            Intent intent = OnLinePrescriptionSuccessActivity.getIntent(TCMOnLineOpenRpActivity.this, "phoneOnLinePrescription", responseData.getRpsId());
                            startActivity(intent);
                            return;
                        }
                        // Other types send a prescription message over Rong IM: at once if
                        // connected, otherwise after connecting with the stored token. With no
                        // token the method logs and returns, and nothing is sent.
                        RongIMClient.ConnectionStatusListener.ConnectionStatus currentConnectionStatus = RongIM.getInstance().getCurrentConnectionStatus();
                        if (currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                            //融云
                            sendRongMessage(responseData.getRpsId(), responseData.getOrderId());
                            return;
                        }
                        String token = SharedPreferenceUtils.getString("KEY_RONG_TOKEN");
                        if (TextUtils.isEmpty(token)) {
                            Log.i("BaseTCMOnLineOpenRpPage", "token is null");
                            return;
                        }
                        //融云
                        RongIM.connect(token, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onSuccess(String s) {
                                Log.i("BaseTCMOnLineOpenRpPage", "rong connect success");
                                UserEntity account = AccountManager.get().getAccount();
                                if (account == null) {
                                    return;
                                }
                                // The user-info cache is refreshed with the account's name and
                                // avatar before sending; with no account nothing is sent.
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(RongIM.getInstance().getCurrentUserId(), account.getAccountName(), TextUtils.isEmpty(account.getAccountAvatar()) ? null : Uri.parse(account.getAccountAvatar())));
                                sendRongMessage(responseData.getRpsId(), responseData.getOrderId());
                            }

                            @Override
                            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {

                            }

                            @Override
                            public void onError(RongIMClient.ConnectionErrorCode errorCode) {

                            }
                        });

                    }

                    @Override
                    public void onFailure(int errorCode, Throwable error, String msg) {
                        ViewUtils.showOrHideProgressView(TCMOnLineOpenRpActivity.this, false);
                        // A message containing 暂缺 opens the error dialog with code "9"; other
                        // messages show as a toast.
                        if (!TextUtils.isEmpty(msg) && msg.contains("暂缺")) {
                            EditDrugsErrorDialog.getInstance(ResUtils.getString(R.string.dialog_tip_title), msg, "9")
                                    .show(TCMOnLineOpenRpActivity.this.getSupportFragmentManager(), "dialog");
                        } else {
                            ToastUtils.showCustomToast(msg, true);
                        }
                    }
                });
    }

    //处方发送成功
    private void sendRongMessage(String rpsId, String orderId) {
        ToastUtils.showCustomToast(ResUtils.getString(R.string.send_prescription_success), true);
        String name = etName.getText().toString();//姓名
        String sex = tvSex.getText().toString();//性别
        String age = etAge.getText().toString();//年龄
        String diagnoses = etDiagnoses.getText().toString();//诊断
        String regentType = getRegentTypeName(regentTypeValue, childRegentTypeValue);//处方类型
        int drugSum = drugListAdapter.getData().size();//处方药材味数
        RongIM.getInstance().startConversation(TCMOnLineOpenRpActivity.this, Conversation.ConversationType.PRIVATE, UiUtils.getConsumerId(consumerId), name);

        // The card carries the sub-form for pill and powder and the main form for the rest,
        // besides the display name from getRegentTypeName.
        String message = regentTypeValue;
        if ("pill".equals(regentTypeValue) || "powder".equals(regentTypeValue)) {
            message = childRegentTypeValue;
        }
        Apphelper.sendTCMPrescriptionMessage(rpsId, orderId, consumerId, name, sex, age, diagnoses, message, regentType, drugSum, null);
        finish();
    }

    /**
     * 保存为草稿
     *
     * @param onLinePrescriptionRequestBody
     */
    private void sendDraftData(OnLinePrescriptionRequestBody onLinePrescriptionRequestBody) {
        DataRepository.getInstance()
                .saveAsDraft(onLinePrescriptionRequestBody)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void responseData, String msg) {
                        ToastUtils.showCustomToast(msg, true);
                        ViewUtils.showOrHideProgressView(TCMOnLineOpenRpActivity.this, false);
                        TCMOnLineOpenRpActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable error, String msg) {
                        ViewUtils.showOrHideProgressView(TCMOnLineOpenRpActivity.this, false);
                    }
                });
    }


}
