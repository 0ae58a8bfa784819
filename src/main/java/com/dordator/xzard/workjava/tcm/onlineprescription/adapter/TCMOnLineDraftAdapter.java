/*
 * Binds one prescription draft row: name, a bracketed preparation type, diagnosis, a source label
 * and update time, each text view hidden when its value is empty. Taps on the right and content
 * views are forwarded to the owner's item-child click listener.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMOnLineDraftBean;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

public class TCMOnLineDraftAdapter extends BaseQuickAdapter<TCMOnLineDraftBean, BaseViewHolder> {

    private Context mContext;
    private static final String KUO = "【";
    private static final String KUO_T = "】";
    private static final String DOC = "；";

    public TCMOnLineDraftAdapter(Context context, int layoutResId, List<TCMOnLineDraftBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TCMOnLineDraftBean item) {
        if (helper == null || item == null) {
            return;
        }
        String name = item.getName();
        String diagnoses = item.getDiagnoses();
        String reagentType = item.getReagentType();
        String pillSon = item.getPillSon();
        // setGone with true keeps the view visible and with false removes it, so an empty name
        // collapses the view.
        helper.setGone(R.id.tv_name, !TextUtils.isEmpty(name));
        helper.setText(R.id.tv_name, name);

        helper.setGone(R.id.tv_drug_type,!TextUtils.isEmpty(reagentType));
        if(!TextUtils.isEmpty(reagentType)){
            StringBuilder drugTypeStr = new StringBuilder();
            drugTypeStr.append(KUO);
            // For the pill and powder types the brackets wrap the pillSon value instead: a
            // reagentType of X gives 【X】, but 丸剂 gives 【pillSon】.
            if("丸剂".equals(reagentType) || "粉剂".equals(reagentType)){
                drugTypeStr.append(pillSon).append(KUO_T);
                helper.setText(R.id.tv_drug_type,drugTypeStr);
            }else {
                drugTypeStr.append(reagentType).append(KUO_T);
                helper.setText(R.id.tv_drug_type,drugTypeStr);
            }
        }



        helper.setGone(R.id.tv_diagnose, !TextUtils.isEmpty(diagnoses));
        helper.setText(R.id.tv_diagnose, diagnoses);
        int source = item.getSource();
        // Only sources 1, 3 and 4 have labels; any other source hides the view without setting its
        // text.
        ViewUitls.setViewVisible((TextView)helper.getView(R.id.tv_type), source == 3 || source == 4||source==1);
        if (source == 1) {
            //在线开方
            helper.setText(R.id.tv_type, ResUtils.getString(R.string.online_prescription));
        } else if (source == 3) {
            helper.setText(R.id.tv_type, ResUtils.getString(R.string.phone_open_prescription));
        } else if (source == 4) {
            helper.setText(R.id.tv_type, ResUtils.getString(R.string.weixin_open_prescription));
        }
        helper.setText(R.id.tv_date, item.getUpdateTime());
        // right and content are registered separately so the owner can tell the two tap targets
        // apart.
        helper.addOnClickListener(R.id.right);
        helper.addOnClickListener(R.id.content);
    }
}
