/*
 * Adapts a caller-owned list of TCChatEntity to the chat ListView, building one coloured line per
 * row with spans. The adapter keeps the ListView itself, so a data change can jump it to the last
 * row.
 */
package com.dordator.xzard.workjava.zhibo.topic;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.List;

/**
 * Chat list of the live screens. Chat messages show "name：content" with the name coloured; enter
 * and leave notices (type 1 and 2) show in the notice colour. Each change scrolls the list to the
 * newest line.
 */
public class TCChatMsgListAdapter extends BaseAdapter {

    private final Context context;
    private final ListView listView;
    private final List<TCChatEntity> list;

    public TCChatMsgListAdapter(Context context, ListView listView, List<TCChatEntity> list) {
        this.context = context;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public TCChatEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows are inserted before them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and only their text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_msg_item, parent, false);
        }
        TextView sendContext = convertView.findViewById(R.id.sendcontext);
        TCChatEntity item = getItem(position);
        // Null name or content become empty strings, so null fields print nothing.
        String name = item.getSenderName() == null ? "" : item.getSenderName();
        String content = item.getContent() == null ? "" : item.getContent();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (item.getType() == 0) {
            if (!TextUtils.isEmpty(name)) {
                builder.append(name).append("：");
                // The span covers the name and the "：", e.g. "A" and "hi" give "A：hi" with the
                // first two characters coloured. Without a name, only the content shows,
                // uncoloured.
                builder.setSpan(new ForegroundColorSpan(ResUtils.getColor(R.color.color_29c587)),
                        0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(content);
        } else {
            // Any type other than 0 joins name and content with no separator and greys the whole
            // line.
            builder.append(name).append(content);
            builder.setSpan(new ForegroundColorSpan(ResUtils.getColor(R.color.color_999999)),
                    0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sendContext.setText(builder);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listView != null && getCount() > 0) {
            // setSelection on the last index keeps the newest message in view after every change.
            listView.setSelection(getCount() - 1);
        }
    }
}
