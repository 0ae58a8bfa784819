/*
 * Pages through one consumer's chat history through RecyViewActivity, which calls createDataOb to
 * load data and getAdapter for the row binder. The id and record from the launching Intent go to
 * queryChatHistoryList along with the base class's page and pageSize. Whenever dataChange runs,
 * days is rebuilt to map the position of each day's first message to that day, and convert shows
 * the date header only at those positions. Messages other than text show as bracketed
 * placeholders, and image messages swap the text view for an image view.
 */
package com.dordator.xzard.workflow.home.patient.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ChatHistroyBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.base.RecyViewActivity;

import io.reactivex.Observable;

public class ConsumerChatHistoryActivity extends RecyViewActivity<ChatHistroyBean> {

    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_RECORD = "extra_record";

    private String id, record;
    private SparseArray<String> days;

    public static Intent getIntent(Context context, String id, String record) {
        Intent intent = new Intent(context, ConsumerChatHistoryActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_RECORD, record);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        initToolBar("聊天记录");

        id = getIntent().getStringExtra(EXTRA_ID);
        record = getIntent().getStringExtra(EXTRA_RECORD);
    }

    @Override
    protected void dataChange() {
        // The base update runs first so adapter data is current, then days is rebuilt, then
        // notifyDataSetChanged makes bound rows recheck their headers.
        super.dataChange();
        getShowFirstPositionDay();
        adapter.notifyDataSetChanged();
    }

    // Records the first position of each day so that its date header is shown once
    private void getShowFirstPositionDay() {
        // The map is rebuilt on each load; a day already present is never added again. For example,
        // days Mon, Mon, Tue give {0: Mon, 2: Tue}.
        if (days == null)
            days = new SparseArray<>();
        else
            days.clear();
        // Each message is checked against every stored day, so the work grows with messages times
        // distinct days.
        for (int i = 0; i < adapter.getData().size(); i++) {
            boolean isContains = false;
            for (int j = 0; j < days.size(); j++) {
                if (TextUtils.equals(days.valueAt(j), adapter.getData().get(i).day))
                    isContains = true;
            }

            // The key is the data index, which convert looks up by the row's layout position.
            if (!isContains)
                days.put(i, adapter.getData().get(i).day);
        }
    }

    @Override
    protected Observable<Response<ListData<ChatHistroyBean>>> createDataOb() {
        // page and pageSize belong to the base class, which advances them between loads.
        return DataRepository.getInstance().queryChatHistoryList(id, record, page, pageSize);
    }

    @Override
    protected BaseQuickAdapter<ChatHistroyBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<ChatHistroyBean, BaseViewHolder>(R.layout.layout_chat_history_rec_item) {
            @Override
            protected void convert(BaseViewHolder holder, ChatHistroyBean item) {
                // setGone shows a view when its flag is true: the day header only at a position
                // held in days, the text unless the type is image, and the image only for image
                // messages. Unknown types get the fallback text.
                holder.setGone(R.id.day_txt, !TextUtils.isEmpty(days.get(holder.getLayoutPosition())))
                        .setText(R.id.day_txt, item.day)
                        .setText(R.id.name_txt, item.fromName)
                        .setText(R.id.time_txt, item.time)
                        .setText(R.id.content_txt, TextUtils.equals(item.type,"image") ? "[图片]" : TextUtils.equals(item.type,"voice") ? "[语音]" : TextUtils.equals(item.type,"rp") ? "[处方签]" : TextUtils.equals(item.type,"apply") ? "[续方申请]" : TextUtils.equals(item.type, "text") ? item.body.content : "消息暂不支持")
                        .setGone(R.id.content_txt, !TextUtils.equals(item.type,"image"))
                        .setGone(R.id.content_img, TextUtils.equals(item.type,"image"));

                ImageView headImg = holder.getView(R.id.head_img);
                ImageView contentImg = holder.getView(R.id.content_img);
                Glide.with(headImg)
                        .load(item.fromAvatar)
                        .apply(RequestOptions.circleCropTransform())
                        .into(headImg);
                // The content image is loaded for every row; for non-image rows that view is
                // hidden above.
                Glide.with(contentImg)
                        .load(item.body.imageUri)
                        .into(contentImg);
            }
        };
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.fragment_title_swip_rec;
    }
}
