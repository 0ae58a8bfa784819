/*
 * Lists patient groups in a pull-to-refresh list, reloading on every onResume, on each swipe and
 * after a group is added. Tapping a row asks the host GroupActivity to open that group's detail.
 * The add menu item opens GroupAddDialog, whose entered name is sent by addGroup. While the back
 * stack holds an entry, menu selections are passed on to another fragment instead of being handled
 * here.
 */
package com.dordator.xzard.workflow.home.patient.group;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AddGroupBean;
import com.dordator.xzard.data.models.GroupBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import java.util.List;

public class GroupFragment extends StyleFragment {

    @BindView(R.id.srl_view)
    protected SwipeRefreshLayout srl_view;

    @BindView(R.id.rec_view)
    protected RecyclerView rec_view;

    protected BaseQuickAdapter<GroupBean,BaseViewHolder> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_title_swip_rec, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // toolbar 为title设置内容
        initToolBar(view,"分组");

        // srlg
        srl_view.setColorSchemeResources(R.color.color_1aad19, R.color.color_00a8ec, R.color.pink_ea553a);

        // recview
        rec_view.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Starts with no data; rows appear once queryGroupList calls setNewData.
        adapter = new BaseQuickAdapter<GroupBean,BaseViewHolder>(R.layout.layout_group_rec_item) {

            @Override
            protected void convert(BaseViewHolder helper, GroupBean item) {
                helper.setText(R.id.group_name_txt,item.name)
                        .setText(R.id.group_num_txt,"（" + item.count +"）");

                helper.itemView.setOnClickListener(v->{
                    // Opens the detail only when hosted by GroupActivity; otherwise a row tap does
                    // nothing.
                    if (getActivity() instanceof GroupActivity){
                        ((GroupActivity)getActivity()).goGroupDetailFragment(item);
                    }
                });
            }
        };

        rec_view.setAdapter(adapter);

        // A swipe already shows the spinner, so it calls queryGroupList directly rather than
        // refreshdata.
        srl_view.setOnRefreshListener(() -> queryGroupList());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen resumes, which also picks up changes after the detail
        // screen saves or deletes and goes back.
        refreshdata();
    }

    private void queryGroupList() {
        disposable.add(DataRepository.getInstance().queryGroupList()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    // The spinner is stopped on both paths; a non-zero status keeps the old rows.
                    srl_view.setRefreshing(false);
                    if (response.status == 0){
                        // Cast assumes the list query's response data is a List<GroupBean>.
                        adapter.setNewData((List<GroupBean>) response.data);
                    }
                }, throwable -> {
                    srl_view.setRefreshing(false);
                    ErrorUtils.doOnError(throwable);
        }));
    }

    private void refreshdata() {
        // Programmatic reloads must turn the spinner on themselves, since no swipe did it.
        srl_view.setRefreshing(true);
        queryGroupList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_item, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While a back-stack entry exists, the item goes to the fragment at index
        // backStackEntryCount in getFragments() (index 1 for one entry), and true is returned so
        // the add handling below is skipped.
        if (getFragmentManager().getBackStackEntryCount() != 0 ){
            getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()).onOptionsItemSelected(item);
            return true;
        }else if (item.getItemId() == R.id.add) {
            // The dialog's confirm callback passes the entered text to addGroup.
            new GroupAddDialog().setOnSureClickListener(s->addGroup(s)).show(getFragmentManager(),"GroupAddDialog");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends only the new name; status 0 reloads the list with the spinner, and errors go to
     * ErrorUtils.
     */
    private void addGroup(String s) {
        AddGroupBean addGroupBean = new AddGroupBean();
        addGroupBean.setName(s);
        disposable.add(DataRepository.getInstance().addGroup(addGroupBean)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    if (response.status == 0){
                        refreshdata();
                    }
                }, throwable -> {
                    ErrorUtils.doOnError(throwable);
                }));
    }
}
