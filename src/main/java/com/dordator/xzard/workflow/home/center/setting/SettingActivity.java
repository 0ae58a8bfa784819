/*
 * Screen for changing the password. Two text fields feed the current and new password into fields,
 * and submit stays enabled only while both are non-empty. A click sends both to the repository's
 * password update on an IO thread, and the result arrives on the main thread, where the progress
 * view is hidden. The screen then closes on status 0 or toasts the server message. Every
 * subscription is kept in one CompositeDisposable, which onDestroy clears.
 */
package com.dordator.xzard.workflow.home.center.setting;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ModifyPwdRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Action;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.utilities.UiUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class SettingActivity extends StyleActivity {
    /**
     * Created in onCreate before any request can start, and cleared in onDestroy.
     */
    private CompositeDisposable disposable;

    private ActionBar actionBar;

    private Button submit;

    /**
     * The latest text of each field, null until the user first types; validateValue treats null
     * the same as an empty string.
     */
    private String currentPwd, modifyPwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposable = new CompositeDisposable();
        setContentView(R.layout.activity_setting);

        translucentStatus();
        initToolBar("修改密码");

        // These locals shadow the String fields of the same name, which is why the callbacks below
        // write through SettingActivity.this.
        EditText currentPwd = findViewById(R.id.currentPwd);
        EditText newPwd = findViewById(R.id.newPwd);
        submit = findViewById(R.id.submit);

        UiUtils.doOnEditTextChange(currentPwd, new Action<String>() {
            @Override
            public void apply(String s) {
                SettingActivity.this.currentPwd = s;
                validateValue();
            }
        });
        UiUtils.doOnEditTextChange(newPwd, new Action<String>() {
            @Override
            public void apply(String s) {
                SettingActivity.this.modifyPwd = s;
                validateValue();
            }
        });
        submit.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                // The progress view stays visible until one of the two observer callbacks below
                // hides it.
                ViewUtils.showOrHideProgressView(SettingActivity.this, true);
                DataRepository.getInstance()
                        .updatePwd(new ModifyPwdRequest(SettingActivity.this.currentPwd, SettingActivity.this.modifyPwd))
                        .subscribeOn(Platform.getIOSchedule())
                        .observeOn(Platform.getMainSchedule())
                        .subscribe(new SingleObserver<Response<Void>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable.add(d);
                            }

                            @Override
                            public void onSuccess(Response<Void> response) {
                                ViewUtils.showOrHideProgressView(SettingActivity.this, false);
                                // Status 0 counts as success and closes the screen; any other
                                // status keeps the user here and shows the returned message.
                                if (response.status == 0) {
                                    finish();
                                }else {
                                    ErrorUtils.toastError(response.message);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ViewUtils.showOrHideProgressView(SettingActivity.this, false);
                                ErrorUtils.doOnError(e);
                            }
                        });
            }
        });
    }

    private void validateValue() {
        // Example: with current "abc" and the new password still null, flag is true and submit is
        // disabled; once both fields have text it is enabled.
        boolean flag = TextUtils.isEmpty(currentPwd) || TextUtils.isEmpty(modifyPwd);
        submit.setEnabled(!flag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clearing drops any request still in flight, so its callbacks cannot touch this activity
        // after it is destroyed.
        disposable.clear();
        super.onDestroy();
    }
}
