/*
 * Lists the user's forms by title, with a label naming the default types each form serves. No
 * types hides the label, one type gets its own string, suffix and colour, and several are joined
 * into the form_default format. Taps on the right and content views go to the host through child
 * click registrations.
 */
package com.dordator.xzard.workjava.form.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.FormListModel;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

public class MyFormListAdapter extends BaseQuickAdapter<FormListModel,BaseViewHolder>{

    public MyFormListAdapter(int Id, List<FormListModel> data) {
        super(Id, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, FormListModel item) {
        if (helper==null||item==null){
            return;
        }
        helper.setText(R.id.account_name,item.getInquiryDetails().getTitle());
        TextView formType=(TextView)helper.getView(R.id.form_type);
        List<Integer> typeList=item.getDefaultType();
        if (typeList==null||typeList.size()==0){
            ViewUitls.setViewVisible(formType,false);
        }else if (typeList.size()==1){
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
            // Known types add their string followed by "、". For [2, 3] this builds "woman、child、",
            // and the last separator is cut below before formatting.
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
            // The last character is removed only when the builder ends with the separator. An
            // empty builder, with no known types, goes into the format unchanged.
            if (stringBuilder.toString().endsWith("、")){
                formType.setText(String.format(ResUtils.getString(R.string.form_default),stringBuilder.substring(0,stringBuilder.toString().length()-1)));
            }else {
                formType.setText(String.format(ResUtils.getString(R.string.form_default),stringBuilder));
            }
            ViewUitls.setViewVisible(formType,true);
            formType.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
        }
        // The host receives taps on these two views through the child click listener; this adapter
        // sets no listener on the row itself.
        helper.addOnClickListener(R.id.right);
        helper.addOnClickListener(R.id.content);
    }
}
