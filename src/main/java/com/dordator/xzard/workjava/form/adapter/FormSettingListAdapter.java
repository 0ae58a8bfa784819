/*
 * Shows one row per default form type. The icon and fixed title are chosen by defaultType 1, 2 or
 * 3, next to the title of the form assigned to that type. Taps on the setting button go to the
 * host through the adapter's child click callback.
 */
package com.dordator.xzard.workjava.form.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DefaultFormModel;

import java.util.List;

public class FormSettingListAdapter extends BaseQuickAdapter<DefaultFormModel,BaseViewHolder>{

    private Activity mContex;

    public FormSettingListAdapter(int Id, List<DefaultFormModel> data) {
        super(Id, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, DefaultFormModel item) {
        if (helper==null||item==null){
            return;
        }
        ImageView imageIcon=helper.getView(R.id.image_one);
        TextView textTitle=helper.getView(io.rong.imkit.R.id.tv_title);
        TextView textFormTitle=helper.getView(R.id.default_man_form);
        // A type other than 1 to 3 sets neither the icon nor the title in this bind; only the form
        // title below is always set.
        if (item.getDefaultType()==1){
            imageIcon.setImageResource(R.mipmap.nanxingtouxiang);
            textTitle.setText("成年男性默认");
        }else if (item.getDefaultType()==2){
            imageIcon.setImageResource(R.mipmap.nvxingtouxiang);
            textTitle.setText("成年女性默认");
        }else if (item.getDefaultType()==3){
            imageIcon.setImageResource(R.mipmap.childxingtouxiang);
            textTitle.setText("儿童默认");
        }
        textFormTitle.setText(item.getTitle());

        // The host's item child click listener receives these taps together with the row position
        // and decides which form to assign.
        helper.addOnClickListener(R.id.tv_setting_man_form);
    }
}
