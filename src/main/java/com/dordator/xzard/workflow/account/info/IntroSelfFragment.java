/*
 * Lets the user edit the self-introduction and skill text of the account held by AccountManager
 * and send both through DataRepository.updateHcp. onViewCreated fills the two editors from the
 * stored account and attaches callbacks that copy each edit into descText and skillText. The save
 * menu item reads only those two fields; on a zero status it posts an UpdateUserInfo event on the
 * default EventBus and closes the host activity. Two label views each open a read-only template
 * dialog.
 */
package com.dordator.xzard.workflow.account.info;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Action;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.home.service.UpdateUserInfo;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public final class IntroSelfFragment extends StyleFragment {
    public final static String TAG = IntroSelfFragment.class.getSimpleName();
    @BindView(R.id.introSelfText)
    EditText introSelfTextView;
    @BindView(R.id.virtueSelfText)
    EditText skillTextView;
    @BindView(R.id.finishIntro)
    TextView introductionView;
    @BindView(R.id.finishIntro1)
    TextView goodAtView;
    /**
     * Latest text of each editor, written only by the change callbacks set in onViewCreated. Both
     * start null, and the save handler checks these fields rather than reading the EditTexts.
     */
    private String descText;
    private String skillText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_self, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolBar(view, "个人简介");
        if (Apphelper.isTCM()) {
            goodAtView.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            introductionView.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
        }

        goodAtView.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                showBeGoodAtDialog();
            }
        });
        introductionView.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                showDialog();
            }
        });
        // These callbacks are attached before the stored text is put into the editors below, so
        // they receive whatever change events that prefill raises.
        UiUtils.doOnEditTextChange(introSelfTextView, new Action<String>() {
            @Override
            public void apply(String text) {
                descText = text;
            }
        });
        UiUtils.doOnEditTextChange(skillTextView, new Action<String>() {
            @Override
            public void apply(String text) {
                skillText = text;
            }
        });
        // When the account is null, both editors keep their layout text. A stored value is copied
        // only when it is non-empty, so a null or empty description or skill leaves its editor
        // untouched.
        UserEntity account = AccountManager.get().getAccount();
        if (account != null) {
            if (!TextUtils.isEmpty(account.getAccountDesc())) {
                introSelfTextView.setText(account.getAccountDesc());
            }
        }

        if (account != null) {
            if (!TextUtils.isEmpty(account.getAccountSkill())) {
                skillTextView.setText(account.getAccountSkill());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.save_item, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save) {
            // Both texts must be non-empty, and TextUtils.isEmpty treats null and "" alike. For
            // example, descText "abc" with skillText still null shows the toast and sends no
            // request.
            if (!TextUtils.isEmpty(descText) && !TextUtils.isEmpty(skillText)) {
                // The progress view shown here is hidden again in onSuccess and in onError.
                ViewUtils.showOrHideProgressView(getActivity(), true);
                // subscribeOn runs the request on the IO scheduler wherever it sits in the chain.
                // observeOn delivers the results on the main scheduler, so the views can be
                // touched there.
                DataRepository.getInstance().updateHcp(descText, skillText)
                        .observeOn(Platform.getMainSchedule())
                        .subscribeOn(Platform.getIOSchedule()).subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        IntroSelfFragment.this.disposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Response<Void> response) {
                        // Progress is hidden before the status check, so both the success branch
                        // and the error-status branch leave it hidden.
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // Status 0 is the only success case. The event tells subscribers to
                        // refresh user info, and the keyboard is hidden before the activity
                        // finishes.
                        if (response.status == 0) {
                            EventBus.getDefault().post(new UpdateUserInfo());
                            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // getView() returns null once the fragment's view is destroyed, and
                            // its window token is needed to hide the keyboard.
                            if (getView() != null) {
                                im.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                            }
                            getActivity().finish();
                        } else {
                            // On a non-zero status the server message is shown and the screen
                            // stays open with the user's text.
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
            } else {
                ToastUtils.show("内容不允许为空");
            }
            // The save item is consumed in both branches, so it does not reach the superclass
            // handler.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The dialog has no buttons, so it closes only by being cancelled, and nothing from it is
     * copied into the editor.
     */
    private void showDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("简介模版")
                .setMessage("1999年毕业于北大医学院，妇产可主治医师，就职于北京大学第三附属医院，15年临床经验，获得北京优秀专业医师表彰，发相关领域论文")
                .create().show();
    }

    private void showBeGoodAtDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("擅长模版")
                .setMessage("暂无模板")
                .create().show();
    }
}
