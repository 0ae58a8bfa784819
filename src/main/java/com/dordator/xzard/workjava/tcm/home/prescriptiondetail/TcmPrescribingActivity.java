/*
 * Shows a read-only electronic herbal prescription sheet for one prescription id. Callers build
 * the intent with getInstance, which stores the id that onCreate reads back. onCreate sets up a
 * two-column drug grid and calls queryRpDetail. queryRpDetail fetches the record off the main
 * thread, stores it in tcmPreRecordBean, copies delivery fields parsed from its address JSON, and
 * hands it to renderUIRpDetail. renderUIRpDetail and updateDrugCount read tcmPreRecordBean as well
 * as the passed record, so both must run after that field is set.
 */
package com.dordator.xzard.workjava.tcm.home.prescriptiondetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMPreRecordBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.JsonUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.tcm.agreementprescription.DrugListAdapter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.ArrayList;

public class TcmPrescribingActivity extends StyleActivity {

    // 处方号
    @BindView(R.id.rp_num_txt)
    TextView tvRpNum;
    // 时间
    @BindView(R.id.data_txt)
    TextView tvTime;
    // 名字
    @BindView(R.id.name_txt)
    TextView tvName;
    // 性别
    @BindView(R.id.sex_text)
    TextView tvSex;
    // 年龄
    @BindView(R.id.age_text)
    TextView tvAge;
    // 科室
    @BindView(R.id.depart_text)
    TextView tvDepart;
    // 诊断
    @BindView(R.id.diagnose_text)
    TextView tvDiagnoses;
    // 诊断描述
    @BindView(R.id.diagnose_des_text)
    TextView tvDiagnosesDesc;
    //医生
    @BindView(R.id.doctor_name_txt)
    TextView tvDoctorName;
    //医生签名
    @BindView(R.id.iv_doctor_name)
    ImageView ivDoctor;
    //药师
    @BindView(R.id.pharmacist_name_txt)
    TextView tvParmacist;
    //药师签名
    @BindView(R.id.iv_pharmacist_name)
    ImageView ivPharmacist;

    //药品列表
    @BindView(R.id.product_rev)
    RecyclerView product_rev;

    @BindView(R.id.iv_state)
    ImageView ivState;

    @BindView(R.id.signet_iv)
    ImageView ivLogo;

    @BindView(R.id.textView33)
    TextView tvDrugTypeView;

    @BindView(R.id.tv_drug_count)
    TextView tvDrugCount;

    @BindView(R.id.tv_docotor_notice)
    TextView tvDoctorNotice;

    /**
     * 列表适配器
     */
    private DrugListAdapter adapter;
    /**
     * Set only when a non-null record arrives; until then it stays null.
     */
    private TCMPreRecordBean tcmPreRecordBean;

    @BindView(R.id.btn_tcm_drug_pay)
    Button submitButton;

