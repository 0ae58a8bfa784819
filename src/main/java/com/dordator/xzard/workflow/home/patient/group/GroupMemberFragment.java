/*
 * Lets the user pick patients for a group, either adding them from the full patient list or
 * removing them from the members passed in. The factory methods pack the members, a selection cap
 * and the mode into the arguments, and onCreate reads them back. onViewCreated builds a checkable
 * list with a letter side bar. In add mode it pages in every patient from DataRepository; in
 * remove mode it shows the passed members. Tapping the complete menu item posts a list on EventBus
 * and goes back: the checked patients when adding, or the members left unchecked when removing.
 */
package com.dordator.xzard.workflow.home.patient.group;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.sidebar.PinyinComparator;
import com.dordator.xzard.utilities.sidebar.SideBar;
import com.dordator.xzard.utilities.sidebar.TopSmoothScroller;
import com.dordator.xzard.workflow.home.patient.ConsumerListAdapter;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describe:群成员页面
 */
public class GroupMemberFragment extends StyleFragment {
    @BindView(R.id.member_rec)
    RecyclerView member_rec;
    private static final String EXTRA_CONSUMERS = "extra_consumers";
    private static final String EXTRA_MAXSELECT = "extra_maxselect";
    public static final String EXTRA_CHOOSETYPE = "extra_choosetype";
    /**
     * Values for EXTRA_CHOOSETYPE. Every check below compares only with ADDTYPE, so any other
     * value behaves as remove mode.
     */
    public static final int ADDTYPE = 0;
    public static final int REMOVETYPE = 1;
    private int type;
    /**
     * Members read from the arguments. They are preselected in add mode and are the whole list
     * shown in remove mode.
     */
    private ArrayList<ConsumerEntity> consumerEntities;
    private ConsumerListAdapter adapter;
    @BindView(R.id.contract_sidrbar)
    SideBar contract_sidrbar;
    @BindView(R.id.click_txt)
    TextView click_txt;
    private PinyinComparator pinyinComparator;
    /**
     * -1 when the two-argument factory is used; it is passed unchanged to the adapter.
     */
    private int maxSelect;
    /**
     * One scroller is reused for every side-bar jump, and its target position is reset before each
     * smooth scroll.
     */
    private TopSmoothScroller topsmooth;

    public static GroupMemberFragment getInstance(ArrayList<ConsumerEntity> entities, int chooseType) {
        // Delegates with a selection cap of -1.
        return getInstance(entities, -1, chooseType);
    }

    public static GroupMemberFragment getInstance(ArrayList<ConsumerEntity> entities, int maxSelect, int chooseType) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_CONSUMERS, entities);
        bundle.putInt(EXTRA_MAXSELECT, maxSelect);
        bundle.putInt(EXTRA_CHOOSETYPE, chooseType);
        GroupMemberFragment fragment = new GroupMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to add mode when the argument is absent.
        type = getArguments().getInt(EXTRA_CHOOSETYPE, ADDTYPE);
        consumerEntities = getArguments().getParcelableArrayList(EXTRA_CONSUMERS);
        maxSelect = getArguments().getInt(EXTRA_MAXSELECT, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_member, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar(view, type == ADDTYPE ? "添加患者" : "移除患者");
        topsmooth = new TopSmoothScroller(getActivity());
        pinyinComparator = new PinyinComparator();
        contract_sidrbar.setTextView(click_txt);
        // Scrolls the list so that the first patient filed under the touched letter sits at the
        // top.
        contract_sidrbar.setOnTouchingLetterChangedListener2((position, s) -> {
            // 该字母首次出现的位置
            int index = adapter.getPositionForSection(s.charAt(0));
            if (index != -1) {
                //设置目标项
                topsmooth.setTargetPosition(index);
                member_rec.getLayoutManager().startSmoothScroll(topsmooth);
            } else {
                // No patient is filed under that letter, so walk SideBar.b from its first entry
                // and take the first entry whose first character has a position. If none has one,
                // the list does not move.
                for (int i = 0; index == -1 && i < SideBar.b.length; i++) {
                    index = adapter.getPositionForSection(SideBar.b[i].charAt(0));
                }
                if (index != -1) {
                    topsmooth.setTargetPosition(index);
                    member_rec.getLayoutManager().startSmoothScroll(topsmooth);
                }
            }
        });
        member_rec.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ConsumerListAdapter(R.layout.item_consumer_item);
        // Marks the passed members as checked only in add mode, so patients already in the group
        // show as selected among all patients.
        if (type == ADDTYPE) {
            adapter.setSelectConsumers(consumerEntities);
        }
        adapter.setIscheckstatus(true, maxSelect);
        member_rec.setAdapter(adapter);
        // Add mode fetches every patient. Remove mode shows only the passed members and makes no
        // request.
        if (type == ADDTYPE)
            queayConsumerList();
        else
            initData(consumerEntities);
    }

    /**
     * 查询患者列表
     * The list comes page by page (getPatients); the pages are joined until the total is reached,
     * so every patient is offered.
     */
    private void queayConsumerList() {
        // The progress view stays up across all page requests and is hidden only when paging ends
        // or fails.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        queryConsumerPage(1, new ArrayList<>());
    }

    /**
     * Fetches one page and adds it to the shared list. While the running size is below data.total,
     * it calls itself for the next page with the same list. Example: if total is 45 and each page
     * holds 20, pages 1, 2 and 3 run and the chain stops at 45. A missing or empty page ends the
     * chain early with whatever was gathered.
     */
    private void queryConsumerPage(int page, List<ConsumerEntity> loaded) {
        disposable.add(DataRepository.getInstance()
                .getPatients("", page)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    // Status 0 means success; any other status only shows the server message.
                    if (response.status == 0) {
                        ListData<ConsumerEntity> data = response.data;
                        if (data != null && data.list != null && !data.list.isEmpty()) {
                            loaded.addAll(data.list);
                            if (loaded.size() < data.total) {
                                queryConsumerPage(page + 1, loaded);
                                return;
                            }
                        }
                        // Reached once the total is met or a page came back empty.
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        initData(loaded);
                    } else {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ToastUtils.show(response.message);
                    }
                }, e -> {
                    ViewUtils.showOrHideProgressView(getActivity(), false);
                    ErrorUtils.doOnError(e);
                }));
    }

    /**
     * Sorts the given list in place with the pinyin comparator, so in remove mode the argument
     * list is reordered too, and then replaces the adapter data. An empty list leaves the
     * adapter's current rows untouched.
     */
    private void initData(List<ConsumerEntity> data) {
        if (data.isEmpty())
            return;
        Collections.sort(data, pinyinComparator);
        adapter.setNewData(data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops the host's items first, so complete_item is the only menu shown.
        menu.clear();
        inflater.inflate(R.menu.complete_item, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.complete) {
            // With nothing checked, the tap is consumed and the page stays open.
            if (adapter.getSelectConsumers().isEmpty())
                return true;
            List<ConsumerEntity> selectEntities = new ArrayList<>();
            if (type == ADDTYPE) {
                selectEntities.addAll(adapter.getSelectConsumers());
            } else {
                //移除患者
                selectEntities.addAll(adapter.getData());
                // removeAll matches entries by ConsumerEntity.equals. The posted list is therefore
                // the shown members minus the checked ones, that is, the members who stay.
                selectEntities.removeAll(adapter.getSelectConsumers());
            }
            // Receivers subscribed to List events get the result; the page then closes through the
            // activity's back handling.
            EventBus.getDefault().post(selectEntities);
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
