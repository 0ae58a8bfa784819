/*
 * Screen for writing one text message and sending it as a group message to chosen consumers. A
 * list of consumers posted on EventBus replaces selectConsumers and redraws the strip of names.
 * The send button is enabled only while both that list and the text are non-empty. Sending posts a
 * GroupMessageModel through DataRepository on the IO scheduler; after a 200 response it waits one
 * second, opens the home screen or a private chat, and finishes. Leaving by back or by the toolbar
 * arrow asks for confirmation first.
 */
package com.dordator.xzard.workflow.home.patient.groupsendmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.GroupMessageModel;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.dialog.NormalTipDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;

import io.reactivex.Observable;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddGroupMessageActivity extends StyleActivity {
    public static final String EXTRA_SUGGESTBEANS = "extra_suggestbeans";
    public static final String EXTRA_CONSUMER = "extra_consumer";

    public static Intent getIntent(Context context) {
        return new Intent(context, AddGroupMessageActivity.class);
    }

    @BindView(R.id.sends_llt)
    LinearLayout sends_llt;
    @BindView(R.id.time_txt)
    TextView time_txt;
    @BindView(R.id.text_listener_txt)
    TextView text_listener_txt;
    @BindView(R.id.send_edit)
    EditText send_edit;
    @BindView(R.id.send_btn)
    Button send_btn;
    /**
     * Current recipients. It starts empty in onCreate, and each EventBus delivery replaces the
     * reference itself rather than copying the list.
     */
    List<ConsumerEntity> selectConsumers;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_new_group_send);
        super.onCreate(savedInstanceState);
        Toolbar toolbar = initToolBar("新建群发");
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showQuitTipDialog();

                }
            });
        }

        translucentStatus();
        // Registered here and unregistered in onDestroy, so recipient lists are received only
        // while this activity exists.
        EventBus.getDefault().register(this);
        if (Apphelper.isTCM()) {
            send_btn.setBackgroundResource(R.drawable.tcm_submit_button_bg);
        }
        selectConsumers = new ArrayList<>();
        // Shows the current date as year-month-day, using the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        time_txt.setText(format.format(new Date(System.currentTimeMillis())));
        send_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is the text length over a fixed 150, so typing 12 characters shows
                // 12/150. Re-checking the button on every edit keeps it in step with the text.
                text_listener_txt.setText(s.length() + "/" + 150);
                sendEnable();
            }
        });
    }

    private void showQuitTipDialog() {
        // Confirming finishes the activity; cancelling does nothing and the screen stays open.
        NormalTipDialog instance = NormalTipDialog.getInstance(null, ResUtils.getString(R.string.dialog_send_group_message), null);
        instance.setDialogListener(new DialogResultListener() {
            @Override
            public void confirm() {
                finish();
            }

            @Override
            public void cancle() {

            }
        });
        instance.show(getSupportFragmentManager(), "dialog");
    }


    @OnClick({R.id.sends_llt, R.id.sends_clt})
    void clickToSelect() {
        // Hands the selection screen a copy, so it gets the current recipients without sharing
        // this activity's list object.
        ArrayList<ConsumerEntity> list = new ArrayList<>();
        list.addAll(selectConsumers);
        startActivity(SelectConsumersActivity.getInstance(this, list));
    }

    @OnClick(R.id.send_btn)
    void clickToSend() {
        sendGroupMessage();
    }

    private void sendEnable() {
        // Whitespace-only text counts as non-empty, because TextUtils.isEmpty only tests for null
        // or zero length.
        send_btn.setEnabled(selectConsumers.size() > 0 && !TextUtils.isEmpty(send_edit.getText().toString()));
    }

    /**
     * Delivered on the main thread because refreshData rebuilds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<ConsumerEntity> list) {
        refreshData(list);
    }

    private void refreshData(List<ConsumerEntity> list) {
        selectConsumers = list;
        sendEnable();
        // The strip is cleared before re-adding, so repeated deliveries don't stack duplicate
        // names.
        sends_llt.removeAllViews();
        for (ConsumerEntity consumer : list) {
            View selectView = getSelectView(consumer);
            sends_llt.addView(selectView);
        }
    }

    private View getSelectView(ConsumerEntity consumer) {
        View inflate;
        if (Apphelper.isTCM()) {
            inflate = LayoutInflater.from(this).inflate(R.layout.tcm_layout_group_send_hor_item, sends_llt, false);
        } else {
            inflate = LayoutInflater.from(this).inflate(R.layout.layout_group_send_hor_item, sends_llt, false);

        }
        // The root view of both item layouts must be a TextView, or this cast throws.
        TextView nameView = (TextView) inflate;
        nameView.setText(consumer.getName());
        return inflate;
    }

    private void sendGroupMessage() {
        // Consumers with an empty id are left out, so ids can be shorter than selectConsumers. For
        // example, two selected consumers where one has an empty id give one id, which later takes
        // the private-chat branch.
        List<String> ids = new ArrayList<>();
        for (ConsumerEntity entity : selectConsumers) {
            if (!TextUtils.isEmpty(entity.getId())) {
                ids.add(entity.getId());
            }
        }
        sendMessage(ids, null);
    }


    /**
     * Linear search by id; returns null when no selected consumer has that id.
     */
    private String getConsumerName(String id) {
        for (ConsumerEntity consumer : selectConsumers) {
            if (id.equals(consumer.getId())) {
                return consumer.getName();
            }
        }
        return null;
    }

    private void sendMessage(List<String> ids, List<String> tags) {
        // The progress view is hidden in both the success and the error callback. A response whose
        // status is not 200 only hides it and leaves the screen open with no message.
        ViewUtils.showOrHideProgressView(this, true);
        GroupMessageModel model = new GroupMessageModel();
        model.setText(send_edit.getText().toString());
        model.setConsumerId(ids);
        // The request runs on the IO scheduler and the result comes back on the main thread, where
        // the views and navigation are handled.
        disposable.add(DataRepository.getInstance().sendGroupMessage(model)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(response -> {
                    ViewUtils.showOrHideProgressView(this, false);
                    if (response.status == 200) {
                        ToastUtils.show("消息发送中，请到聊天列表查看结果");
                        disposable.add(Observable.timer(1, TimeUnit.SECONDS)
                                .compose(Platform.rxSchedulerHelper())
                                .subscribe(
                                        aLong -> {
                                            // With several recipients it opens HomeActivity at
                                            // position 2. With one it opens a private chat named
                                            // after that consumer.
                                            if (ids.size() > 1) {
                                                Intent intent = new Intent(this, HomeActivity.class);
                                                intent.putExtra("extra_showposition", 2);
                                                startActivity(intent);
                                            } else if (ids.size() == 1) {
                                                RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, UiUtils.getConsumerId(ids.get(0)), getConsumerName(ids.get(0)));
                                            }
                                            // Runs for every count. With zero ids neither branch
                                            // above runs, so finishing is the only effect.
                                            finish();
                                        }
                                ));
                    }
                }, e -> {
                    ViewUtils.showOrHideProgressView(this, false);
                    ErrorUtils.doOnError(e);
                }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first prevents duplicate items if the menu is created again.
        menu.clear();
        getMenuInflater().inflate(R.menu.send_history_item, menu);
        MenuItem item = menu.findItem(R.id.send_history);
        View actionView = item.getActionView();
        TextView tvhistory = actionView.findViewById(R.id.tv_history);
        tvhistory.setText("群发历史");
        // A menu item with a custom action view doesn't send taps to onOptionsItemSelected on its
        // own, so the text view forwards them.
        tvhistory.setOnClickListener(view -> onOptionsItemSelected(item));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.send_history) {
            startActivity(new Intent(this, GroupSendMessageHistoryActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirm dialog as the toolbar arrow instead of closing right
        // away.
        showQuitTipDialog();
    }
}
