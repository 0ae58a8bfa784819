/*
 * Binds drug beans to rows that show the name, a "新" flag with a conversion label, the unit, a
 * suggested dosage and a gram field that only a custom number keyboard edits. Touching a row's
 * field makes it the selected position, attaches the keyboard to its text and rebinds every row.
 * The keyboard's content callback stores the raw text, writes the grams and derived conversion
 * grams into the selected bean and rebinds that row, where convert shows the stored text.
 * setNumberKeyboardUtil must be called before any row can be selected, because convert calls
 * attachTo on it without a null check.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.workjava.customview.MyEditText;
import com.dordator.xzard.workjava.customview.NumberKeyboardUtils;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.math.BigDecimal;
import java.util.List;

public class OutStandardListAdapter extends BaseQuickAdapter<TCMDrugBean, BaseViewHolder> {
    /**
     * One keyboard shared by all rows; only the selected row is attached to it.
     */
    private NumberKeyboardUtils numberKeyboardUtil=null;
    private OutStandardListener listener;
    /**
     * -1 means no row is selected; set on touch, read by convert and changeDrugGams.
     */
    private int currentSelectItemPosition=-1;
    /**
     * Raw keyboard text for the selected row, so an entry like "12." is shown as typed instead of
     * being rebuilt from the stored number.
     */
    private String currentInputText=null;
    public OutStandardListAdapter(int layoutResId, List<TCMDrugBean> data) {
        super(layoutResId, data);
    }

    public void setListener(OutStandardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TCMDrugBean item) {
        if (helper==null||item==null)
            return;
        helper.setText(R.id.tv_drugs_name,item.getHerbsName());
        TextView flagView = helper.getView(R.id.tv_flag);
        TextView tranAsNameView = helper.getView(R.id.convert_to_national);
        // A symbol above 1 marks the drug as new; the conversion label is made visible and then
        // kept only if conversionGrams parses above 0.
        if (item.getSymbol()>1) {
            flagView.setText("新");
            ViewUitls.setViewVisible(flagView, true);
            ViewUitls.setViewVisible(tranAsNameView, true);
            tranAsNameView.setText(String.format(ResUtils.getString(R.string.change_guo_chinese), MathUtils.getIntegerStr(item.getConversionGrams())));
            ViewUitls.setViewVisible(tranAsNameView,Double.parseDouble(item.getConversionGrams())>0);
        }else {
            flagView.setText("");
            ViewUitls.setViewVisible(flagView, false);
            ViewUitls.setViewVisible(tranAsNameView, false);
        }
        TextView unitView = helper.getView(R.id.tv_unit);
        // A missing or "g" specification shows the unit as 克, any other is shown as is; the
        // suggested dosage is in 克 either way.
        if (TextUtils.isEmpty(item.getTcmSpecifications())||"g".equals(item.getTcmSpecifications())) {
            unitView.setText("克");
            helper.setText(R.id.tv_stand_grams,String.format(ResUtils.getString(R.string.suggest_usage)
                    , MathUtils.getIntegerStr(String.valueOf(item.getHighestDosage())) + "克"));
        }else {
            unitView.setText(item.getTcmSpecifications());
            helper.setText(R.id.tv_stand_grams,String.format(ResUtils.getString(R.string.suggest_usage)
                    , MathUtils.getIntegerStr(String.valueOf(item.getHighestDosage())) + "克"));
        }
        MyEditText drugsWeightEditText=helper.getView(R.id.et_drugs_num);
        // Stops the system soft keyboard so that only the custom keyboard edits this field.
        drugsWeightEditText.setShowSoftInputOnFocus(false);
        double gramNum = item.getHerbsGrams();
        // The selected row shows the text as typed on the keyboard. Otherwise zero or negative
        // grams show an empty field rather than "0".
        if (currentSelectItemPosition==helper.getLayoutPosition()&&currentInputText!=null)
            drugsWeightEditText.setText(currentInputText);
        else if (gramNum<=0)
            drugsWeightEditText.setText(null);
        else drugsWeightEditText.setText(MathUtils.getIntegerStr(String.valueOf(gramNum)));



        String drugName=item.getHerbsName();
        // The selected row reattaches the keyboard to its current text, puts the cursor at the end
        // (or at 0 when empty) and takes focus; every other row clears focus so only one field
        // shows a cursor.
        if (currentSelectItemPosition==helper.getLayoutPosition()){
            if (!TextUtils.isEmpty(drugName)) {
                numberKeyboardUtil.attachTo(drugsWeightEditText.getText()!=null?drugsWeightEditText.getText().toString():"");
                if (drugsWeightEditText.getText()!=null&&!TextUtils.isEmpty(drugsWeightEditText.getText().toString())){
                    drugsWeightEditText.setSelection(drugsWeightEditText.getText().toString().length());
                }else drugsWeightEditText.setSelection(0);
                drugsWeightEditText.setFocusable(true);
                drugsWeightEditText.requestFocus();
            }
        }else {
            drugsWeightEditText.clearFocus();
        }
        // The listener is replaced on each bind and reads getLayoutPosition at touch time, so it
        // follows the row's current position.
        drugsWeightEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //点击editText控件
                    if (currentSelectItemPosition!=helper.getLayoutPosition())
                        currentInputText=null;
                    currentSelectItemPosition=helper.getLayoutPosition();
                    if (numberKeyboardUtil!=null) {
                        numberKeyboardUtil.attachTo(drugsWeightEditText.getText()==null?"":drugsWeightEditText.getText().toString());
                    }
                    // A full rebind is needed because the previously selected row must also lose
                    // focus.
                    notifyDataSetChanged();
                    if (listener!=null)
                        listener.showSoft();
                    // Consuming ACTION_DOWN keeps the EditText from handling the touch itself.
                    return true;
                }
                return false;
            }
        });
    }

    public void setNumberKeyboardUtil(NumberKeyboardUtils numberKeyboardUtil) {
        this.numberKeyboardUtil = numberKeyboardUtil;
        // OK closes the keyboard only for a non-empty, non-zero value; otherwise a toast asks for
        // the grams. Parse errors are swallowed.
        this.numberKeyboardUtil.setOnOkClick(new NumberKeyboardUtils.OnOkClick() {
            @Override
            public void onOkClick(String value) {
                try {
                    if (!TextUtils.isEmpty(value)&&Float.parseFloat(value)!=0){
                        numberKeyboardUtil.hideKeyboard();
                        if (listener!=null)
                            listener.hideSoft();
                    }else ToastUtils.showCustomToast("请输入药材克数",true);
                }catch (Exception e){}
            }

            @Override
            public void callBackContent(String content) {
                try {
                    // The text is stored before parsing, so the row shows what was typed even if
                    // parsing then fails and the bean keeps its old grams.
                    currentInputText=content;
                    if (!TextUtils.isEmpty(content)&&!"0".equals(content)){
                        // Empty or "0" input writes 0 grams; "12.5" writes 12.5.
                        changeDrugGams(Float.parseFloat(content));
                    }else changeDrugGams(0);
                }catch (Exception e){}
            }
        });
    }

    private void changeDrugGams(float data){
        // Ignores updates when no row is selected or the selection is outside the list.
        if (currentSelectItemPosition<0||currentSelectItemPosition>getData().size()-1)
            return;
        TCMDrugBean drugBean = getData().get(currentSelectItemPosition);
        if (drugBean==null)
            return;
        drugBean.setHerbsGrams(data);
        // conversionGrams is rebuilt as grams times conversionFactor in BigDecimal; for example 10
        // grams with a factor of 0.5 stores "5.0", and the new-drug label then shows that value.
        drugBean.setConversionGrams(String.valueOf(new BigDecimal(String.valueOf(drugBean.getHerbsGrams())).multiply(new BigDecimal(drugBean.getConversionFactor())).doubleValue()));
        // Rebinds only the selected row, which shows the stored text and the new conversion label.
        notifyItemChanged(currentSelectItemPosition);
    }

    /**
     * showSoft fires when a field is touched, and hideSoft after OK with a valid value.
     */
    public interface OutStandardListener{
        void showSoft();
        void hideSoft();
    }
}