    /**
     * The extra key "prescriptionId" must match the key read in onCreate.
     */
    public static Intent getInstance(Context context, String rpsId) {
        Intent intent = new Intent(context, TcmPrescribingActivity.class);
        intent.putExtra("prescriptionId", rpsId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, so the views already exist when the base
        // class's onCreate runs.
        setContentView(R.layout.tcm_prescribing_activity);
        super.onCreate(savedInstanceState);
        translucentStatus();
        initToolBar("电子处方笺");
        // Without an intent, neither the list nor the request is set up.
        if (getIntent() == null) return;
        initRecyclerView();
        queryRpDetail(getIntent().getStringExtra("prescriptionId"));
    }

    /**
     * 初始化RecycleView
     */
    private void initRecyclerView() {
        // The adapter starts with an empty list; the fetched drug columns replace it later through
        // setNewData.
        adapter = new DrugListAdapter(R.layout.cost_tcm_drug_item_layout, new ArrayList<>(), 5);
        // Drugs are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        product_rev.setLayoutManager(gridLayoutManager);
        product_rev.setAdapter(adapter);
    }

    /**
     * 获取中草药处方详情
     *
     * @param rpId 处方号
     */
    public void queryRpDetail(String rpId) {
        // An empty or null id sends no request, so the progress view is never shown.
        if (TextUtils.isEmpty(rpId)) return;
        // The progress view is hidden again in both onSuccess and onFailure.
        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance().getTCMPrescriptionDetailInfo(rpId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<TCMPreRecordBean>() {
                    @Override
                    public void onSuccess(TCMPreRecordBean record, String msg) {
                        ViewUtils.showOrHideProgressView(TcmPrescribingActivity.this, false);
                        // A null record leaves every view blank; the progress view has already
                        // been hidden.
                        if (record == null) return;
                        tcmPreRecordBean = record;
                        // The address is a JSON string; its "phone", "name" and "fulltext" values
                        // become the goods phone, name and address on the record.
                        String consumerAddress = tcmPreRecordBean.getAddress();
                        String goodsPhone = JsonUtils.getValue(consumerAddress, "phone");
                        String goodsName = JsonUtils.getValue(consumerAddress, "name");
                        String goodsAddress = JsonUtils.getValue(consumerAddress, "fulltext");
                        tcmPreRecordBean.setGoodsName(goodsName);
                        tcmPreRecordBean.setGoodsPhone(goodsPhone);
                        tcmPreRecordBean.setGoodsAddress(goodsAddress);
                        renderUIRpDetail(record);
                    }

                    @Override
                    public void onFailure(int code, Throwable throwable, String msg) {
                        ViewUtils.showOrHideProgressView(TcmPrescribingActivity.this, false);
                    }
                });
    }

    //渲染UI
    private void renderUIRpDetail(TCMPreRecordBean record) {
        // The prescription number is shown with a "处方:" prefix.
        tvRpNum.setText("处方:" + record.getNumber());
        tvTime.setText(record.getHcpDate());
        tvName.setText(record.getName());
        tvSex.setText(record.getSex());
        tvAge.setText(String.valueOf(record.getAge()));
        // An empty department, diagnosis or diagnosis note is shown as "无".
        tvDepart.setText(TextUtils.isEmpty(record.getDepartment()) ? "无" : record.getDepartment());
        tvDiagnoses.setText(TextUtils.isEmpty(record.getDiagnoses()) ? "无" : record.getDiagnoses());
        tvDiagnosesDesc.setText(TextUtils.isEmpty(record.getDiagnosesInstructions()) ? "无" : record.getDiagnosesInstructions());
        String reagentTypeString = record.getReagentTypeName();
        String specification = record.getSpecification();
        String markTypes = record.getMarkTypes();
        String prescriptionTypes = record.getPrescriptionTypes();
        StringBuilder sb = new StringBuilder();
        String fengCao = record.getPackagingRequirements();
        // Builds the dosage-form line: the form name, a suffix for two forms only, then mark types
        // and prescription types, each set off by two spaces. For example, "大蜜丸" with
        // specification "9g" gives "大蜜丸-9g/颗  <mark types>  <prescription types>".
        sb.append(reagentTypeString);
        if("大蜜丸".equals(reagentTypeString)){
            sb.append("-").append(specification).append("/颗");
        }else if("膏方".equals(reagentTypeString)){
            sb.append("-").append(fengCao);
        }
        sb.append("  ").append(markTypes).append("  ").append(prescriptionTypes);
        tvDrugTypeView.setText(sb.toString());
        // The adapter gets the reagent type code, not its display name, as well as the drug
        // columns.
        adapter.setRegenTypeValue(record.getReagentType());
        adapter.setNewData(record.getColumns());
        // The dosage text depends on the reagent type code and the pill subtype.
        updateDrugCount(record.getReagentType(), record.getPillSon());
        String fangFa = tcmPreRecordBean.getPrescriptionMethod();
        String mianJi = tcmPreRecordBean.getPrescriptionTaboo();
        String fenGer = tcmPreRecordBean.getHcpExhort();
        StringBuilder noticeSpan = new StringBuilder();
        // The notice reads method, then "；", then taboo, and adds "；" plus the doctor's advice
        // only when that advice is non-empty, e.g. "水煎服；忌辛辣".
        noticeSpan.append(fangFa).append("；").append(mianJi);
        if (!TextUtils.isEmpty(fenGer)) {
            noticeSpan.append("；").append(fenGer);
        }
        tvDoctorNotice.setText(noticeSpan.toString());

        //医生
        if (!TextUtils.isEmpty(record.getSignature())) {
            GlideUtils.loadImage(this, record.getSignature(), ivDoctor);
            ViewUitls.setViewVisible(ivDoctor, true);
            ViewUitls.setViewVisible(tvDoctorName, false);
        } else {
            tvDoctorName.setText(record.getHcp());
            ViewUitls.setViewVisible(ivDoctor, false);
            ViewUitls.setViewVisible(tvDoctorName, true);
        }
        //药师
        if (!TextUtils.isEmpty(record.getPharmacistSign())) {
            GlideUtils.loadImage(this, record.getPharmacistSign(), ivPharmacist);
            ViewUitls.setViewVisible(ivPharmacist, true);
            ViewUitls.setViewVisible(tvParmacist, false);
        } else {
            tvParmacist.setText(record.getVerify());
            ViewUitls.setViewVisible(ivPharmacist, false);
            ViewUitls.setViewVisible(tvParmacist, true);
        }
        // The review status picks a stamp: rejected, expired and invalid each show their own
        // image, and any other value hides the stamp.
        if ("rejected".equals(record.getReviewStatus())) {
            //不通过
            ivState.setImageResource(R.mipmap.weitongguo);
            ViewUitls.setViewVisible(ivState, true);
        } else if ("expired".equals(record.getReviewStatus())) {
            //过期
            ivState.setImageResource(R.mipmap.huoqizhang);
            ViewUitls.setViewVisible(ivState, true);
        } else if ("invalid".equals(record.getReviewStatus())) {
            //作废
            ivState.setImageResource(R.mipmap.emr_zuofei);
            ViewUitls.setViewVisible(ivState, true);
        } else {
            //正常
            ViewUitls.setViewVisible(ivState, false);
        }
    }

    /**
     * 更新药品数量
     *
     * @param regentType 处方剂型
     * @param pillSon    处方子类型
     */
    private void updateDrugCount(String regentType, String pillSon) {
        // An empty reagent type returns early and leaves any earlier dosage text in place.
        if (TextUtils.isEmpty(regentType)) return;
        String drugCount = tcmPreRecordBean.getPrescriptionCount();
        String onceDose = tcmPreRecordBean.getPrescriptionJiCi();
        String dayCount = tcmPreRecordBean.getPrescriptionDayCount();
        String daySeveralCount = tcmPreRecordBean.getPrescriptionCountDay();
        String appendText;
        // Decoction and granule share one format filled with count, per-dose amount and days.
        if ("decoction".equals(regentType) ||
                "granule".equals(regentType)) {
            //煎药或配方颗粒
            String decoctionFormat = ResUtils.getString(R.string.drug_count_tip_one);
            appendText = String.format(decoctionFormat, drugCount,
                    onceDose, dayCount);
        } else if ("pill".equals(regentType)) {
            //成药
            if ("bigHoneyPill".equals(pillSon)) {
                //大蜜丸
                String bigHoneyFormat = ResUtils.getString(R.string.drug_count_tip_three);
                appendText = String.format(bigHoneyFormat, drugCount,
                        onceDose, dayCount);
            } else {
                //其他成药
                String pillFormat = ResUtils.getString(R.string.drug_count_tip_four);
                appendText = String.format(pillFormat, drugCount,
                        onceDose, dayCount);
            }
        } else if ("paste".equals(regentType)) {
            //膏方
            String anagogicProjectFormat = ResUtils.getString(R.string.drug_count_tip_two);
            // Paste uses a different argument set: per-dose amount, days and times per day, with
            // no drug count.
            appendText = String.format(anagogicProjectFormat, onceDose, dayCount, daySeveralCount);
        } else if ("powder".equals(regentType)) {
            // The beatPowder subtype reuses the same format as non-honey pills; other powders use
            // format five.
            if ("beatPowder".equals(pillSon)) {
                //打粉
                String beatPowderFormat = ResUtils.getString(R.string.drug_count_tip_four);
                appendText = String.format(beatPowderFormat, drugCount,
                        onceDose, dayCount);
            } else {
                //其他散剂
                String powderFormat = ResUtils.getString(R.string.drug_count_tip_five);
                appendText = String.format(powderFormat, drugCount,
                        onceDose, dayCount);
            }
        } else {
            //其他情况不显示
            appendText = "";
        }
        //更新UI
        tvDrugCount.setText(appendText);
    }
}
