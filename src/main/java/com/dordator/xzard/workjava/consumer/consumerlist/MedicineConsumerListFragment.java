/*
 * Shows a paged list of consumers loaded from DataRepository by search key and page, and acts on a
 * tapped row according to the type argument. Depending on type, a tap opens the consumer detail,
 * sends a promotional, prescription or form IM message and opens the conversation, shows a drug
 * type dialog, or starts a photo prescription screen. Each factory method stores its arguments in
 * a Bundle, and initData reads them back into fields before the adapter is built with type and the
 * selected id list. Child clicks toggle selection in that list. The fragment is registered on
 * EventBus from onCreate to onDestroy, and user update events reload the list.
 */
package com.dordator.xzard.workjava.consumer.consumerlist;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.DoctorInfo;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.PrescriptionRongMessageBean;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workflow.home.patient.detail.UserUpdateEvent;
import com.dordator.xzard.workflow.home.patient.group.AddOrDeleteGroupMemberActivity;
import com.dordator.xzard.workflow.im.RongMessageUtils;
import com.dordator.xzard.workflow.im.message.FormNotifyMessage;
import com.dordator.xzard.workflow.im.message.TCMAgreementPrescriptionMessage;
import com.dordator.xzard.workjava.consumer.detail.MedicineConsumerDetailActivity;
import com.dordator.xzard.workjava.tcm.onlineprescription.TakePhotoPrescriptionActivity;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.DrugTypeDialog;
import com.dordator.xzard.workjava.utils.UiUtils;

