/*
 * Binds a list of untyped items to rows. Each row's tv_disease_type text is the item's string
 * form. Inflation, holders and click handling come from the base adapter.
 */
package com.dordator.xzard.workflow.adapter;

import android.content.Context;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.adapter.customadapter.MultiItemTypeAdapter;
import com.dordator.xzard.workflow.adapter.customadapter.ViewHolder;

import java.util.List;

/**
 * Rows of DiseaseTypeDialog: one line per disease type, showing the item's text.
 */
public class DiseaseTypeAdapter extends MultiItemTypeAdapter<Object> {

    public DiseaseTypeAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        // A null item shows an empty row, not the text "null" that String.valueOf would give for
        // it.
        holder.setText(R.id.tv_disease_type, item == null ? "" : String.valueOf(item));
    }
}
