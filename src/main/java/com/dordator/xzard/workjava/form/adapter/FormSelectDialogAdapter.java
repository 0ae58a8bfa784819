/*
 * Lists forms to pick from. A check icon marks the form whose inquiry id equals the stored id, and
 * a label names the default types the form serves. The caller sets the id with setCurrentSelectId,
 * refreshes the list, and reads it back with getCurrentSelectPosition. The label is hidden for no
 * types, gets a type-specific colour for one type, and joins several types into one formatted
 * string in a single colour.
 */
package com.dordator.xzard.workjava.form.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.FormListModel;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

public class FormSelectDialogAdapter extends BaseQuickAdapter<FormListModel,BaseViewHolder> {

    /**
     * Holds an inquiry id, not a list position. getCurrentSelectPosition returns this id as it
     * stands, null until set.
     */
    private  String currentFormId;
    public FormSelectDialogAdapter(int layoutId, List<FormListModel> data) {
        super(layoutId, data);
    }
    public void setCurrentSelectId(String doctorType) {
        this.currentFormId = doctorType;
    }

    public String getCurrentSelectPosition() {
        return currentFormId;
    }

    @Override
    protected void convert(BaseViewHolder helper, FormListModel item) {
        if (helper==null||item==null){
            return;
        }
        helper.setText(R.id.tv_form_title,item.getInquiryDetails().getTitle());
        // The selected icon shows only when the item's inquiry id is non-empty and equal to
        // currentFormId. A null or empty id never matches.
        helper.setImageResource(R.id.iv_check,!TextUtils.isEmpty(item.getInquiryId())&&item.getInquiryId().equals(currentFormId)?
                R.mipmap.doctor_type_selected:R.mipmap.doctor_type_normal);
        TextView formType=(TextView)helper.getView(R.id.form_type);
        List<Integer> typeList=item.getDefaultType();
        if (typeList==null||typeList.size()==0){
            ViewUitls.setViewVisible(formType,false);
        }else if (typeList.size()==1){
            // With one type, 1, 2 and 3 give the man, woman and child string plus a fixed suffix,
            // each in its own colour.
            int type=typeList.get(0);
            if (type==1){
                formType.setText(ResUtils.getString(R.string.default_man_form)+"-默认");
                formType.setTextColor(ResUtils.getColor(R.color.color_00A5FF));
            }else if (type==2){
                formType.setText(ResUtils.getString(R.string.default_woman_form)+"-默认");
                formType.setTextColor(ResUtils.getColor(R.color.color_FF6CB7));
            }else if (type==3){
                formType.setText(ResUtils.getString(R.string.default_child_form)+"-默认");
                formType.setTextColor(ResUtils.getColor(R.color.color_E6971A));
            }
            ViewUitls.setViewVisible(formType,true);
        }else {
            // With several types, each known type adds its string and a "、" separator, and other
            // values are skipped. For example [1, 3] builds "man、child、".
            StringBuilder stringBuilder=new StringBuilder();
            for (int i=0;i<typeList.size();i++){
                if (typeList.get(i)==1){
                    stringBuilder.append(ResUtils.getString(R.string.default_man_form)).append("、");
                }else if (typeList.get(i)==2){
                    stringBuilder.append(ResUtils.getString(R.string.default_woman_form)).append("、");

                }else if (typeList.get(i)==3){
                    stringBuilder.append(ResUtils.getString(R.string.default_child_form)).append("、");
                }
            }
            // The trailing separator is cut by one character, so "man、child、" becomes "man、child"
            // before it goes into the form_default format. If no type is known, the builder is
            // empty and is formatted as it is.
            if (stringBuilder.toString().endsWith("、")){
                formType.setText(String.format(ResUtils.getString(R.string.form_default),stringBuilder.substring(0,stringBuilder.toString().length()-1)));
            }else {
                formType.setText(String.format(ResUtils.getString(R.string.form_default),stringBuilder));
            }
            ViewUitls.setViewVisible(formType,true);
            formType.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
        }
    }
}
