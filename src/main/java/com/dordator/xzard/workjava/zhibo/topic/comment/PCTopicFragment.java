/*
 * Shows a live chat list: while its view exists the fragment is registered on the default
 * EventBus, and each TCChatEntity posted there is appended on the main thread and scrolled into
 * view.
 */
package com.dordator.xzard.workjava.zhibo.topic.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.zhibo.topic.TCChatEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PCTopicFragment extends StyleFragment {


    private PCTopicListAdapter listAdapter;
    private List<TCChatEntity> dataList = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_recyclerview_layout, container, false);
        // Registration is paired with unregister in onDestroyView, so events arrive only while the
        // list view exists; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        listAdapter = new PCTopicListAdapter(R.layout.pc_topic_item_layout, dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(listAdapter);

    }

    /**
     * Null events are ignored; otherwise the entry is added to the adapter and the list scrolls
     * smoothly toward its end so the newest message shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TCChatEntity tcChatEntity) {
        if (tcChatEntity == null) {
            return;
        }

        listAdapter.addData(tcChatEntity);
        listAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(listAdapter.getData().size());

    }


}
