/*
 * Shows one patient group's name, member count and a five-column grid of its members, and lets the
 * user delete the group or save its member list. The GroupBean comes in through the arguments set
 * by getInstance and is read in onCreate. onViewCreated binds the header, builds the grid adapter
 * and starts queryGroupDetail. That query's result, or a member list posted on the EventBus, goes
 * through refreshData. The list ends with two placeholder entries that the adapter draws as the
 * add and remove tiles, and goMember trims them before handing members to GroupActivity.
 */
package com.dordator.xzard.workflow.home.patient.group;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AddGroupBean;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.GroupBean;
import com.dordator.xzard.data.models.GroupDetailBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.home.patient.detail.ConsumerDetailActivity;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailFragment extends StyleFragment{

    /**
     * Bundle key under which getInstance stores the GroupBean and onCreate reads it back.
     */
    private static final String EXTRA_GROUPBEAN = "extra_groupbean";
    /**
     * Group shown here: its groupId keys the detail, update and delete requests, and its name and
     * count fill the header until the detail query answers.
     */
    private GroupBean groupBean;
    /**
     * Current members followed by two placeholder entries for the add and remove tiles; the
     * adapter is handed this same list, so code reading it must allow for the last two items.
     */
    private List<ConsumerEntity> consumerEntities;

    @BindView(R.id.group_name_txt)
    TextView group_name_txt;

    @BindView(R.id.group_num_txt)
    TextView group_num_txt;

    @BindView(R.id.group_member_rec)
    RecyclerView group_member_rec;

    /**
     * Built in onViewCreated; refreshData calls it, so refreshData (also through an EventBus post)
     * needs the view to have been created first.
     */
    BaseQuickAdapter<ConsumerEntity, BaseViewHolder> adapter;

    /**
     * Puts the group into the fragment arguments so it is restored along with the fragment when
     * the system re-creates it.
     */
    public static GroupDetailFragment getInstance(GroupBean groupBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_GROUPBEAN, groupBean);
        GroupDetailFragment groupDetailFragment = new GroupDetailFragment();
        groupDetailFragment.setArguments(bundle);
        return groupDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was made through getInstance, otherwise getArguments() is
        // null here.
        groupBean = getArguments().getParcelable(EXTRA_GROUPBEAN);
        // Seeds the two placeholders so the grid shows the add and remove tiles before the detail
        // query returns; an empty group shows only these two tiles.
        consumerEntities = new ArrayList<>();
        consumerEntities.add(new ConsumerEntity());
        consumerEntities.add(new ConsumerEntity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets onEventMainThread receive posted member lists; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // toolbar 为title设置内容
        initToolBar(view,"编辑分组");

        group_name_txt.setText(groupBean.name);
        // Starts from the count carried by groupBean; refreshData later overwrites it with the
        // real member count.
        group_num_txt.setText(getString(R.string.group_num_,groupBean.count));

        // recview
        group_member_rec.setLayoutManager(new GridLayoutManager(getActivity(), 5));

        // the last two items are the "add" and "remove" entries
        adapter = new BaseQuickAdapter<ConsumerEntity, BaseViewHolder>(R.layout.layout_group_member_rec_item,consumerEntities) {

            @Override
            protected void convert(BaseViewHolder helper, ConsumerEntity item) {
                // With n items the add tile is at n-2 and the remove tile at n-1; for 3 members
                // plus 2 placeholders (n = 5), positions 0-2 are members, 3 is add and 4 is
                // remove.
                if (helper.getLayoutPosition() == getData().size() - 2) {
                    helper.setImageResource(R.id.head_img, R.mipmap.icon_group_member_add)
                            .setText(R.id.name_txt, "添加患者");
                    helper.itemView.setOnClickListener(v->goMember(0));
                } else if (helper.getLayoutPosition() == getData().size() - 1) {
                    helper.setImageResource(R.id.head_img, R.drawable.icon_group_member_delete)
                            .setText(R.id.name_txt, "移除患者");
                    helper.itemView.setOnClickListener(v->goMember(1));
                }else {
                    ImageView head_img =  helper.getView(R.id.head_img);

                    // Loads the member's avatar with Glide, cropped to a circle.
                    Glide.with(head_img).load(item.getAvatar())
                            .apply(RequestOptions.circleCropTransform())
                            .into(head_img);

                    helper.setText(R.id.name_txt,item.getName());

                    helper.itemView.setOnClickListener(v->{
                       // Tapping a real member opens that consumer's detail screen.
                       startActivity( ConsumerDetailActivity.getIntent(getContext(),item));
                    });
                }
            }
        };

        group_member_rec.setAdapter(adapter);

        queryGroupDetail();
    }

    /**
     * @param type
     * 0 :增加
     * 1 :删除
     */
    final void goMember(int type){
        // Acts only when hosted by GroupActivity; in any other host the tile tap does nothing.
        if (getActivity() instanceof GroupActivity){
            // Works on a copy so dropping the two trailing placeholders leaves consumerEntities
            // and the adapter's data untouched; e.g. 3 members plus 2 placeholders gives a copy of
            // 5, trimmed to 3.
            List<ConsumerEntity> targetList = new ArrayList<>();
            targetList.addAll(consumerEntities);
            targetList.remove(targetList.size() - 1);
            targetList.remove(targetList.size() - 1);

            ((GroupActivity)getActivity()).goGroupMemberFragment(targetList,type);

        }
    }

    /**
     * Bound by GroupDetailFragment_ViewBinding; the group is deleted only after the positive
     * button of this confirmation dialog.
     */
    @OnClick(R.id.delete_btn)
    void clickDelete(){
        new AlertDialog.Builder(getActivity())
                .setMessage("真的要删除分组吗？")
                .setPositiveButton("确定",(dialog, which) -> {deleteGroup();})
                .setNegativeButton("取消",null)
                .create().show();
    }

    /**
     * Runs the request on the IO scheduler and handles the reply on the main thread; status 0
     * leaves the screen, any other status keeps it open with no message, and errors go to
     * ErrorUtils.
     */
    private void deleteGroup() {
        disposable.add(DataRepository.getInstance().deleteGroup(groupBean.groupId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    if (response.status == 0 ){
                        getActivity().onBackPressed();
                    }
                }, throwable -> {
                    ErrorUtils.doOnError(throwable);
        }));
    }

    /**
     * The progress view is shown before the request and hidden on both the success and error
     * paths.
     */
    private void queryGroupDetail() {
        // 查询详情
        ViewUtils.showOrHideProgressView(getActivity(),true);
        disposable.add(DataRepository.getInstance().queryGroupDetail(groupBean.groupId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    ViewUtils.showOrHideProgressView(getActivity(),false);
                    if (response.status == 0){
                        // Cast assumes this query's response data is a GroupDetailBean.
                        GroupDetailBean groupDetailBean = (GroupDetailBean) response.data;
                        refreshData(groupDetailBean.consumers);
                    }
                }, throwable -> {
                    ViewUtils.showOrHideProgressView(getActivity(),false);
                    ErrorUtils.doOnError(throwable);
        }));
    }


    /**
     * Called on the main thread for a member list posted on the EventBus, following the
     * onEventMainThread naming rule, and shown just like a query result.
     */
    public void onEventMainThread(List<ConsumerEntity> groupBean) {
        refreshData(groupBean);
    }

    /**
     * Adopts the given list without copying and appends two placeholders to it, so the caller's
     * list grows by two; the header shows size minus 2, e.g. 4 members become 6 entries and
     * display 4.
     */
    private void refreshData(List<ConsumerEntity>  consumerEntities) {
        this.consumerEntities = consumerEntities;
        this.consumerEntities.add(new ConsumerEntity());
        this.consumerEntities.add(new ConsumerEntity());
        adapter.setNewData(this.consumerEntities);
        group_num_txt.setText(getString(R.string.group_num_,this.consumerEntities.size() - 2));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the save item from R.menu.save_item, not items already put in
        // the menu by the activity or other fragments.
        menu.clear();
        inflater.inflate(R.menu.save_item, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            updateGroup();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void updateGroup() {
        ViewUtils.showOrHideProgressView(getActivity(),true);
        // Sends only ids that TextUtils.isEmpty does not reject, so entries with a null or empty
        // id are left out of the update.
        List<String > targetList = new ArrayList<>();
        for (ConsumerEntity consumerEntity : consumerEntities){
            if (!TextUtils.isEmpty(consumerEntity.getId())){
                targetList.add(consumerEntity.getId());
            }
        }
        AddGroupBean addGroupBean = new AddGroupBean();
        addGroupBean.setGroupId(groupBean.groupId);
        // The name is read back from the header TextView and trimmed, so it is whatever the header
        // currently shows.
        addGroupBean.setName(group_name_txt.getText().toString().trim());
        addGroupBean.setConsumers(targetList);
        disposable.add(DataRepository.getInstance().updateGroup(addGroupBean)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    // Status 0 leaves this screen; other statuses keep it open and only hide the
                    // progress view.
                    ViewUtils.showOrHideProgressView(getActivity(),false);
                    if (response.status == 0){
                        getActivity().onBackPressed();
                    }
                }, throwable -> {
                    ViewUtils.showOrHideProgressView(getActivity(),false);
                    ErrorUtils.doOnError(throwable);
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onViewCreated so the bus stops delivering to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
