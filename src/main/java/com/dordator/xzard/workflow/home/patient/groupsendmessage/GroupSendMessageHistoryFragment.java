/*
 * Shows a paged list of past group messages, each row listing its recipients in a horizontal inner
 * list, with actions to view all recipients, resend the text, and open the promotions attached to
 * it. Loading and paging are run by RecyViewFragment, which calls createDataOb with its own page
 * and pageSize. A resend goes from the row's confirm dialog through checkPromotions to
 * sendGroupMessage, which posts the message and then either opens the home screen or a private
 * chat before finishing the host activity. Each request is added to the shared disposable and
 * shows the progress view until it succeeds or fails.
 */
package com.dordator.xzard.workflow.home.patient.groupsendmessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CheckPromotionBean;
import com.dordator.xzard.data.models.GroupMessageModel;
import com.dordator.xzard.data.models.GroupSendMsgBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workflow.home.center.medicationsuggestion.HistoryPersionActivity;
import com.dordator.xzard.workflow.wrapper.MedicationSuggestionProcedure;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;

import io.reactivex.Observable;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 历史群发
 */
public class GroupSendMessageHistoryFragment extends RecyViewFragment<GroupSendMsgBean> {


    //查询列表
    @Override
    protected Observable<Response<ListData<GroupSendMsgBean>>> createDataOb() {
        // page and pageSize are inherited fields, so the base class decides which page is fetched
        // on refresh and load-more.
        return DataRepository.getInstance().queryGroupMsgHistory(page, pageSize);
    }

    @Override
    protected BaseQuickAdapter<GroupSendMsgBean, BaseViewHolder> getAdapter() {
        // Each history row hosts its own inner RecyclerView of recipient names, so the outer
        // adapter must set up or refresh that inner list on every bind.
        return new BaseQuickAdapter<GroupSendMsgBean, BaseViewHolder>(R.layout.layout_send_msg_history_rec_item) {

            @Override
            protected void convert(BaseViewHolder helper, GroupSendMsgBean item) {
                RecyclerView rec_view = helper.getView(R.id.rv_names);
                // Row views are recycled, so the layout manager is created only the first time
                // this view holder is bound and reused afterwards.
                RecyclerView.LayoutManager layoutManager1 = rec_view.getLayoutManager();
                if (layoutManager1 == null) {
                    rec_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                }
                // The inner adapter is likewise built once per view holder; on later binds the
                // else branch swaps in this row's consumers with setNewData, so a recycled row
                // never shows the previous row's names.
                if (rec_view.getAdapter() == null) {
                    rec_view.setAdapter(new BaseQuickAdapter<GroupSendMsgBean.ToBean, BaseViewHolder>(R.layout.layout_history_name_rv_item, item.consumer) {
                        @Override
                        protected void convert(BaseViewHolder helper, GroupSendMsgBean.ToBean item) {
                            helper.setText(R.id.name_txt, item.name);
                        }
                    });
                } else {
                    ((BaseQuickAdapter) rec_view.getAdapter()).setNewData(item.consumer);
                }
                helper.getView(R.id.iv_arrow_ids).setOnClickListener(v -> {
                    // The arrow hands the row's whole recipient list to the detail screen, since
                    // the inner list may not fit every name in view.
                    startActivity(HistoryPersionActivity.Companion.getIntent(getActivity(), (ArrayList<GroupSendMsgBean.ToBean>) item.consumer));
                });
                helper.setText(R.id.time_txt, item.date).
                        setText(R.id.msg_txt, item.text);
                helper.getView(R.id.send_msg_txt).setOnClickListener(v -> {
                    // Resending asks for confirmation first; only the positive button triggers a
                    // send.
                    new AlertDialog.Builder(getActivity()).setMessage("确认再次发送？").setPositiveButton("确定", (dialog, which) -> {
                        // Promotions are passed as null, so checkPromotions skips the status check
                        // and goes straight to sendGroupMessage.
                        checkPromotions(item.text, item.consumer, null);
                        dialog.dismiss();
                    }).setNegativeButton("取消", null).create().show();
                });
                // setGone shows the view when the flag is true, so the suggestion button and its
                // divider appear only when the row has a non-empty promotions list.
                helper.setGone(R.id.suggestion_txt, item.promotions != null && !item.promotions.isEmpty()).setGone(R.id.center_view, item.promotions != null && !item.promotions.isEmpty());
                helper.getView(R.id.suggestion_txt).setOnClickListener(v -> {
                    // Promotions are fetched by the row's massMessageId rather than taken from
                    // item.promotions.
                    queryPromotions(item.massMessageId);
                });
                // The TCM theme recolors both action texts; other themes keep the layout's colors.
                if (Apphelper.isTCM()) {
                    TextView suggestion_txt = helper.getView(R.id.suggestion_txt);
                    TextView send_msg_txt = helper.getView(R.id.send_msg_txt);
                    suggestion_txt.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
                    send_msg_txt.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
                }
            }
        };
    }

