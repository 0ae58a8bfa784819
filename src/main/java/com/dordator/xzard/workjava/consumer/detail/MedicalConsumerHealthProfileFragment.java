/*
 * Shows a consumer's profile header above a paged record list. The header holds basic details,
 * health fields, a remark and a grid of health-file photos. The list shows prescription records,
 * or in TCM builds either prescription or form records. The `type` field decides both which
 * request createDataOb sends and which adapter getAdapter builds, and the two tab taps change it,
 * rebuild the list and reload it. Header data comes in through the public updateView, which caches
 * the entity for later clicks and dialogs. Event bus messages and the edit screen's result trigger
 * reloads.
 */
package com.dordator.xzard.workjava.consumer.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMRecordListBean;
import com.dordator.xzard.data.models.eventmessage.EventBusMessage;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.share.WechatHelper;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workflow.home.patient.detail.PhotoBrowseActivity;
import com.dordator.xzard.workflow.home.service.medicine.imrp.RpDetailActivity;
import com.dordator.xzard.workjava.form.adapter.ConsumerFormListAdapter;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.tcm.home.adapter.TCMPatientRecordAdapter;
import com.dordator.xzard.workjava.tcm.onlineprescription.adapter.TakePhotoPrescriptionAdapter;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.DrugTypeDialog;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.Observable;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消费者详情-档案页面
 */

public class MedicalConsumerHealthProfileFragment extends RecyViewFragment<TCMRecordListBean> implements View.OnClickListener {

    /**
     * These header labels stay null until initHeadView runs, and updateView checks some of them
     * before writing.
     */
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvSex;
    private TextView tvAge;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvBlood;
    private TextView tvHabit;
    private TextView tvAllergy;
    private TextView tvHistory;
    private TextView tvReamrk;
    //用户Id
    private String consumerId;
    //设置备注弹框使用参数
    private ConsumerEntity consumerEntity;
    /**
     * The grid and its adapter are set up in initPictureRecyclerView, and updateView later fills
     * them from the entity's health files.
     */
    private RecyclerView pictureRecyclerView;
    private TakePhotoPrescriptionAdapter takePhotoAdapter;
    private TextView tvImageCount;
    private ImageView ivEmrLogo;
    private TextView tvImageTitle;
    private TextView tvTcmList;
    private TextView tvFormList;
    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    /**
     * `type` starts at TCM, so the first list shown is prescription records. Only the TCM-build
     * tab clicks in onClick ever change it.
     */
    private static final String FORM = "form";
    private static final String TCM = "tcm";
    private String type = TCM;

