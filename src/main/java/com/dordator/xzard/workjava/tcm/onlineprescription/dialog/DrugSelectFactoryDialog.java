/*
 * Bottom sheet that lists the pharmacies able to fill the current herb list in a chosen dosage
 * form, and hands the tapped pharmacy back to the caller. getInstance packs the order details into
 * arguments, and initView binds the five dosage-form tabs and the close button. initData then
 * reads the arguments, creates the adapter and requests the pharmacy list; it needs the views that
 * initView assigned. In edit mode only the current form's tab is shown. Otherwise all tabs stay
 * visible, and tapping another tab changes reagentType and fetches the list again.
 * factoryRequestSeq ensures that only the newest response updates the list.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DrugFactoryBean;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.params.DrugFactoryUpLoadBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;
import com.dordator.xzard.workjava.tcm.onlineprescription.adapter.DrugSelectFactoryAdapter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ScreenUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品供应商列表
 **/

public class DrugSelectFactoryDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    private String typeId;  //下单的操作类型id
    private int drugNum;//开方总数
    /**
     * Copied unchanged into every pharmacy request through setType.
     */
    private int type;
    /**
     * Current dosage form key: "decoction", "granule", "paste", "powder" or "pill". Tab taps
     * change it, and it is read again by each request and by the selection callback.
     */
    private String reagentType;//要添加的药品类型
    private String childRegenType;//小饮片剂型
    private String currentSelectFactoryId;//之前选择过的药房id
    /**
     * Parcelled through the arguments and sent as the herb list with every request.
     */
    private List<TCMDrugBean> drugList;//药品列表
    //回调接口
    private SendResultListener resultListener;

    private TextView tvDecoction;//切片
    private TextView tvGranule;//颗粒
    private TextView tvPaste;//浓缩膏
    private TextView tvPill;//浓缩丸、水丸、蜜丸、水蜜丸
    private TextView tvPower;//散剂

    private RecyclerView recyclerView;
    private DrugSelectFactoryAdapter listAdapter;
    /**
     * Raised before each request. A callback whose captured number no longer matches belongs to an
     * older request and is ignored. For example, tap paste (2) and then pill (3): if the paste
     * reply arrives last, 2 != 3 and it is dropped.
     */
    private int factoryRequestSeq;//最近一次药房请求序号
    /**
     * Only read in initData, so it must be set before the sheet builds its data.
     */
    private boolean isFromDrugEdit;//是否从药品编辑进入

    private FrameLayout contentTotalLayout;

    public void setResultListener(SendResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setFromDrugEdit(boolean fromDrugEdit) {
        isFromDrugEdit = fromDrugEdit;
    }

    /**
     * type2 becomes the reagentType argument and childType becomes the childReagentType argument.
     * The list is copied into a new ArrayList because putParcelableArrayList accepts only that
     * type; a null arrayList makes addAll throw a NullPointerException.
     */
    public static DrugSelectFactoryDialog getInstance(String typeId, int type, int drugNum, String type2, String childType, String factoryId, List<TCMDrugBean> arrayList) {
        DrugSelectFactoryDialog dialog = new DrugSelectFactoryDialog();
        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        bundle.putInt("type", type);
        bundle.putString("reagentType", type2);
        bundle.putString("childReagentType", childType);
        bundle.putString("factoryId", factoryId);
        bundle.putInt("drugNum", drugNum);
        ArrayList<TCMDrugBean> list = new ArrayList<>();
        list.addAll(arrayList);
        bundle.putParcelableArrayList("drugList", list);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView == null) {
            return;
        }
        TextView tvTitle = layoutView.findViewById(R.id.tv_dialog_title);
        tvTitle.setText("选择药房");
        //关闭按钮
        layoutView.findViewById(R.id.close_layout).setOnClickListener(this);

        tvDecoction = layoutView.findViewById(R.id.view_decoction);
        tvGranule = layoutView.findViewById(R.id.view_granule);
        tvPaste = layoutView.findViewById(R.id.view_paste);
        tvPill = layoutView.findViewById(R.id.view_pill);
        tvPower = layoutView.findViewById(R.id.view_powder);
        recyclerView = layoutView.findViewById(R.id.recycler_view);

        contentTotalLayout = layoutView.findViewById(R.id.content_total_layout);

        tvDecoction.setOnClickListener(this);
        tvGranule.setOnClickListener(this);
        tvPaste.setOnClickListener(this);
        tvPill.setOnClickListener(this);
        tvPower.setOnClickListener(this);

        // Back presses and taps outside the sheet do not close it, so only the close button or a
        // selection does.
        setCancelable(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Without arguments, no adapter is created and no request is sent.
        if (getArguments() == null) {
            return;
        }
        typeId = getArguments().getString("typeId");
        type = getArguments().getInt("type");
        reagentType = getArguments().getString("reagentType");
        childRegenType = getArguments().getString("childReagentType");
        currentSelectFactoryId = getArguments().getString("factoryId");
        drugList = getArguments().getParcelableArrayList("drugList");
        drugNum = getArguments().getInt("drugNum");

        //药房列表
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts empty and is filled later by getFactoryData.
        listAdapter = new DrugSelectFactoryAdapter(mActivity, currentSelectFactoryId, drugNum, reagentType, R.layout.drug_factory_single_item_layout, new ArrayList<>());

        recyclerView.setAdapter(listAdapter);
        // The callback sends the form that is selected at the moment of the tap, which may differ
        // from the starting one. The sheet closes even if no listener is set.
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (resultListener != null) {
                    //选中回调
                    resultListener.sendResult(reagentType, listAdapter.getData().get(position));
                }
                dismiss();
            }
        });

        // First-load switch code: 1 if the sheet opens on granule, otherwise 2. The code 3 only
        // appears later, through getSwitchReagenType, when the user moves from another form to
        // granule.
        int reagentType_switch = ("granule".equals(reagentType)) ? 1 : 2;
        // Edit mode fetches directly, without clearing, because the adapter is still empty at this
        // point.
        if (isFromDrugEdit) {//从药品的编辑中赶来
            setSingleReagenType(reagentType);
            //获取供应商列表
            getFactoryData(reagentType_switch);
        } else {//从开方中来
            //获取列表并切换选中剂型
            switchReagenType(reagentType, reagentType_switch);
        }
    }

    //只显示已选的剂型并设置为点亮颜色，其它剂型隐藏
    private void setSingleReagenType(String reagentType) {
        // An empty or null key leaves every tab visible and unhighlighted. The edit path still
        // sends its request.
        if(TextUtils.isEmpty(reagentType)){
            return;
        }
        //先隐藏所有的
        ViewUitls.setViewVisible(tvDecoction, false);
        ViewUitls.setViewVisible(tvGranule, false);
        ViewUitls.setViewVisible(tvPaste, false);
        ViewUitls.setViewVisible(tvPower, false);
        ViewUitls.setViewVisible(tvPill, false);
        // A key outside the five cases leaves all tabs hidden.
        switch (reagentType) {
            case "decoction":
                //设置切片为可见
                ViewUitls.setViewVisible(tvDecoction, true);
                changeTextViewState(true, tvDecoction);
                break;
            case "granule":
                //设置颗粒为可见
                ViewUitls.setViewVisible(tvGranule, true);
                changeTextViewState(true, tvGranule);
                break;
            case "paste":
                //设置膏方为可见
                ViewUitls.setViewVisible(tvPaste, true);
                changeTextViewState(true, tvPaste);
                break;
            case "powder":
                //设置散剂为可见
                ViewUitls.setViewVisible(tvPower, true);
                changeTextViewState(true, tvPower);
                break;
            case "pill":
                //设置药丸为可见
                ViewUitls.setViewVisible(tvPill, true);
                changeTextViewState(true, tvPill);
                break;
        }
    }

    //非单一剂型，全显示
    private void switchReagenType(String reagenType, int switchType) {
        // Unlike the edit path, an empty key here skips the request entirely.
        if(TextUtils.isEmpty(reagenType)){
            return;
        }
        //每次切换都先清除列表
        listAdapter.setNewData(new ArrayList<DrugFactoryBean>());
        // An unknown key changes no tab colours but still triggers the fetch below.
        if ("decoction".equals(reagenType)) {
            changeTextViewState(true, tvDecoction);//切片
            changeTextViewState(false, tvGranule);
            changeTextViewState(false, tvPaste);
            changeTextViewState(false, tvPill);
            changeTextViewState(false, tvPower);
        } else if ("granule".equals(reagenType)) {
            changeTextViewState(false, tvDecoction);//切片
            changeTextViewState(true, tvGranule);
            changeTextViewState(false, tvPaste);
            changeTextViewState(false, tvPill);
            changeTextViewState(false, tvPower);
        } else if ("paste".equals(reagenType)) {
            changeTextViewState(false, tvDecoction);//切片
            changeTextViewState(false, tvGranule);
            changeTextViewState(true, tvPaste);
            changeTextViewState(false, tvPill);
            changeTextViewState(false, tvPower);
        } else if ("powder".equals(reagenType)) {
            changeTextViewState(false, tvDecoction);//切片
            changeTextViewState(false, tvGranule);
            changeTextViewState(false, tvPaste);
            changeTextViewState(false, tvPill);
            changeTextViewState(true, tvPower);
        } else if ("pill".equals(reagenType)) {
            changeTextViewState(false, tvDecoction);//切片
            changeTextViewState(false, tvGranule);
            changeTextViewState(false, tvPaste);
            changeTextViewState(true, tvPill);
            changeTextViewState(false, tvPower);
        }
        getFactoryData(switchType);
    }

    private void changeTextViewState(boolean isSelect, TextView textView) {
        if (isSelect) {
            textView.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
            textView.setBackgroundColor(ResUtils.getColor(R.color.color_F8F1E1));
        } else {
            textView.setTextColor(ResUtils.getColor(R.color.color_333333));
            textView.setBackgroundColor(ResUtils.getColor(R.color.color_ffffff));
        }
    }

    /**
     * The request is built from the fields at call time. Callers must therefore assign reagentType
     * before calling, as onClick does. The parameter only fills reagentTypeSwitch.
     */
    private void getFactoryData(int reagenType_switch) {
        DrugFactoryUpLoadBean bean = new DrugFactoryUpLoadBean();
        bean.setTypeId(typeId);
        bean.setType(type);
        bean.setTcmHerbs(drugList);
        bean.setReagentType(reagentType);
        bean.setPillSon(childRegenType);
        bean.setReagentTypeSwitch(reagenType_switch);
        bean.setPrescriptionCount(drugNum);

        //动画效果显示
        ViewUtils.showOrHideProgressView(getContext(), contentTotalLayout, true);
        // The sequence is captured before subscribing, so each callback can later tell whether a
        // newer request has replaced it.
        final int requestSeq = ++factoryRequestSeq;
        // The network work runs on the IO scheduler, and results come back on the main thread,
        // where the adapter and progress view can be updated.
        DataRepository.getInstance().getDrugFactory(bean)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<DrugFactoryBean>>() {

                    @Override
                    public void onSuccess(List<DrugFactoryBean> factoryBeans, String msg) {
                        // A stale reply leaves the progress view alone, because the newer request
                        // will hide it.
                        if (requestSeq != factoryRequestSeq) {
                            return;
                        }
                        ViewUtils.showOrHideProgressView(getContext(), contentTotalLayout, false);
                        // A null or empty result changes nothing. After a tab switch the list was
                        // already cleared, so it simply stays empty.
                        if (factoryBeans != null && factoryBeans.size() != 0) {
                            listAdapter.changeRegenTypeValue(reagentType);
                            listAdapter.setNewData(factoryBeans);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable e, String errorMessage) {
                        if (requestSeq != factoryRequestSeq) {
                            return;
                        }
                        ViewUtils.showOrHideProgressView(getContext(), contentTotalLayout, false);
                        // On failure the list is emptied rather than left showing an earlier
                        // result.
                        listAdapter.setNewData(new ArrayList<DrugFactoryBean>());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Only the five tab branches use this value.
        int switch_reagentType = 0;
        switch (v.getId()) {
            case R.id.close_layout://关闭弹框
                dismiss();
                break;
            case R.id.view_decoction://切片
                // Tapping the tab that is already selected neither recomputes the code nor sends a
                // new request.
                if ("decoction".equals(reagentType)) {
                    return;
                }
                // The code must be computed before reagentType is overwritten, because it compares
                // the old form with the new one. For example, paste to granule gives 3 and granule
                // to paste gives 2.
                switch_reagentType = getSwitchReagenType("decoction");
                reagentType = "decoction";
                switchReagenType(reagentType, switch_reagentType);
                break;
            case R.id.view_granule://颗粒
                if ("granule".equals(reagentType)) {
                    return;
                }
                switch_reagentType = getSwitchReagenType("granule");
                reagentType = "granule";
                switchReagenType(reagentType, switch_reagentType);
                break;
            case R.id.view_paste://浓缩膏方
                if ("paste".equals(reagentType)) {
                    return;
                }
                switch_reagentType = getSwitchReagenType("paste");
                reagentType = "paste";
                switchReagenType(reagentType, switch_reagentType);
                break;
            case R.id.view_pill://浓缩丸、水蜜丸等
                if ("pill".equals(reagentType)) {
                    return;
                }
                switch_reagentType = getSwitchReagenType("pill");
                reagentType = "pill";
                switchReagenType(reagentType, switch_reagentType);
                break;
            case R.id.view_powder://散剂
                if ("powder".equals(reagentType)) {
                    return;
                }
                switch_reagentType = getSwitchReagenType("powder");
                reagentType = "powder";
                switchReagenType(reagentType, switch_reagentType);
                break;
            default:
                break;
        }

    }

    //判断是不是都是颗粒剂
    private int getSwitchReagenType(String id) {
        // Going from another form to granule gives 3, from granule to granule gives 1, and any
        // move that does not end on granule gives 2. Through onClick, granule to granule never
        // occurs, because a tap on the selected tab returns early.
        if (!("granule".equals(reagentType)) && ("granule".equals(id))) {
            return 3;
        }
        if (!("granule".equals(reagentType)) && !("granule".equals(id))) {
            return 2;
        }
        if (("granule".equals(reagentType)) && !("granule".equals(id))) {
            return 2;
        }
        if (("granule".equals(reagentType)) && ("granule".equals(id))) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getPeekHeight() {
        // With integer division the peek is four fifths of the screen: a 2000 px screen gives 2000
        // - 400 = 1600.
        return ScreenUtils.getScreenHeight() - (ScreenUtils.getScreenHeight() / 5);
    }

    @Override
    public boolean isDialogCanScroll() {
        return false;
    }

    @Override
    protected int mainLayout() {
        return R.layout.drug_select_factory_dialog_layout;
    }

    /**
     * Receives the form key that was active at the moment of the tap, together with the tapped
     * pharmacy.
     */
    public interface SendResultListener {
        void sendResult(String reagenType, DrugFactoryBean bean);
    }
}
