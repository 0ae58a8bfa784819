/*
 * Dialog for editing how a traditional prescription is taken: the method (内服, 外用 or 冲服), tags and
 * free text for the timing, tags and free text for taboos, and a doctor notice. getInstance packs
 * a DrugMethodIntentBean, an online flag and regenTypeValue into the arguments. initView restores
 * the earlier choices from that bean and builds two tag adapters over lists that the two
 * dictionary requests in initData fill later. The selectEat* lists hold the chosen tag names and
 * are shared by the loaders, which pre-mark tags, by the tag clicks, which add and remove names,
 * and by save. Save validates the entries, passes a fresh bean to SetResultListener and closes the
 * dialog.
 */
package com.dordator.xzard.workjava.tcm.agreementprescription;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DrugMethodBean;
import com.dordator.xzard.data.models.DrugMethodIntentBean;
import com.dordator.xzard.data.models.TCMDrugTypeBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.utils.EmojiFilter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ScreenUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @简述: 用药方式
 * @包名: com.dordator.xzard.workjava.tcm.agreementprescription
 */
public class DrugMethodDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument keys; getInstance and initView must use the same ones.
     */
    private static final String DATA = "data";
    private static final String IS_ONLINE = "isOnline";
    private static final String REGENTYPE_VALUE = "regenTypeValue";
    /**
     * Backs eatDrugTimeAdapter, so the loader refills this same instance rather than replacing it,
     * and tag positions index into it.
     */
    private List<DrugMethodBean> eatDrugTimeList = new ArrayList<>();
    /**
     * Holds the names of the selected time tags; initView swaps in the list from the incoming
     * bean, and save hands it on.
     */
    private List<String> selectEatDrugTimeList = new ArrayList<>();
    private List<DrugMethodBean> eatDrugTaBooList = new ArrayList<>();
    private List<String> selectEatDrugTaBooList = new ArrayList<>();
    private String eatDrugTimeInputStr;
    private String eatDrugTaBooInputStr;
    private TextView tvDrugMethodInside;
    private TextView tvDrugMethodOutSide;
    private TagFlowLayout eatDrugTimeFlowLayout;
    private EditText eatDrugTimeInput;
    private TagFlowLayout eatDrugTaBooFlowLayout;
    private EditText eatDrugTaBooInput;
    private EditText eatDoctorNoticeInput;
    private DrugMethodListAdapter eatDrugTimeAdapter;
    private DrugMethodListAdapter eatDrugTaBooAdapter;
    private String doctorNoticeStr;
    private SetResultListener setResultListener;
    private DrugMethodIntentBean intentBean;//传递数据
    /**
     * Taken once when the fragment is constructed; heightSize() derives the dialog height from it.
     */
    private int heightSize = ScreenUtils.getScreenHeight();
    /**
     * Decides whether 外用 is offered and which label the single inside button shows.
     */
    private boolean isOnLine = false; //true  在线      false  线下
    /**
     * Holds one of 内服, 外用 or 冲服. Save refuses to proceed while it is empty.
     */
    private String currentDrugMethod;//服药方式

    /**
     * The bean carries the earlier selections so that reopening the dialog shows them again.
     */
    public static DrugMethodDialog getInstance(
            DrugMethodIntentBean data, String regenTypeValue,
            boolean isOnLine) {

        DrugMethodDialog dialog = new DrugMethodDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DATA, data);
        bundle.putBoolean(IS_ONLINE, isOnLine);
        bundle.putString(REGENTYPE_VALUE, regenTypeValue);

        dialog.setArguments(bundle);
        return dialog;
    }

    public void setSetResultListener(SetResultListener listener) {
        this.setResultListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app's bottom-sheet editing style, which has to be set in onCreate before the
        // dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetEdit);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // ADJUST_RESIZE shrinks the window so the keyboard does not cover the inputs, and
        // STATE_HIDDEN keeps the keyboard closed when the dialog opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void initView() {
        super.initView();

        // Taps outside or back presses do not close it; closing happens through dismiss.
        setCancelable(false);
        tvDrugMethodInside = layoutView.findViewById(R.id.eat_drug_tv);
        tvDrugMethodOutSide = layoutView.findViewById(R.id.eat_drug_tv_extral);

        eatDrugTimeFlowLayout = layoutView.findViewById(R.id.et_drug_time_recyclerView);
        eatDrugTimeInput = layoutView.findViewById(R.id.eat_drug_time_input);
        eatDrugTaBooFlowLayout = layoutView.findViewById(R.id.et_drug_taboo_recyclerView);
        eatDrugTaBooInput = layoutView.findViewById(R.id.eat_drug_taboo_input);
        eatDoctorNoticeInput = layoutView.findViewById(R.id.doctor_notice_input);

        layoutView.findViewById(R.id.tv_save).setOnClickListener(this);

        // One filter array is shared by all three inputs, so each of them rejects what EmojiFilter
        // rejects.
        InputFilter[] emojiFilters = new InputFilter[]{new EmojiFilter()};
        eatDrugTimeInput.setFilters(emojiFilters);
        eatDrugTaBooInput.setFilters(emojiFilters);
        eatDoctorNoticeInput.setFilters(emojiFilters);

        // Without arguments, the rest of the setup is skipped, including the adapters and the tag
        // listeners.
        if (getArguments() == null) {
            return;
        }
        intentBean = getArguments().getParcelable(DATA);
        this.isOnLine = getArguments().getBoolean(IS_ONLINE);
        getArguments().getString(REGENTYPE_VALUE);
        // A missing bean becomes an empty one, so the restore steps below read from a real object.
        if (intentBean == null) {
            intentBean = new DrugMethodIntentBean();
        }
        selectEatDrugTimeList = intentBean.getSelectEatDrugTimeList();
        eatDrugTimeInputStr = intentBean.getEatDrugTimeInputStr();
        selectEatDrugTaBooList = intentBean.getSelectEatDrugTaBooList();
        eatDrugTaBooInputStr = intentBean.getSelectEatDrugTaBooInputStr();
        doctorNoticeStr = intentBean.getDoctorNoticeInput();
        currentDrugMethod = intentBean.getEatDrugMethod();

        //内服  外用
        if (isOnLine) {
            ViewUitls.setViewVisible(tvDrugMethodOutSide, true);

            tvDrugMethodInside.setText("内服");

            tvDrugMethodInside.setOnClickListener(this);
            tvDrugMethodOutSide.setOnClickListener(this);
        } else {
            ViewUitls.setViewVisible(tvDrugMethodOutSide, false);
            //冲服显示冲服
            tvDrugMethodInside.setText("冲服");
        }
        // An empty stored method gets the mode's default, but the button backgrounds are left as
        // the layout defines them.
        if (TextUtils.isEmpty(currentDrugMethod)) {
            currentDrugMethod = isOnLine ? "内服" : "冲服";
        } else {
            // 内服 and 冲服 both highlight the inside button because that one button carries whichever
            // label the mode uses.
            if ("内服".equals(currentDrugMethod) || "冲服".equals(currentDrugMethod)) {//冲服和内服
                //内服
                setInside(true);
                setOuSide(false);
            } else if ("外用".equals(currentDrugMethod)) {
                setInside(false);
                setOuSide(true);
            }
        }

        if (!TextUtils.isEmpty(eatDrugTimeInputStr)) {
            eatDrugTimeInput.setText(eatDrugTimeInputStr);
        }

        if (!TextUtils.isEmpty(eatDrugTaBooInputStr)) {
            eatDrugTaBooInput.setText(eatDrugTaBooInputStr);
        }

        if (!TextUtils.isEmpty(doctorNoticeStr)) {
            eatDoctorNoticeInput.setText(doctorNoticeStr);
        }

        // The adapters start over the still-empty lists; loadDrugMethod and loadDrugLimit fill
        // them and refresh through these references.
        eatDrugTaBooAdapter = new DrugMethodListAdapter(mActivity, eatDrugTaBooList);
        eatDrugTaBooFlowLayout.setAdapter(eatDrugTaBooAdapter);
        eatDrugTimeAdapter = new DrugMethodListAdapter(mActivity, eatDrugTimeList);
        eatDrugTimeFlowLayout.setAdapter(eatDrugTimeAdapter);

        setViewListener();
    }

    private void setViewListener() {
        // Each click flips the tag's select flag and keeps the name list in step with it. remove
        // takes out the first equal name, so each tag is meant to appear once.
        eatDrugTimeFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                DrugMethodBean item = eatDrugTimeList.get(position);
                item.setSelect(!item.isSelect());
                eatDrugTimeAdapter.notifyDataChanged();
                if (item.isSelect()) {
                    selectEatDrugTimeList.add(item.getName());
                } else {
                    selectEatDrugTimeList.remove(item.getName());
                }
                // Returning false does not consume the click event.
                return false;
            }
        });

        eatDrugTaBooFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                DrugMethodBean item = eatDrugTaBooList.get(position);
                item.setSelect(!item.isSelect());
                eatDrugTaBooAdapter.notifyDataChanged();
                if (item.isSelect()) {
                    selectEatDrugTaBooList.add(item.getName());
                } else {
                    selectEatDrugTaBooList.remove(item.getName());
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // The two requests run independently, and each one updates only its own list, so they may
        // finish in either order.
        loadDrugMethod();
        loadDrugLimit();
    }

    private void loadDrugMethod() {
        // Fetches the time dictionary off the main thread and delivers it on the main thread so
        // the adapter can be updated.
        DataRepository.getInstance().getTCMDrugType("tcm_frequency")
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<TCMDrugTypeBean>>() {
                    @Override
                    public void onSuccess(List<TCMDrugTypeBean> objects, String msg) {
                        // A null or empty response leaves the tags as they were. Failures are
                        // ignored, so with no tags the user can still type a time.
                        if (objects != null && objects.size() != 0) {
                            List<DrugMethodBean> data = new ArrayList<>();
                            for (int i = 0; i < objects.size(); i++) {
                                String label = objects.get(i).getDictLabel();
                                DrugMethodBean item = new DrugMethodBean();
                                item.setName(label);
                                // A tag starts selected when its label is in the restored
                                // selection; for example, restored ["A"] makes a returned tag
                                // labelled A appear selected.
                                item.setSelect(selectEatDrugTimeList.contains(label));
                                data.add(item);
                            }
                            // clear plus addAll keeps the list instance that the adapter and the
                            // tag listener hold.
                            eatDrugTimeList.clear();
                            eatDrugTimeList.addAll(data);
                            eatDrugTimeAdapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                    }
                });
    }

    private void loadDrugLimit() {
        // Same flow as loadDrugMethod, but for the taboo dictionary and the taboo lists.
        DataRepository.getInstance().getTCMDrugType("medicine_taboo")
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<TCMDrugTypeBean>>() {
                    @Override
                    public void onSuccess(List<TCMDrugTypeBean> objects, String msg) {
                        if (objects != null && objects.size() != 0) {
                            List<DrugMethodBean> data = new ArrayList<>();
                            for (int i = 0; i < objects.size(); i++) {
                                String label = objects.get(i).getDictLabel();
                                DrugMethodBean item = new DrugMethodBean();
                                item.setName(label);
                                item.setSelect(selectEatDrugTaBooList.contains(label));
                                data.add(item);
                            }
                            eatDrugTaBooList.clear();
                            eatDrugTaBooList.addAll(data);
                            eatDrugTaBooAdapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.tv_save) {
            // Trimmed, so input made only of spaces counts as empty in the checks below.
            String eatDrugTimeInput = this.eatDrugTimeInput.getText().toString().trim();
            String eatDrugTaBooInput = this.eatDrugTaBooInput.getText().toString().trim();
            String doctorNoticeInput = this.eatDoctorNoticeInput.getText().toString().trim();

            //服药方式校验
            if (TextUtils.isEmpty(currentDrugMethod)) {
                ToastUtils.showCustomToast("请选择服药方式", true);
                return;
            }

            //服药时间校验
            if (TextUtils.isEmpty(eatDrugTimeInput)
                    && (selectEatDrugTimeList == null || selectEatDrugTimeList.size() == 0)) {
                ToastUtils.showCustomToast("请选择服药时间", true);
                return;
            }

            //服药忌讳校验
            if (TextUtils.isEmpty(eatDrugTaBooInput)
                    && (selectEatDrugTaBooList == null || selectEatDrugTaBooList.size() == 0)) {
                ToastUtils.showCustomToast("请选择服药禁忌", true);
                return;
            }

            // A new bean is built from the current state, so anything in the incoming bean that is
            // not set here is not carried over.
            intentBean = new DrugMethodIntentBean();
            intentBean.setEatDrugMethod(currentDrugMethod);
            intentBean.setSelectEatDrugTimeList(selectEatDrugTimeList);
            intentBean.setSelectEatDrugTimeInputStr(eatDrugTimeInput);
            intentBean.setSelectEatDrugTaBooList(selectEatDrugTaBooList);
            intentBean.setSelectEatDrugTaBooInputStr(eatDrugTaBooInput);
            intentBean.setDoctorNoticeInput(doctorNoticeInput);
            // The callback runs before dismiss, while the dialog is still attached.
            if (setResultListener != null) {
                setResultListener.setResult(intentBean);
            }
            dismiss();
        } else if (v.getId() == R.id.tv_cancle) {
            dismiss();
        } else if (v.getId() == R.id.eat_drug_tv) {
            // The two method buttons are mutually exclusive: choosing one highlights it and greys
            // the other.
            currentDrugMethod = "内服";
            //内服
            setInside(true);
            setOuSide(false);

        } else if (v.getId() == R.id.eat_drug_tv_extral) {
            currentDrugMethod = "外用";
            setInside(false);
            setOuSide(true);
        }
    }

    /**
     * 设置内服背景
     */
    private void setInside(boolean isInside) {
        if (isInside) {
            tvDrugMethodInside.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
            tvDrugMethodInside.setTextColor(ResUtils.getColor(R.color.color_ffffff));
        } else {
            tvDrugMethodInside.setBackgroundResource(R.drawable.shape_cdcdcd_5_stoken_radius);
            tvDrugMethodInside.setTextColor(ResUtils.getColor(R.color.color_999999));
        }
    }

    /**
     * Same styling rules as setInside, applied to the 外用 button.
     */
    private void setOuSide(boolean isOuSide) {
        if (isOuSide) {
            tvDrugMethodOutSide.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
            tvDrugMethodOutSide.setTextColor(ResUtils.getColor(R.color.color_ffffff));
        } else {
            tvDrugMethodOutSide.setBackgroundResource(R.drawable.shape_cdcdcd_5_stoken_radius);
            tvDrugMethodOutSide.setTextColor(ResUtils.getColor(R.color.color_999999));
        }
    }

    /**
     * Receives the validated bean built by save.
     */
    public interface SetResultListener {
        void setResult(DrugMethodIntentBean data);
    }

    @Override
    protected int heightSize() {
        // Multiplying before dividing keeps integer precision: for 1919 px this gives 5757/4 =
        // 1439, while 3 × (1919/4) would give only 1437.
        return (3 * heightSize) / 4;
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the window goes away so it does not stay open over the screen
        // underneath.
        ViewUitls.hideSoftKeyboard(getActivity());
        super.dismiss();
    }

    @Override
    protected int mainLayout() {
        return R.layout.drug_method_layout;
    }

    @Override
    protected double widthprecent() {
        return 1;
    }
}
