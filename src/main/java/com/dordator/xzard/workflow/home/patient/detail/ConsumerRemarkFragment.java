/*
 * Lets the user edit a consumer's remark and start a chat with that consumer. The consumer comes
 * in as a Parcelable argument and is read in onViewCreated, which also fills the remark box. The
 * save menu item sends a non-empty remark to the server. On status 0 it updates the local entity,
 * posts a UserUpdateEvent on EventBus and navigates back. The message button calls queryChat and
 * opens the private chat whether that call succeeds or fails. It finishes the activity only on
 * success.
 */
package com.dordator.xzard.workflow.home.patient.detail;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.RemarkRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

/**
 * Each request's Disposable goes into the inherited disposable container in onSubscribe.
 */
public final class ConsumerRemarkFragment extends StyleFragment {

    /**
     * Public tag string for this fragment.
     */
    public static final String TAG = "ConsumerRemarkFragment";
    private static final String EXTRA_ENTRY = "EXTRA_ENTRY";

    /**
     * Set in onViewCreated; every later handler reads it, so none may run before the view is
     * created.
     */
    private ConsumerEntity consumerEntity;

    @BindView(R.id.remark)
    EditText remark;

    public static ConsumerRemarkFragment newInstance(ConsumerEntity consumerEntity) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ENTRY, consumerEntity);
        ConsumerRemarkFragment consumerRemarkFragment = new ConsumerRemarkFragment();
        consumerRemarkFragment.setArguments(args);
        return consumerRemarkFragment;
    }

    /**
     * Bound by the binding class to the view with this id through a debouncing listener.
     */
    @OnClick(2131297533)
    void sendMessage() {
        // An extra check through ClickUtils; when isNormalClick is false the click is ignored.
        if(ClickUtils.isNormalClick()){
            startPrivateChat();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consumer_remark, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The entity is taken from the arguments each time the view is created, so it shows the
        // remark passed in at creation.
        consumerEntity = getArguments().getParcelable(EXTRA_ENTRY);
        remark.setText(consumerEntity.getRemark());
    }

    private void startPrivateChat() {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        // subscribeOn acts on the source wherever it sits in the chain, so the call still runs on
        // the IO scheduler while results come back on the main thread.
        DataRepository.getInstance().queryChat(consumerEntity.getId())
                .observeOn(Platform.getMainSchedule())
                .subscribeOn(Platform.getIOSchedule())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<Void> voidResponse) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // The chat opens only after queryChat has completed.
                        RongIM.getInstance().startPrivateChat(getActivity(),consumerEntity.getId(), consumerEntity.getName());
                        // On success the hosting activity is closed after the chat opens.
                        getActivity().finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // A failed queryChat still opens the chat, but the activity stays open and
                        // no error is shown.
                        RongIM.getInstance().startPrivateChat(getActivity(),consumerEntity.getId(), consumerEntity.getName());
                    }
                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the save item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.save_item, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // Final so the callback below can store the exact text that was sent.
            final String remarkStr = remark.getText().toString();
            // An empty remark sends nothing and shows no message, but the item still counts as
            // handled.
            if (!TextUtils.isEmpty(remarkStr)) {
                ViewUtils.showOrHideProgressView(getActivity(), true);
                DataRepository.getInstance()
                        .updateRemark(consumerEntity.getId(), remarkStr)
                        .subscribeOn(Platform.getIOSchedule())
                        .observeOn(Platform.getMainSchedule())
                        .subscribe(new SingleObserver<Response<Void>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable.add(d);
                            }

                            @Override
                            public void onSuccess(Response<Void> voidResponse) {
                                ViewUtils.showOrHideProgressView(getActivity(), false);
                                // A response can arrive without error yet carry a non-zero status;
                                // only 0 is treated as saved.
                                if (voidResponse.status == 0) {
                                    ErrorUtils.toastError("更新成功");
                                    // The local entity is updated before the event is posted, so
                                    // subscribers receive the new remark.
                                    consumerEntity.setRemark(remarkStr);
                                    EventBus.getDefault().post(new UserUpdateEvent(consumerEntity));
                                    getActivity().onBackPressed();
                                } else {
                                    // A non-zero status shows the server's message and keeps the
                                    // user on the screen.
                                    ErrorUtils.toastError(voidResponse.message);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ViewUtils.showOrHideProgressView(getActivity(), false);
                                ErrorUtils.doOnError(e);
                            }
                        });
            }
            // Returning true marks the save item as handled whether or not a request was sent.
            return true;
        }
        // Any other menu item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