import io.reactivex.Observable;
import io.rong.imkit.RongIM;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicineConsumerListFragment extends RecyViewFragment<ConsumerEntity> {

    /**
     * Passed to getPatients on every page request; it starts empty and is replaced only by
     * refresh(String).
     */
    private String searchKey = "";
    private MedicineConsumerListAdapter listAdapter;
    private Product boutiqueBean = null;
    private String type;
    private PrescriptionRongMessageBean messageBean;
    /**
     * Ids of checked consumers; this reference is handed to the adapter constructor and is then
     * changed in place by the child click handler.
     */
    private List<String> selectedConsumerIdList;
    private String formId;

    /**
     * Used by taps with type "3", which pass this product to the promotional message.
     */
    public static MedicineConsumerListFragment getInstance(Product boutiqueBean, String type) {
        MedicineConsumerListFragment fragment = new MedicineConsumerListFragment();
        Bundle data = new Bundle();
        data.putParcelable("boutiqueBean", boutiqueBean);
        data.putString("TYPE", type);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * The key "messagBean" must match the key read in initData; the bean feeds the prescription
     * message sent by type "6" taps.
     */
    public static MedicineConsumerListFragment getInstance(PrescriptionRongMessageBean messageBean, String type) {
        MedicineConsumerListFragment fragment = new MedicineConsumerListFragment();
        Bundle data = new Bundle();
        data.putParcelable("messagBean", messageBean);
        data.putString("TYPE", type);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Copies the ids into a new ArrayList because the Bundle accepts only ArrayList; a null
     * selectedIdList would throw at addAll.
     */
    public static MedicineConsumerListFragment getInstance(List<String> selectedIdList, String type) {
        MedicineConsumerListFragment fragment = new MedicineConsumerListFragment();
        Bundle data = new Bundle();
        ArrayList<String> selectedList = new ArrayList<>();
        selectedList.addAll(selectedIdList);
        data.putStringArrayList("selectedIdList", selectedList);
        data.putString("TYPE", type);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * The form id is later wrapped in a FormNotifyMessage when a row is tapped with type "7".
     */
    public static MedicineConsumerListFragment getInstance(String formId, String type) {
        MedicineConsumerListFragment fragment = new MedicineConsumerListFragment();
        Bundle data = new Bundle();
        data.putString("formId", formId);
        data.putString("TYPE", type);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * 只传类型参数的实例
     * @param type
     * @return instance
     */
    public static MedicineConsumerListFragment getInstance(String type) {
        MedicineConsumerListFragment fragment = new MedicineConsumerListFragment();
        Bundle data = new Bundle();
        data.putString("TYPE", type);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Reloads are triggered explicitly instead: from onViewCreated, refresh(String) and
     * UserUpdateEvent.
     */
    @Override
    protected boolean isResumeRefresh() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the two @Subscribe methods below to receive events; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // A key absent from the arguments yields null for its field; only the selected id list is
        // normalised to an empty list, so that add and remove on it work.
        if (getArguments() != null) {
            boutiqueBean = getArguments().getParcelable("boutiqueBean");
            type = getArguments().getString("TYPE");
            messageBean = getArguments().getParcelable("messagBean");
            selectedConsumerIdList = getArguments().getStringArrayList("selectedIdList");
            formId = getArguments().getString("formId");
            if (selectedConsumerIdList == null) {
                selectedConsumerIdList = new ArrayList<>();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the first page once the view and list exist.
        refresh();
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    @Override
    protected Observable<Response<ListData<ConsumerEntity>>> createDataOb() {
        // Reads the current searchKey and the base class page at call time, so later pages keep
        // using the same key.
        return DataRepository.getInstance().getPatients(searchKey, page);
    }

    @Override
    protected BaseQuickAdapter<ConsumerEntity, BaseViewHolder> getAdapter() {
        // The adapter must be assigned to listAdapter before setListItemClick, which attaches the
        // listeners to it.
        listAdapter = new MedicineConsumerListAdapter(mActivity, R.layout.new_consumer_list_item_layout, new ArrayList<>(), type, selectedConsumerIdList);
        setListItemClick();
        return listAdapter;
    }

    @Override
    protected void dataChange(ListData<ConsumerEntity> data) {
        super.dataChange(data);
        refreshRongMessage(data);
    }

    @Override
    protected void addItemDecoration() {
        super.addItemDecoration();
        // The divider needs a Context, so without an attached activity only the base decoration is
        // added.
        if (getActivity() == null) {
            return;
        }
        if (rec_view != null) {
            RecyclerView.ItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            ((DividerItemDecoration) decoration).setDrawable(new ColorDrawable(Platform.getColor(R.color.color_f6f6f6)));
            rec_view.addItemDecoration(decoration);
        }
    }

    @Override
    protected void dealEmptyTextView(TextView tv) {
        super.dealEmptyTextView(tv);
        tv.setText("暂无联系人数据");
    }

    @Override
    protected void dealEmptyImageView(ImageView iv) {
        super.dealEmptyImageView(iv);
        // The empty-state image depends on whether the app runs as the TCM variant.
        if (Apphelper.isTCM()) {
            iv.setImageResource(R.mipmap.tcm_no_search_icon);
        } else {
            iv.setImageResource(R.mipmap.ic_search_empty_bg);
        }
    }

    /**
     * Stores the key before reloading, so the reload and all following pages are filtered by it.
     */
    public void refresh(String searchKey) {
        this.searchKey = searchKey;
        refresh();
    }

    /**
     * @decrption item click事件
     */
    private void setListItemClick() {
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data list; a null entry ends the tap.
                ConsumerEntity consumerEntity = listAdapter.getData().get(position);
                if (consumerEntity == null) {
                    return;
                }
                // The type string is compared with the literals "1" to "7"; for "2", for null or
                // for any other value a tap does nothing.
                if ("1".equals(type)) {
                    // 进入消费者详情
                    startActivity(MedicineConsumerDetailActivity.getIntent(mActivity, consumerEntity.getId()));
                } else if ("2".equals(type)) {
                    // 不做处理
                } else if ("3".equals(type)) {
                    // 发送推广消息并进入会话
                    RongMessageUtils.sendPromotionalMessage(consumerEntity.getId(), boutiqueBean, null);
                    // The promotional message is sent with the raw entity id, while the
                    // conversation target is the id converted by UiUtils.getConsumerId.
                    RouteUtils.routeToConversationActivity(mActivity, Conversation.ConversationType.PRIVATE, UiUtils.getConsumerId(consumerEntity.getId()));
                } else if ("4".equals(type)) {
                    // 选择药品类型
                    DrugTypeDialog dialog = DrugTypeDialog.getInstance("3", consumerEntity.getId());
                    dialog.show(getChildFragmentManager(), "dialog");
                } else if ("5".equals(type)) {
                    // 拍照处方
                    Intent it = TakePhotoPrescriptionActivity.getIntent(getContext(), consumerEntity.getId());
                    startActivity(it);
                } else if ("6".equals(type)) {
                    // 签署处方
                    //发消息
                    sendCustomMessage(UiUtils.getConsumerId(consumerEntity.getId()), messageBean, messageBean.getAgreementRpId());
                    RongIM.getInstance().startConversation(getContext(), Conversation.ConversationType.PRIVATE,
                            UiUtils.getConsumerId(consumerEntity.getId()), consumerEntity.getName());
                    //关闭当前界面
                    mActivity.finish();
                } else if ("7".equals(type)) {
                    // 发送问诊单消息
                    FormNotifyMessage notifyMessage = new FormNotifyMessage(formId);
                    // The message goes to the converted consumer id in a private conversation; the
                    // two strings are the push content and push data, and the null callback leaves
                    // the send result unobserved.
                    Message sendMessage = Message.obtain(UiUtils.getConsumerId(consumerEntity.getId()),
                            Conversation.ConversationType.PRIVATE, notifyMessage);
                    RongIM.getInstance().sendMessage(sendMessage, "问诊单消息", "问诊单消息", null);
                    RongIM.getInstance().startConversation(mActivity, Conversation.ConversationType.PRIVATE,
                            UiUtils.getConsumerId(consumerEntity.getId()), consumerEntity.getName());
                    //关闭当前界面
                    mActivity.finish();
                }

            }
        });

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Multi-select toggle: the flag on the entity decides whether its id is added to
                // or removed from the shared list, and the adapter's selection is kept in step.
                if (view == null) {
                    return;
                }
                //多选点击事件
                ConsumerEntity consumerEntity = listAdapter.getData().get(position);
                // For example, tapping an unchecked row sets ischecked to true, appends its id and
                // marks it selected; tapping it again clears the flag and removes the first
                // matching id.
                consumerEntity.setIschecked(!consumerEntity.ischecked);
                if (consumerEntity.ischecked) {
                    selectedConsumerIdList.add(consumerEntity.getId());
                    listAdapter.setSelectedId(consumerEntity.getId(), true);
                } else {
                    selectedConsumerIdList.remove(consumerEntity.getId());
                    listAdapter.setSelectedId(consumerEntity.getId(), false);
                }
                // Only the changed row is redrawn, not the whole list.
                listAdapter.notifyItemChanged(position);
                // The new checked state is reported only when the host is
                // AddOrDeleteGroupMemberActivity; other hosts see only the list change.
                if (getActivity() instanceof AddOrDeleteGroupMemberActivity) {
                    ((AddOrDeleteGroupMemberActivity) (getActivity())).refreshSelectedData(consumerEntity, consumerEntity.ischecked);
                }

            }
        });

    }

    private void refreshRongMessage(ListData<ConsumerEntity> tmpData) {
        if (tmpData != null && tmpData.list != null && tmpData.list.size() == 0) {
        }
    }

    /**
     * @param targetId
     * @param info
     * @param agreementRpId
     * @decrption 签署处方发送自定义消息
     */
    private static void sendCustomMessage(String targetId, PrescriptionRongMessageBean info, String agreementRpId) {
        // 定义一个消息
        TCMAgreementPrescriptionMessage rpTestMessage = new TCMAgreementPrescriptionMessage(info.getName(), info.getDrugCount(),
                info.getUsage(), agreementRpId, 5);

        // 通过 RongIM 的 sendMessage 函数，发送 rpTestMessage 消息。
        Message sendMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, rpTestMessage);
        // Builds the prescription message from the bean's name, drug count and usage plus the
        // agreement id, and sends it to targetId as a private message without a callback.
        RongIM.getInstance().sendMessage(sendMessage, "自定义消息", "自定义消息", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DoctorInfo doctorInfo) {
        // A DoctorInfo event makes a MedicineConsumerListActivity host run its initData again;
        // other hosts ignore it.
        if (getActivity() instanceof MedicineConsumerListActivity) {
            ((MedicineConsumerListActivity) getActivity()).initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserUpdateEvent event) {
        // Reloads the list with the current search key after a user change.
        refresh();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops any further events from reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