    /**
     * The id travels in the fragment arguments so that initView can read it back under the same
     * "consumerId" key.
     */
    public static MedicalConsumerHealthProfileFragment getInstance(String consumerId) {
        MedicalConsumerHealthProfileFragment fragment = new MedicalConsumerHealthProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("consumerId", consumerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Non-TCM builds always request prescription records. TCM builds follow `type`; for example,
     * after the form tab is tapped, type is FORM and queryConsumerFormList is used. `page` comes
     * from the base list fragment.
     */
    @Override
    protected Observable<Response<ListData<TCMRecordListBean>>> createDataOb() {

        if (Apphelper.isTCM()) {
            if (TCM.equals(type)) {
                return DataRepository.getInstance().getPatientPrescriptionRecordList(consumerId, page);
            } else {
                return DataRepository.getInstance().queryConsumerFormList(consumerId, page);
            }
        } else {
            return DataRepository.getInstance().getPatientPrescriptionRecordList(consumerId, page);
        }
    }

    /**
     * The branches here must mirror createDataOb so that the adapter matches the rows being
     * loaded. Each call builds a new adapter with an empty list.
     */
    @Override
    protected BaseQuickAdapter<TCMRecordListBean, BaseViewHolder> getAdapter() {
        if (Apphelper.isTCM()) {
            if (TCM.equals(type)) {
                return new TCMPatientRecordAdapter(getContext(), R.layout.patient_prescription_record_list_item_layout, new ArrayList<>(), consumerId);
            } else {
                return new ConsumerFormListAdapter(getContext(), R.layout.consumer_form_list_item_layout, new ArrayList<>());
            }
        } else {
            return new TCMPatientRecordAdapter(getContext(), R.layout.patient_prescription_record_list_item_layout, new ArrayList<>(), consumerId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription tied to the
        // fragment's own lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //收到标记为1或2的事件且当前为处方列表时刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessage message) {
        // In non-TCM builds the tabs get no listeners, so `type` stays TCM and these tags always
        // trigger a reload.
        if (message.getTag() == 1 || message.getTag() == 2) {
            if (TCM.equals(type)) {
                refresh();
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Without arguments there is no id and the header views are never looked up, so later
        // updateView calls stop at their view check.
        if (getArguments() == null) {
            return;
        }

        consumerId = getArguments().getString("consumerId");
        initHeadView(view);
        // The picture adapter must exist before updateView runs, because updateView hands the
        // health files to takePhotoAdapter.
        initPictureRecyclerView();
        // A detail that arrived before the views existed is shown now.
        updateView(consumerEntity);
    }

    @Override
    protected boolean isResumeRefresh() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the first page of whichever list `type` currently selects.
        refresh();
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.tcm_consumer_profile_layout;
    }

    private void initHeadView(View view) {
        if (view == null) {
            return;
        }

        tvName = view.findViewById(R.id.consumer_name);
        tvPhone = view.findViewById(R.id.tv_phone);
        tvSex = view.findViewById(R.id.tv_sex);
        tvAge = view.findViewById(R.id.tv_age);
        tvReamrk = view.findViewById(R.id.tv_remark);
        tvHeight = view.findViewById(R.id.tv_self_height);
        tvWeight = view.findViewById(R.id.tv_weight);
        tvBlood = view.findViewById(R.id.tv_blood);
        tvHabit = view.findViewById(R.id.tv_life_habits);
        tvAllergy = view.findViewById(R.id.tv_allergy);
        tvHistory = view.findViewById(R.id.tv_history);
        pictureRecyclerView = view.findViewById(R.id.take_image_recycler);
        tvImageCount = view.findViewById(R.id.tv_picture_count);

        // Every button and text link below routes its taps to this fragment's onClick.
        Button openRp = view.findViewById(R.id.online_open_rp);
        openRp.setOnClickListener(this);

        Button startChat = view.findViewById(R.id.start_chat);
        startChat.setOnClickListener(this);

        TextView editRemark = view.findViewById(R.id.edit_remark);
        editRemark.setOnClickListener(this);

        TextView tvEdit = view.findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(this);

        TextView tvDetail = view.findViewById(R.id.tv_detail);
        tvDetail.setOnClickListener(this);

        ivEmrLogo = view.findViewById(R.id.take_image);
        tvImageTitle = view.findViewById(R.id.take_image_title);

        tvTcmList = view.findViewById(R.id.tv_tcm_list);
        tvFormList = view.findViewById(R.id.tv_form_list);

        // Only TCM builds can switch to the form list, because only they get tab listeners and a
        // visible form tab.
        if (Apphelper.isTCM()) {
            tvFormList.setOnClickListener(this);
            tvTcmList.setOnClickListener(this);
            ViewUitls.setViewVisible(tvFormList, true);
        } else {
            ViewUitls.setViewVisible(tvFormList, false);
        }

        ivOne = view.findViewById(R.id.image_one);
        ivTwo = view.findViewById(R.id.image_two);
        ivThree = view.findViewById(R.id.image_three);
        View lineView = view.findViewById(R.id.line_view);
        // TCM builds swap the section icons and recolour the links, buttons and divider in the
        // same red theme.
        if (Apphelper.isTCM()) {
            ivOne.setImageResource(R.mipmap.tcm_life_xiguan);
            ivTwo.setImageResource(R.mipmap.tcm_guomin);
            ivThree.setImageResource(R.mipmap.tcm_bingli);
            ivEmrLogo.setImageResource(R.mipmap.tcm_emr_image);
            editRemark.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            tvEdit.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            tvDetail.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            openRp.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
            startChat.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
            lineView.setBackgroundColor(ResUtils.getColor(R.color.color_c53a3b));
        }
    }

    private void initPictureRecyclerView() {
        // Photos are shown four per row, and the delete icon is hidden so the grid is view-only.
        GridLayoutManager mManager = new GridLayoutManager(mActivity, 4);
        pictureRecyclerView.setLayoutManager(mManager);
        takePhotoAdapter = new TakePhotoPrescriptionAdapter(mActivity, R.layout.tcmonline_picture_item_layout, new ArrayList<>());
        takePhotoAdapter.setShowDeleteIcon(false);
        pictureRecyclerView.setAdapter(takePhotoAdapter);

        takePhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the image itself open the browser, which receives the whole photo
                // list and the tapped index.
                if (view.getId() == R.id.iv_image) {
                    Intent intent = PhotoBrowseActivity.getIntent(mActivity, takePhotoAdapter.getData(), position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The entity and its consumerId are cached before any view check, so an entity delivered early
     * is not lost. Only the first four labels are checked; the rest are assumed to be found
     * together with them in initHeadView.
     */
    public void updateView(ConsumerEntity consumerEntity) {
        if (consumerEntity == null) {
            return;
        }

        this.consumerEntity = consumerEntity;
        consumerId = consumerEntity.getConsumerId();

        if (tvName == null || tvPhone == null || tvSex == null || tvAge == null) {
            return;
        }

        tvName.setText(getString(consumerEntity.getName()));
        tvPhone.setText(getString(consumerEntity.phone));
        tvSex.setText(getString(consumerEntity.getSex()));
        // Age is printed as a number without a placeholder, so an age of 0 shows "0".
        tvAge.setText(String.valueOf(consumerEntity.getAge()));

        // A missing height shows "--"; otherwise the unit is appended, so "170" becomes "170cm".
        // Weight works the same way with "kg".
        if (TextUtils.isEmpty(consumerEntity.getHeight())) {
            tvHeight.setText("--");
        } else {
            tvHeight.setText(consumerEntity.getHeight() + "cm");
        }

        if (TextUtils.isEmpty(consumerEntity.getWeight())) {
            tvWeight.setText("--");
        } else {
            tvWeight.setText(consumerEntity.getWeight() + "kg");
        }

        // Blood type uses the "--" placeholder, while the three description fields fall back to
        // "无" instead.
        tvBlood.setText(getString(consumerEntity.getBlood()));
        tvHabit.setText(getStringSecond(consumerEntity.getUnhealthDesc()));
        tvAllergy.setText(getStringSecond(consumerEntity.getAllergiesDesc()));
        tvHistory.setText(getStringSecond(consumerEntity.getMedicalHistoryDesc()));
        setRemark(consumerEntity.getRemark());

        // A null or empty file list hides the grid and shows a zero count. Otherwise the count
        // text comes from getHealthFileCount, not from the list size.
        if (consumerEntity.getHealthFiles() == null || consumerEntity.getHealthFiles().size() == 0) {
            ViewUitls.setViewVisible(pictureRecyclerView, false);
            tvImageCount.setText("共0张");
        } else {
            ViewUitls.setViewVisible(pictureRecyclerView, true);
            takePhotoAdapter.setNewData(consumerEntity.getHealthFiles());
            tvImageCount.setText("共" + consumerEntity.getHealthFileCount() + "张");
        }
    }

    //仅仅是备注
    private void setRemark(String remark) {
        // An empty remark clears the label. Otherwise the remark is passed as the argument to the
        // pay_state string format.
        if (TextUtils.isEmpty(remark)) {
            tvReamrk.setText("");
        } else {
            tvReamrk.setText(String.format(ResUtils.getString(R.string.pay_state), remark));
        }
    }

    /**
     * This overload takes a String rather than a resource id. It turns a null or empty value into
     * the "--" placeholder.
     */
    private String getString(String string) {
        return TextUtils.isEmpty(string) ? "--" : string;
    }

    /**
     * Same pattern as getString, but with "无" as the placeholder for empty descriptions.
     */
    private String getStringSecond(String string) {
        return TextUtils.isEmpty(string) ? "无" : string;
    }

    @Override
    public void onClick(View v) {

        // All taps are ignored until updateView has supplied an entity, including the tab
        // switches.
        if (v == null || consumerEntity == null) {
            return;
        }

        if (v.getId() == R.id.online_open_rp) {
            if (Apphelper.isTCM()) {
                // The TCM dialog receives the entity's getId value, whereas the non-TCM
                // prescription screen receives consumerId.
                DrugTypeDialog.getInstance("3", consumerEntity.getId()).show(getChildFragmentManager(), "dialog");
            } else {
                startActivity(RpDetailActivity.getIntent(mActivity, null, null, consumerId, null, null, true, true));
            }
        } else if (v.getId() == R.id.start_chat) {
            startPrivateChat(consumerEntity);
        } else if (v.getId() == R.id.edit_remark) {
            //设置备注弹框
            showRemarkDialog();
        } else if (v.getId() == R.id.tv_edit) {
            //编辑信息
            startActivityForResult(EditSelfInfoActivity.getInstance(getContext(), consumerEntity), 1000);
        } else if (v.getId() == R.id.tv_detail) {
            //在小程序中查看用户档案信息
            String path = String.format("/healthRecord/index/index?consumerId=%s&&wechatUser=%s&&myPerscribe=1",
                    consumerEntity.getConsumerId(), consumerEntity.getWechatUser());
            // The mini-program path carries the entity's consumerId and wechatUser as query
            // values.
            WechatHelper.getInstance().jumpXiaoChengXu(mActivity, path);
        } else if (v.getId() == R.id.tv_tcm_list) {
            // The chosen tab is drawn darker at 18sp and the other dimmer at 16sp.
            // initRecyclerView must run before refresh so that getAdapter builds the adapter for
            // the new type before createDataOb loads the matching rows.
            type = TCM;
            tvTcmList.setTextColor(ResUtils.getColor(R.color.color_333333));
            tvTcmList.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvFormList.setTextColor(ResUtils.getColor(R.color.color_999999));
            tvFormList.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            initRecyclerView();
            refresh();
        } else if (v.getId() == R.id.tv_form_list) {
            // Mirror of the tab branch above with the roles of the two tabs swapped.
            type = FORM;
            tvTcmList.setTextColor(ResUtils.getColor(R.color.color_999999));
            tvTcmList.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvFormList.setTextColor(ResUtils.getColor(R.color.color_333333));
            tvFormList.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            initRecyclerView();
            refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit that returns data counts. The host is asked to query the consumer
        // detail again, and nothing happens if a different activity hosts this fragment.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            if (getActivity() instanceof MedicineConsumerDetailActivity) {
                ((MedicineConsumerDetailActivity) getActivity()).queryConsumerDetail(false);
            }
        }
    }

    //编辑备注弹框
    private void showRemarkDialog() {

        if (consumerEntity == null) {
            return;
        }

        // The dialog is built from the cached entity, so it starts from the latest remark stored
        // by the listener below.
        EditRemarkDialog remarkDialog = EditRemarkDialog.getInstance(consumerEntity);
        remarkDialog.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String remark) {
                // Updating the cached entity keeps it in step with the label, so the next dialog
                // opens with the new remark.
                if (consumerEntity != null) {
                    consumerEntity.setRemark(remark);
                }
                setRemark(remark);
            }
        });
        remarkDialog.show(getChildFragmentManager(), "dialog");
    }

    //跳转聊天界面
    private void startPrivateChat(ConsumerEntity consumerEntity) {

        if (consumerEntity == null) {
            return;
        }

        // The chat target id is whatever UiUtils.getConsumerId returns for the consumer's id.
        RouteUtils.routeToConversationActivity(mActivity, Conversation.ConversationType.PRIVATE,
                UiUtils.getConsumerId(consumerEntity.getConsumerId()));
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    @Override
    protected void dealEmptyImageView(ImageView ivEmptyImage) {
        super.dealEmptyImageView(ivEmptyImage);
        // The base class sets the empty image first, and TCM builds then replace it with their own
        // icon.
        if (Apphelper.isTCM()) {
            ivEmptyImage.setImageResource(R.mipmap.tcm_no_record_icon);
        }
    }
}