    /**
     * With a non-empty promotions list the server is asked about their status first, and the send
     * goes ahead only when the reply has no data or no product list; a null or empty list sends at
     * once. When products come back, they are shown in a dialog instead and nothing is sent.
     */
    private void checkPromotions(String text, List<GroupSendMsgBean.ToBean> info, List<String> promotions) {
        if (promotions != null && !promotions.isEmpty()) {
            ViewUtils.showOrHideProgressView(getActivity(), true);
            disposable.add(DataRepository.getInstance().checkPromotionsStatus(promotions).
                    compose(Platform.rxSchedulerHelper()).
                    subscribe(checkPromotionBeanResponse -> {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        if (checkPromotionBeanResponse.data == null || checkPromotionBeanResponse.data.products == null) {
                            sendGroupMessage(text, info, promotions);
                        } else {
                            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                            int index = 1;
                            // Builds a numbered list, one product per line: two products A and B
                            // give "1.A specA\n2.B specB\n".
                            for (CheckPromotionBean.ProductsBean model : checkPromotionBeanResponse.data.products) {
                                stringBuilder.append(index + "." + model.name + " " + model.specification + "\n");
                                index++;
                            }
                            // The dialog only informs: its button has no action, so the user must
                            // send again after dealing with the listed products.
                            new AlertDialog.Builder(getContext()).
                                    setTitle(checkPromotionBeanResponse.data.title).
                                    setMessage(stringBuilder).
                                    setPositiveButton("确定", null).
                                    create().show();
                        }
                    }, throwable -> {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(throwable);
                    }));
        } else {
            sendGroupMessage(text, info, promotions);
        }
    }


    /**
     * Collects recipient ids, posts the text to them, and on status 200 navigates away; any other
     * status only hides the progress view, without a message.
     */
    private void sendGroupMessage(String text, List<GroupSendMsgBean.ToBean> info, List<String> promotions) {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        List<String> selectConsumer = new ArrayList<>();
        for (GroupSendMsgBean.ToBean consumerEntity1 : info) {
            // Recipients with a null or empty id are skipped, so selectConsumer can be shorter
            // than info, or empty.
            if (!TextUtils.isEmpty(consumerEntity1.id)) {
                selectConsumer.add(consumerEntity1.id);
            }
        }
        GroupMessageModel messageModel = new GroupMessageModel();
        messageModel.setConsumerId(selectConsumer);
        messageModel.setText(text);
        disposable.add(DataRepository.getInstance().sendGroupMessage(messageModel).subscribeOn(Platform.getIOSchedule()).
                observeOn(Platform.getMainSchedule()).subscribe(commonReponseResponse -> {
            ViewUtils.showOrHideProgressView(getActivity(), false);
            if (commonReponseResponse.status == 200) {
                //跳转聊天页面
                if (info.size() > 1) {
                    ToastUtils.show("消息发送中，请到聊天列表查看结果");
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.putExtra("extra_showposition", 2);
                    startActivity(intent);
                } else if (!selectConsumer.isEmpty()) {
                    RongIM.getInstance().startConversation(getContext(),
                            Conversation.ConversationType.PRIVATE, UiUtils.getConsumerId(selectConsumer.get(0)), info.get(0).name);
                }
                // The host activity is finished after any successful send, whichever branch ran.
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        }, throwable -> {
            ViewUtils.showOrHideProgressView(getActivity(), false);
            ErrorUtils.doOnError(throwable);
        }));
    }


    /**
     * Fetches the promotions of one mass message and, on status 0, hands them to the host activity
     * for the detail screen; if the host is not a MedicationSuggestionProcedure, or the status
     * differs, nothing is shown.
     */
    private void queryPromotions(String messageId) {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        disposable.add(DataRepository.getInstance().queryPromotions(messageId).subscribeOn(Platform.getIOSchedule()).
                observeOn(Platform.getMainSchedule()).subscribe(response -> {
            ViewUtils.showOrHideProgressView(getActivity(), false);
            if (response.status == 0 && getActivity() instanceof MedicationSuggestionProcedure) {
                ((MedicationSuggestionProcedure) getActivity()).goMedicationSuggestionDetailFragment((ArrayList) response.data);
            }
        }, throwable -> {
            ViewUtils.showOrHideProgressView(getActivity(), false);
            ErrorUtils.doOnError(throwable);
        }));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets this screen's toolbar title, once the base class has built the view.
        initToolBar(view, "历史群发");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clearing the menu after the super call removes any items added before it, so this screen
        // shows no toolbar actions.
        menu.clear();
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.fragment_title_swip_rec;
    }


    @Override
    protected boolean isAddEmptyView() {
        // Enables the base class's empty view when the list has no rows.
        return true;
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        // The base class sets the default empty image first; the TCM theme then replaces it.
        if (Apphelper.isTCM()) {
            imageView.setImageResource(R.mipmap.tcm_no_data_icon);
        }
    }
}
