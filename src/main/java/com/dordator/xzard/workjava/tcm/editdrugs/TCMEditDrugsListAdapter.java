/*
 * Drives an editable list of herb rows. Each row is either a placeholder waiting for a herb picked
 * from search, or a filled herb whose grams are typed on a custom number keyboard.
 * currentSelectItemPosition is the shared state: touches, deletes, search results, dialog picks
 * and keyboard callbacks all move it and then rebind, and convert uses it to decide which row's
 * field takes focus and whether input goes to the keyboard or, through EditDrugsListener, to the
 * host's search view. Keystrokes flow through callBackContent into changeDrugsUnit, which stores
 * grams on the selected bean, and the OK key calls completeSingleDrugEdit to append the next
 * placeholder. setNumberKeyboardUtil must run before a selected herb row is bound, because convert
 * calls the keyboard directly.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.customview.AbcKeyBoardUtils;
import com.dordator.xzard.workjava.customview.MyEditText;
import com.dordator.xzard.workjava.customview.NumberKeyboardUtils;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.math.BigDecimal;
import java.util.List;

public class TCMEditDrugsListAdapter extends BaseQuickAdapter<TCMDrugBean, BaseViewHolder> {

    private static final String TAG = "TCMEditDrugsListAdapter";

    private Context context;

    //当前选中那一开ietm
    private int currentSelectItemPosition = 0;

    //数字软键盘
    private NumberKeyboardUtils numberKeyboardUtil = null;

    // The herb last typed on the number keyboard and its text as typed.
    private TCMDrugBean inputBean = null;
    private String inputText = null;


    //abc软件盘
    private AbcKeyBoardUtils abcKeyBoardUtils = null;

    /**
     * Calls from convert, the dialog and the edit methods are guarded by null checks, and the
     * delete handler returns early without one, so deleting does nothing until a listener is set.
     */
    private EditDrugsListener listener;

    //颗粒剂 隐藏煎法
    private String regenTypeValue = null;

    //是否是常用品方
    private String fromType = null;


    /**
     * regenTypeValue is only compared with "granule" and fromType only with "commonPrescription";
     * any other value, null included, takes the default branches.
     */
    public TCMEditDrugsListAdapter(Context context, int layoutResId, List<TCMDrugBean> data, String regenTypeValue, String fromType) {
        super(layoutResId, data);
        this.context = context;
        this.regenTypeValue = regenTypeValue;
        this.fromType = fromType;
    }

    public void setListener(EditDrugsListener listener) {
        this.listener = listener;
    }


    /**
     * Detaches the view from any current parent before wrapping it, since a view that already has
     * a parent cannot be added to another ViewGroup when the list lays it out.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        if (view != null) {
            if (view.getParent() != null) {
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
        }
        return super.createBaseViewHolder(view);
    }


    /**
     * Binds in three passes: row content by whether the row holds a herb, then focus by whether it
     * is the selected row, then fresh delete, touch and name listeners that capture this item and
     * holder.
     */
    @Override
    protected void convert(BaseViewHolder helper, TCMDrugBean item) {
        if (helper == null || item == null) {
            return;
        }

        LinearLayout weightLayout = helper.getView(R.id.weight_layout);
        TextView drugsNameTextView = helper.getView(R.id.tv_drugs_name);
        TextView changNumTextView = helper.getView(R.id.tv_chang_num);

        TextView doctorNameTextView = helper.getView(R.id.tv_doctor_name);
        TextView flagTextView = helper.getView(R.id.tv_flag);
        ImageView logoImageView = helper.getView(R.id.iv_logo);

        //中药克数
        MyEditText drugsNumEditText = helper.getView(R.id.et_drugs_num);
        TextView unitTextView = helper.getView(R.id.tv_unit);
        TextView priceTextView = helper.getView(R.id.tv_price);
        ImageView deleteImageView = helper.getView(R.id.delete_btn);

        TextView convertToNationalTextView = helper.getView(R.id.convert_to_national);

        //禁止软件盘弹出
        drugsNumEditText.setShowSoftInputOnFocus(false);


        String drugsName = item.getHerbsName();

        // A row is a placeholder when its name is empty or equals the prompt string; the same test
        // is repeated in onViewAttachedToWindow and completeSingleDrugEdit and has to stay in step
        // with them.
        if (TextUtils.isEmpty(drugsName) || ResUtils.getString(R.string.input_simple_drugs_name).equals(drugsName)) {
            ViewUitls.setViewVisible(weightLayout, false);
            ViewUitls.setViewVisible(doctorNameTextView, false);
            ViewUitls.setViewVisible(flagTextView, false);
            ViewUitls.setViewVisible(logoImageView, false);
            ViewUitls.setViewVisible(deleteImageView, false);
            ViewUitls.setViewVisible(changNumTextView, false);
            drugsNameTextView.setText(ResUtils.getString(R.string.input_simple_drugs_name));
            drugsNameTextView.setTextColor(ResUtils.getColor(R.color.color_999999));
            drugsNumEditText.setText(null);
        } else {
            ViewUitls.setViewVisible(weightLayout, true);
            ViewUitls.setViewVisible(deleteImageView, true);
            drugsNameTextView.setText(drugsName);
            //煎法
            String decoctionMethod = item.getDecoctionMethod();
            // In common-prescription mode only the decoction method is bracketed. Otherwise the
            // user's name comes first when signatureStatus or upToStandard is 1, then the method
            // unless the form is granule: user "A", method "X", signed gives "[A][X]", or "[A]"
            // for granule.
            String TCMMasterName = Apphelper.getUserName();
            StringBuilder builder = new StringBuilder();

            if (isFromCommonPrescription()) {
                //常用处方只显示煎法
                if (!TextUtils.isEmpty(decoctionMethod)) {
                    builder.append("[");
                    builder.append(decoctionMethod);
                    builder.append("]");
                }
            } else {
                //非常用处方
                if (item.getSignatureStatus() == 1 || item.getUpToStandard() == 1) {
                    builder.append("[");
                    builder.append(TCMMasterName);
                    builder.append("]");
                }
                if (!TextUtils.isEmpty(decoctionMethod) && !"granule".equals(regenTypeValue)) {
                    builder.append("[");
                    builder.append(decoctionMethod);
                    builder.append("]");
                }
            }

            // An empty tag string hides the line instead of showing an empty view.
            if (TextUtils.isEmpty(builder.toString())) {
                ViewUitls.setViewVisible(doctorNameTextView, false);
            } else {
                ViewUitls.setViewVisible(doctorNameTextView, true);
                doctorNameTextView.setText(builder.toString());
            }
            if ("granule".equals(regenTypeValue)) {
                //颗粒剂
                if (item.getSymbol() > 1) {
                    flagTextView.setText("新");
                    ViewUitls.setViewVisible(flagTextView, true);

                    // The visibility set just before is replaced two lines later by whether
                    // conversionGrams parses to more than zero, so a zero conversion hides the
                    // line.
                    ViewUitls.setViewVisible(convertToNationalTextView, true);
                    convertToNationalTextView.setText(String.format(ResUtils.getString(R.string.change_guo_chinese), MathUtils.getIntegerStr(item.getConversionGrams())));
                    //判断国标量大于零
                    ViewUitls.setViewVisible(convertToNationalTextView, Double.parseDouble(item.getConversionGrams()) > 0);
                } else {
                    flagTextView.setText("");
                    ViewUitls.setViewVisible(flagTextView, false);
                    ViewUitls.setViewVisible(convertToNationalTextView, false);
                }

            } else {
                flagTextView.setText("");
                ViewUitls.setViewVisible(flagTextView, false);
                ViewUitls.setViewVisible(convertToNationalTextView, false);
            }

            // Outside common-prescription mode a herb with status "2" gets the logo and a dimmed
            // name; in that mode it looks like any other herb.
            if ("2".equals(item.getTcmStatus()) && !isFromCommonPrescription()) {//药房暂缺
                ViewUitls.setViewVisible(logoImageView, true);
                drugsNameTextView.setTextColor(ResUtils.getColor(R.color.color_9a9a9a));
            } else {
                ViewUitls.setViewVisible(logoImageView, false);
                drugsNameTextView.setTextColor(ResUtils.getColor(R.color.color_333333));
            }

            if (isFromCommonPrescription()) {
                //常用品方不显示价格
                ViewUitls.setViewVisible(priceTextView, false);
            } else {
                // herbsGrams only decides whether a price is computed; the price itself is
                // herbsPrice times conversionGrams. Double.toString makes BigDecimal multiply the
                // printed decimal, not the binary expansion of the double: price 0.1 with
                // conversionGrams "12.5" gives 1.25.
                if (item.getHerbsGrams() > 0) {
                    //转换为g
                    String priceStr = String.valueOf(new BigDecimal(Double.toString(item.getHerbsPrice())).multiply((new BigDecimal(item.getConversionGrams()))).doubleValue());
                    priceTextView.setText(MathUtils.getIntegerStr(priceStr) + "元");
                } else {
                    priceTextView.setText("0.0元");
                }

            }
            // The selected herb shows its text as typed on the keyboard, so a point or a leading
            // zero stays. Otherwise zero or negative grams show an empty field.
            if (item == inputBean && inputText != null && currentSelectItemPosition == helper.getLayoutPosition()) {
                // The match is by reference and by position, so once a delete moves the selection
                // elsewhere this row shows its formatted grams again.
                drugsNumEditText.setText(inputText);
            } else if (item.getHerbsGrams() <= 0) {
                drugsNumEditText.setText(null);
            } else {
                drugsNumEditText.setText(MathUtils.subDoubleNum(item.getHerbsGrams(), 0));
            }

            // An empty or "g" specification counts as grams and hides the packed-weight note. Any
            // other unit shows that unit, and the note gives conversionGrams × defaultGramWeight,
            // e.g. "2" × 3.0 = 6; the note is hidden when that is not positive or in
            // common-prescription mode.
            if (TextUtils.isEmpty(item.getTcmSpecifications()) || "g".equals(item.getTcmSpecifications())) {
                //中药单位
                unitTextView.setText("克");
                ViewUitls.setViewVisible(changNumTextView, false);
            } else {
                unitTextView.setText(item.getTcmSpecifications());
                //计算克数  conversionGrams * defaultGramWeight（包装克数）
                double num = new BigDecimal(item.getConversionGrams()).multiply(new BigDecimal(Double.toString(item.getDefaultGramWeight()))).doubleValue();

                if (num > 0) {
                    //非常用品方
                    if (!isFromCommonPrescription()) {
                        changNumTextView.setText(String.format(ResUtils.getString(R.string.yue_num_ke), MathUtils.getIntegerStr(String.valueOf(num))));
                        ViewUitls.setViewVisible(changNumTextView, true);
                    } else {
                        ViewUitls.setViewVisible(changNumTextView, false);
                    }

                } else {
                    ViewUitls.setViewVisible(changNumTextView, false);
                }

            }

        }

        // Only the selected row claims input and every other row clears focus, so after a full
        // rebind at most one weight field holds focus. A selected placeholder hides the keyboard
        // and passes focus to the search view.
        if (currentSelectItemPosition == helper.getLayoutPosition()) {
            if (TextUtils.isEmpty(drugsName) || ResUtils.getString(R.string.input_simple_drugs_name).equals(drugsName)) {
                //隐藏数字软键盘
                numberKeyboardUtil.hideKeyboard();
                drugsNumEditText.clearFocus();
                if (listener != null) {
                    listener.searchViewRequestFocus();
                }
            } else {
                if (listener != null) {
                    listener.searchViewReleaseFocus();
                }
                //切换数字软键盘
                numberKeyboardUtil.attachTo(drugsNumEditText.getText() == null ? "" : drugsNumEditText.getText().toString());

                //设置光标位置
                if (drugsNumEditText.getText() == null || TextUtils.isEmpty(drugsNumEditText.getText().toString())) {
                    drugsNumEditText.setSelection(0);
                } else {
                    drugsNumEditText.setSelection(drugsNumEditText.getText().toString().length());
                }
                drugsNumEditText.setFocusable(true);
                drugsNumEditText.requestFocus();
            }
        } else {
            drugsNumEditText.clearFocus();
        }
        // The missing-herb id is removed first for status "2" in either mode. Deleting the last
        // row adds a fresh selected placeholder, so the list is not left empty. Deleting any other
        // row selects the last one: [A, B, placeholder] minus A leaves [B, placeholder] with row 1
        // selected.
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if ("2".equals(item.getTcmStatus())) {//删除缺药id
                    listener.removeLackDrugId(item.getTcmId());
                }
                if (helper.getLayoutPosition() == getData().size() - 1) {
                    getData().remove(helper.getLayoutPosition());
                    addEmptyData();
                    notifyDataSetChanged();
                    listener.updateTitle();
                } else {
                    getData().remove(helper.getLayoutPosition());
                    currentSelectItemPosition = getData().size() - 1;
                    notifyDataSetChanged();
                    listener.scrollRecyclerView();
                    listener.updateTitle();
                }

            }
        });
        MyEditText drugsWeightEditText = drugsNumEditText;

        // ACTION_DOWN selects this row, hands its text to the keyboard and rebinds so focus moves
        // here. Returning true consumes the down event, so the field's own caret placement and
        // system keyboard do not run; other actions return false.
        drugsWeightEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()
                        == MotionEvent.ACTION_DOWN) {
                    //软件盘显示
                    currentSelectItemPosition = helper.getLayoutPosition();
                    if (numberKeyboardUtil != null) {
                        numberKeyboardUtil.attachTo(drugsWeightEditText.getText() == null ? "" : drugsWeightEditText.getText().toString());
                    }
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.attachNumKeyBoard();
                    }
                    return true;
                }
                return false;
            }
        });
        // Tapping a placeholder only selects it, and the rebind then hands focus to the search
        // view. Tapping a herb row opens the decoction dialog, except for granule, whose method
        // cannot be changed.
        LinearLayout nameLayout = helper.getView(R.id.name_layout);
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获得焦点
                if ("请输入药材简拼".equals(drugsNameTextView.getText().toString())) {
                    currentSelectItemPosition = helper.getLayoutPosition();
                    notifyDataSetChanged();
                } else {
                    //颗粒剂 不能修改煎法
                    if ("granule".equals(regenTypeValue)) {
                        return;
                    }
                    showDrugDecoctDialog(helper.getLayoutPosition());
                }
            }

        });

    }

    /**
     * Focus is cleared on detach, so the selected row takes focus again here when it scrolls back
     * into view; the flag is true only for a row holding a herb, so placeholders leave focus with
     * the search view.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        EditText drugsNumEditText = holder.getView(R.id.et_drugs_num);
        if (drugsNumEditText != null) {
            if (currentSelectItemPosition == holder.getLayoutPosition()) {
                TCMDrugBean item = getCurrentDrugBean();
                if (item == null) {
                    return;
                }
                String drugsName = item.getHerbsName();
                boolean isNullDrug = TextUtils.isEmpty(drugsName) || ResUtils.getString(R.string.input_simple_drugs_name).equals(drugsName) ? false : true;
                if (currentSelectItemPosition == holder.getLayoutPosition() && isNullDrug) {
                    drugsNumEditText.setFocusable(true);
                    drugsNumEditText.requestFocus();
                }
            }
        }
    }

    /**
     * Clears focus so a field scrolled off screen or recycled does not keep input meant for the
     * selected row.
     */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        EditText drugsNumEditText = holder.getView(R.id.et_drugs_num);
        if (drugsNumEditText == null) {
            return;
        }
        drugsNumEditText.clearFocus();
    }


    /**
     * position is fixed when the dialog opens, and the pick is written to that row. Selection then
     * returns to the last row. The adapter's context must be a StyleActivity for the cast to
     * succeed.
     */
    private void showDrugDecoctDialog(final int position) {
        DrugDecoctSelectDialog dialog = new DrugDecoctSelectDialog();
        dialog.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String drugDeccode) {
                getData().get(position).setDecoctionMethod(drugDeccode);
                currentSelectItemPosition = getData().size() - 1;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.scrollRecyclerView();
                }
            }
        });
        dialog.show(((StyleActivity) mContext).getSupportFragmentManager(), "dialog");
    }

    /**
     * 完成单味药编辑
     */
    private void completeSingleDrugEdit() {
        //判断输入的item是不是最后一项如果不是直接切换到最后一项
        if (currentSelectItemPosition == getData().size() - 1) {
            // A last row with a name and positive grams gets a new placeholder, which addEmptyData
            // also selects; an unfinished last row stays selected. When another row is selected,
            // selection just jumps to the last row: [A 10g] with row 0 selected becomes [A,
            // placeholder] with row 1 selected.
            TCMDrugBean item = getCurrentDrugBean();
            if (item == null) {
                return;
            }
            boolean isInputValueDrug = (TextUtils.isEmpty(item.getHerbsName()) ||
                    ResUtils.getString(R.string.input_simple_drugs_name).equals(item.getHerbsName()) ||
                    (!(item.getHerbsGrams() > 0))) ? false : true;
            //判断是否能继续添加空输入行
            if (isInputValueDrug) {
                addEmptyData();
            }
            //刷新列表
            notifyDataSetChanged();
        } else {
            currentSelectItemPosition = getData().size() - 1;
            notifyDataSetChanged();
        }
        if (listener != null) {
            listener.updateTitle();
            listener.scrollRecyclerView();
        }
    }


    /**
     * 设置中药名（搜索药材数据完成之后）
     *
     * @param drugsBean
     */
    public void changeDrugsName(TCMDrugBean drugsBean, int currentSelectItemPosition) {
        // Copies the search result field by field onto the bean already in the list, so the row
        // keeps its object. The position must index an existing row or get throws. Exceptions from
        // the keyboard, rebind and listener calls are caught after the bean has been updated.
        this.currentSelectItemPosition = currentSelectItemPosition;
        // The placeholder becomes the new herb, which starts with no typed text.
        inputText = null;
        TCMDrugBean item = getData().get(currentSelectItemPosition);

        item.setTcurId(drugsBean.getTcurId());
        item.setTcmStatus(drugsBean.getTcmStatus());
        item.setSymbol(drugsBean.getSymbol());
        item.setHerbsPrice(drugsBean.getHerbsPrice());
        item.setTcmId(drugsBean.getTcmId());
        item.setHerbsName(drugsBean.getHerbsName());
        item.setTcmSpecifications(drugsBean.getTcmSpecifications());
        item.setTcmName(drugsBean.getTcmName());
        item.setSignatureStatus(drugsBean.getSignatureStatus());
        item.setDecoctionMethod(drugsBean.getDecoctionMethod());
        item.setHighestDosage(drugsBean.getHighestDosage());
        item.setUpToStandard(drugsBean.getUpToStandard());
        item.setDefaultGramWeight(drugsBean.getDefaultGramWeight());
        item.setConversionFactor(drugsBean.getConversionFactor());
        item.setConversionGrams(drugsBean.getConversionGrams());
        item.setHerbsGrams(drugsBean.getHerbsGrams());

        if (listener != null) {
            if ("2".equals(item.getTcmStatus())) {
                listener.addLackDrugId(item.getTcmId());
            }
        }
        //切换克数输入数字软键盘
        try {
            if (numberKeyboardUtil != null) {
                numberKeyboardUtil.attachTo("");
            }

            notifyDataSetChanged();
            if (listener != null) {
                listener.attachNumKeyBoard();
                listener.scrollRecyclerView();
                listener.updateTitle();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置获取中药克数
     *
     * @param weight
     */
    public void changeDrugsUnit(float weight) {
        // Repeats the bounds check that getCurrentDrugBean also makes. conversionGrams becomes
        // weight × conversionFactor via String.valueOf, so 12.5f stays 12.5: weight 10 with factor
        // "0.5" gives "5.0". Only this row is rebound, not the whole list.
        if (currentSelectItemPosition >= 0 && currentSelectItemPosition <= getData().size() - 1) {
            TCMDrugBean item = getCurrentDrugBean();
            if (item == null) {
                return;
            }
            //中药克数
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(weight));
            item.setHerbsGrams(weight);
            //换算国标g数
            item.setConversionGrams(String.valueOf(bigDecimal.multiply(new BigDecimal(item.getConversionFactor())).doubleValue()));
            notifyItemChanged(currentSelectItemPosition);
            if (listener != null) {
                listener.updateTitle();
            }
        }
    }

    /**
     * Appends a blank bean and selects it without notifying; each caller rebinds afterwards.
     */
    private void addEmptyData() {
        TCMDrugBean bean = new TCMDrugBean();
        getData().add(bean);
        currentSelectItemPosition = getData().size() - 1;
    }

    public int getCurrentSelectItemPosition() {
        return currentSelectItemPosition;
    }

    /**
     * No bounds check here; an out-of-range value makes getCurrentDrugBean return null, which the
     * edit methods treat as nothing to do.
     */
    public void setCurrentSelectItemPosition(int currentSelectItemPosition) {
        this.currentSelectItemPosition = currentSelectItemPosition;
    }

    public AbcKeyBoardUtils getAbcKeyBoardUtils() {
        return abcKeyBoardUtils;
    }

    public void setAbcKeyBoardUtils(AbcKeyBoardUtils abcKeyBoardUtils) {
        this.abcKeyBoardUtils = abcKeyBoardUtils;
    }

    public NumberKeyboardUtils getNumberKeyboardUtil() {
        return numberKeyboardUtil;
    }

    /**
     * Both callbacks act on whatever row is selected when a key is pressed. OK with empty text or
     * a value parsing to zero shows a toast and does not advance, and text that does not parse is
     * ignored by the catch.
     */
    public void setNumberKeyboardUtil(NumberKeyboardUtils numberKeyboardUtil) {
        this.numberKeyboardUtil = numberKeyboardUtil;
        this.numberKeyboardUtil.setOnOkClick(new NumberKeyboardUtils.OnOkClick() {
            @Override
            public void onOkClick(String str) {
                try {
                    if (TextUtils.isEmpty(str) || Float.parseFloat(str) == 0) {
                        ToastUtils.showCustomToast("请输入药材克数", true);
                    } else {
                        completeSingleDrugEdit();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void callBackContent(String str) {
                // Runs on every keystroke. It keeps the raw text so "1." or "0" stays visible
                // while the bean holds the parsed value: "1." stores 1.0 grams and the field still
                // shows "1.".
                inputBean = getCurrentDrugBean();
                inputText = str;
                try {
                    if (TextUtils.isEmpty(str) || "0".equals(str)) {
                        changeDrugsUnit(0);
                    } else {
                        changeDrugsUnit(Float.parseFloat(str));
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Returns null for -1 or for a position left past the end after the list shrinks.
     */
    private TCMDrugBean getCurrentDrugBean() {
        if (currentSelectItemPosition >= 0 && currentSelectItemPosition <= getData().size() - 1) {
            return getData().get(currentSelectItemPosition);
        }
        return null;
    }


    private boolean isFromCommonPrescription() {
        return "commonPrescription".equals(fromType);
    }


    /**
     * Hooks into the host screen: keep the title and scroll in step, move input between the search
     * view and the number keyboard, and track ids of herbs with status "2" as rows are filled or
     * deleted.
     */
    public interface EditDrugsListener {
        void updateTitle();

        void scrollRecyclerView();

        void attachNumKeyBoard();

        void searchViewRequestFocus();

        void searchViewReleaseFocus();

        void addLackDrugId(String lackDrugId);

        void removeLackDrugId(String lackDrugId);

    }
}
