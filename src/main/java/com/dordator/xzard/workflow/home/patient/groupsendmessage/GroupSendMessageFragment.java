/*
 * Compose screen for a group message: it shows today's date, a character counter, a row of chosen
 * recipients and, when suggestions were passed, a panel that opens their detail. Recipients come
 * either from a preset consumer, which locks the selection, or from lists the member picker posts
 * on the default EventBus. Each update rebuilds the row and re-checks the send button. Sending
 * first checks any attached promotions with the server, and a non-null product list shows a dialog
 * instead of sending. Otherwise the message goes out and, one second after a zero status, the
 * screen opens the home screen or a private chat and finishes its activity.
 */
package com.dordator.xzard.workflow.home.patient.groupsendmessage;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.GroupMessageModel;
import com.dordator.xzard.data.models.CheckPromotionBean;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.MedicationSuggestBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workflow.wrapper.GroupSendProcedure;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.Observable;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GroupSendMessageFragment extends StyleFragment {

    public static final String EXTRA_CONSUMER = "extra_consumer";

    /**
     * Factory for the picker-driven case: there is no preset consumer, so the user chooses
     * recipients.
     */
    public static GroupSendMessageFragment getInstance(ArrayList<MedicationSuggestBean> list){
        return getInstance(list,null);
    }

    /**
     * Both values travel in the arguments Bundle, so onCreate can read them again when the
     * fragment is recreated; null values are stored as such.
     */
    public static GroupSendMessageFragment getInstance(ArrayList<MedicationSuggestBean> list, ConsumerEntity consumer){
        Bundle args = new Bundle();
        args.putParcelableArrayList("extra_suggestbeans",list);
        args.putParcelable(EXTRA_CONSUMER,consumer);
        GroupSendMessageFragment fragment = new GroupSendMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.time_txt)
    TextView time_txt;
    @BindView(R.id.text_listener_txt)
    TextView text_listener_txt;
    @BindView(R.id.send_edit)
    EditText send_edit;
    @BindView(R.id.suggestion_clt)
    ConstraintLayout suggestion_clt;
    @BindView(R.id.sends_llt)
    LinearLayout sends_llt;
    @BindView(R.id.send_btn)
    Button send_btn;

    /**
     * Current recipients. refreshData replaces the reference, so after a picker event this is the
     * list object that was posted.
     */
    List<ConsumerEntity> selectConsumers;
    List<MedicationSuggestBean> suggestBeans;

    /**
     * Non-null only for a preset recipient; it is then the sole selection and clickToSelect
     * ignores taps.
     */
    private ConsumerEntity consumer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        suggestBeans = getArguments().getParcelableArrayList("extra_suggestbeans");
        consumer = getArguments().getParcelable(EXTRA_CONSUMER);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_group_send,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registration lets onEventMainThread receive posted recipient lists; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initToolBar(view,"新建群发");
        // A null or empty suggestion list hides the panel, so clickSuggestion cannot be reached
        // without suggestions.
        if (suggestBeans == null || suggestBeans.isEmpty()){
            suggestion_clt.setVisibility(View.GONE);
        }
        // A fresh list each time the view is built. With a preset consumer it is filled at once,
        // and refreshData enables the button if text or suggestions allow.
        selectConsumers = new ArrayList<>();
        if (consumer != null){
            selectConsumers.add(consumer);
            refreshData(selectConsumers);
        }

        // Year-month-day of the device clock in the default time zone, shown once and not updated
        // while the screen stays open.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        time_txt.setText(formatter.format(date));

        send_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter text is the current length over a fixed 150, e.g. 12 characters shows
                // "12/150"; each edit also re-checks the send button.
                text_listener_txt.setText(s.length()+"/150");
                sendEnable();
            }
        });
    }

    /**
     * Until the first edit or selection runs this, the button keeps its state from the layout.
     */
    private void sendEnable(){
        // Needs at least one recipient, plus either text or a non-empty suggestion list. For
        // example, 2 recipients with empty text and 3 suggestions is enabled, while 0 recipients
        // is disabled whatever else is set.
        send_btn.setEnabled(selectConsumers.size() > 0 && (!TextUtils.isEmpty(send_edit.getText().toString())
                || (suggestBeans != null && !suggestBeans.isEmpty() )));
    }

    /**
     * Bus handler found by method name; it runs on the main thread and replaces the whole
     * selection with the posted list.
     */
    public void onEventMainThread(List<ConsumerEntity> list){
        refreshData(list);
    }

    /**
     * Clears and rebuilds the row from the list, so removed recipients disappear as well as new
     * ones appear.
     */
    private void refreshData(List<ConsumerEntity> list){
        this.selectConsumers = list;
        sendEnable();
        sends_llt.removeAllViews();
        for (ConsumerEntity consumerEntity : list) {
            sends_llt.addView(getSelectView(consumerEntity));
        }
    }

    private View getSelectView(ConsumerEntity consumerEntity){
        // Inflated against sends_llt for its layout params but not attached; the layout's root
        // must be a TextView for the cast below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_group_send_hor_item,sends_llt,false);
        TextView textView = (TextView) view;
        textView.setText(consumerEntity.getName());
        return view;
    }

    @OnClick({R.id.add_img,R.id.sends_llt})
    void clickToSelect(){
        // A preset recipient cannot be changed, so taps on the row or the add button do nothing.
        if (consumer != null) return;
        if (getActivity() instanceof GroupSendProcedure){
            ((GroupSendProcedure) getActivity()).GroupSendChooseMemberFragment(selectConsumers);
        }
    }

    @OnClick(R.id.send_btn)
    void clickToSend(){
        sendGroupMessage();
    }

    private void sendGroupMessage(){
        List<String> ids = new ArrayList<>();
        for (ConsumerEntity consumerEntity : selectConsumers) {
            // Consumers with an empty id still count for the button but are left out of the
            // request, so ids can be shorter than the selection.
            if (!TextUtils.isEmpty(consumerEntity.getId())) {
                ids.add(consumerEntity.getId());
            }
        }
        List<String> promotionIds = new ArrayList<>();
        List<MedicationSuggestBean> promotionBeans = suggestBeans;
        if (promotionBeans != null){
            for (MedicationSuggestBean promotionBean : promotionBeans) {
                promotionIds.add(promotionBean.id);
            }
        }
        // Without suggestions there is nothing to check, so the message goes straight out.
        if (promotionIds.isEmpty()){
            sendMessage(ids,promotionIds);
        }else {
            ViewUtils.showOrHideProgressView(getActivity(),true);
            // The check result decides whether to send; the subscription is kept in disposable
            // with the other requests.
            disposable.add(DataRepository.getInstance().checkPromotionsStatus(promotionIds)
                    .compose(Platform.rxSchedulerHelper())
                    .subscribe(when -> {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // No data or no product list means nothing blocks the promotions, so the
                        // send proceeds with the same ids.
                        if (when.data == null || when.data.products == null){
                            sendMessage(ids,promotionIds);
                        }else {
                            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                            // Numbers products from 1, one per line, so two products give "1.name
                            // spec" and "2.name spec". A non-null but empty list still reaches
                            // this dialog with an empty message, and no message is sent in this
                            // branch.
                            int i = 1;
                            for (CheckPromotionBean.ProductsBean product : when.data.products) {
                                stringBuilder.append(i+"."+product.name+" "+product.specification+"\n");
                                i++;
                            }
                            new AlertDialog.Builder(getContext())
                                    .setTitle(when.data.title)
                                    .setMessage(stringBuilder).setPositiveButton("确定",null).create().show();
                        }
                    },e -> {
                        // A failed check hides the progress view and hands the error to
                        // ErrorUtils; nothing is sent.
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }));
        }
    }

    private void sendMessage(List<String> ids, List<String> promotionIds){
        ViewUtils.showOrHideProgressView(getActivity(),true);
        // The request carries the edit text, which may be empty when only suggestions are sent,
        // plus the recipient ids and the promotion ids.
        GroupMessageModel model = new GroupMessageModel();
        model.setText(send_edit.getText().toString());
        model.setConsumerId(ids);
        model.setPromotions(promotionIds);
        disposable.add(DataRepository.getInstance().sendGroupMessage(model)
        .subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule()).subscribe(when -> {
            ViewUtils.showOrHideProgressView(getActivity(),false);
            // Only status 0 counts as accepted; any other status leaves the screen open with the
            // progress view hidden.
            if (when.status == 0){
                ToastUtils.show("消息发送中，请到聊天列表查看结果");
                // The one-second timer runs on the helper's schedulers before the screen is left.
                disposable.add(Observable.timer(1, TimeUnit.SECONDS).compose(Platform.rxSchedulerHelper())
                .subscribe(aLong -> {
                    // Several recipients open HomeActivity with position 2, while a single
                    // recipient opens a private chat with that id.
                    if (ids.size() > 1) {
                        //群发
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        intent.putExtra("extra_showposition", 2);
                        startActivity(intent);
                    } else if (ids.size() == 1) {
                        // The chat title is the name of the first selected consumer whose id
                        // matches, or null if none does.
                        String name = null;
                        for (ConsumerEntity consumerEntity : selectConsumers) {
                            if (ids.get(0).equals(consumerEntity.getId())) {
                                name = consumerEntity.getName();
                                break;
                            }
                        }
                        RongIM.getInstance().startConversation(getContext(), Conversation.ConversationType.PRIVATE,ids.get(0), name);
                    }
                    // The activity finishes after either branch, and also when ids is empty.
                    getActivity().finish();
                }));
            }
        },e ->{
            ViewUtils.showOrHideProgressView(getActivity(),false);
            ErrorUtils.doOnError(e);
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.suggestion_clt)
    void clickSuggestion(){
        // The detail push is only reachable through this activity; any other host just gets a back
        // press.
        if (getActivity() instanceof GroupSendMessageActivity) {
            ((GroupSendMessageActivity) getActivity()).goMedicationSuggestionDetailFragment((ArrayList<MedicationSuggestBean>) suggestBeans);
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first keeps only this menu. The click on the action view's TextView is
        // forwarded by hand because a custom action view takes the click instead of the menu item.
        menu.clear();
        inflater.inflate(R.menu.send_history_item,menu);
        MenuItem menuItem = menu.findItem(R.id.send_history);
        TextView send_history = (TextView) menuItem.getActionView().findViewById(R.id.tv_history);
        send_history.setText("群发历史");
        send_history.setOnClickListener(v -> onOptionsItemSelected(menuItem));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats this fragment as on top when the back stack is empty or the fragment at the index
        // equal to the back-stack count is a compose screen. This assumes one root fragment at
        // index 0 and one added fragment per entry. For example, a compose root plus pushed
        // history gives count 1, and index 1 is the history.
        if (getFragmentManager().getBackStackEntryCount() == 0 || getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()) instanceof GroupSendMessageFragment) {
            if (item.getItemId() == R.id.send_history) {
                if (getActivity() instanceof GroupSendProcedure){
                    ((GroupSendProcedure) getActivity()).goGroupSendMessageHistoryFragment();
                }
                // History is pushed through the host, and the click counts as handled.
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        }else {
            // 如果本框架不是当前显示的，那么当前显示哪个，就交给哪个处理。
            getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()).onOptionsItemSelected(item);
            // Forwarded clicks are reported as handled whatever the shown fragment returns.
            return true;
        }
    }
}
