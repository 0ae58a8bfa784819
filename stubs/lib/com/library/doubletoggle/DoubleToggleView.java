/*
 * Stand-in for DoubleToggleView (com.library.doubletoggle.DoubleToggleView), written from the
 * app's calls only: two lists side by side, built in code. The left list shows the first-level
 * entries and marks the one last tapped; the right list shows the second-level entries. Taps are
 * reported to the ToggleClick listener by position; refreshList replaces the right list's entries.
 */
package com.library.doubletoggle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * setFirstDatas and setSecondDatas only store their lists, so nothing shows until initListData
 * hands them to the adapters and marks entry 0. The adapters keep the given lists themselves, and
 * null becomes an empty list. A tap on the left re-marks that row (white background, red text)
 * before the listener hears of it. refreshList swaps only the right-hand entries and scrolls that
 * list back to its top, leaving the left mark as it is.
 */
public class DoubleToggleView extends LinearLayout {

    public interface ToggleClick {
        void firstClick(int position);

        void secondClick(int position);
    }

    private final ListView firstList;
    private final ListView secondList;
    private final EntryAdapter firstAdapter = new EntryAdapter(true);
    private final EntryAdapter secondAdapter = new EntryAdapter(false);

    private ArrayList<BaseBean> firstDatas = new ArrayList<>();
    private ArrayList<BaseBean> secondDatas = new ArrayList<>();
    private ToggleClick listener;

    public DoubleToggleView(Context context) {
        this(context, null);
    }

    public DoubleToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        firstList = new ListView(context);
        firstList.setBackgroundColor(0xFFF5F5F5);
        secondList = new ListView(context);
        secondList.setBackgroundColor(Color.WHITE);
        addView(firstList, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        addView(secondList, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        firstList.setAdapter(firstAdapter);
        secondList.setAdapter(secondAdapter);
        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firstAdapter.selected = position;
                firstAdapter.notifyDataSetChanged();
                if (listener != null) listener.firstClick(position);
            }
        });
        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.secondClick(position);
            }
        });
    }

    /** The first-level entries, shown by initListData(). */
    public void setFirstDatas(ArrayList<BaseBean> firstDatas) {
        this.firstDatas = firstDatas == null ? new ArrayList<BaseBean>() : firstDatas;
    }

    /** The second-level entries, shown by initListData(). */
    public void setSecondDatas(ArrayList<BaseBean> secondDatas) {
        this.secondDatas = secondDatas == null ? new ArrayList<BaseBean>() : secondDatas;
    }

    /** Shows the entries given to setFirstDatas / setSecondDatas, the first entry marked. */
    public void initListData() {
        firstAdapter.entries = firstDatas;
        firstAdapter.selected = 0;
        firstAdapter.notifyDataSetChanged();
        secondAdapter.entries = secondDatas;
        secondAdapter.notifyDataSetChanged();
    }

    /** Shows the given entries in the right-hand list. */
    public void refreshList(ArrayList<BaseBean> secondDatas) {
        this.secondDatas = secondDatas == null ? new ArrayList<BaseBean>() : secondDatas;
        secondAdapter.entries = this.secondDatas;
        secondAdapter.notifyDataSetChanged();
        secondList.setSelection(0);
    }

    public void setListener(ToggleClick listener) {
        this.listener = listener;
    }

    private final class EntryAdapter extends BaseAdapter {
        private final boolean marksSelection;
        List<BaseBean> entries = new ArrayList<>();
        int selected = -1;

        EntryAdapter(boolean marksSelection) {
            this.marksSelection = marksSelection;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public BaseBean getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : newRow(parent);
            BaseBean entry = entries.get(position);
            row.setText(entry == null || entry.getValue() == null ? "" : entry.getValue());
            boolean marked = marksSelection && position == selected;
            row.setBackgroundColor(marked ? Color.WHITE : Color.TRANSPARENT);
            row.setTextColor(marked ? 0xFFC53A3B : 0xFF333333);
            return row;
        }

        private TextView newRow(ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            float density = getResources().getDisplayMetrics().density;
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            row.setMinHeight((int) (44 * density));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            return row;
        }
    }
}
