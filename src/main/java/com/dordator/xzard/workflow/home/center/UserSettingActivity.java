/*
 * Runs the settings screen. It shows the combined size of the app's internal cache and, when
 * external storage is mounted, the external cache, and it clears them on request before
 * recomputing the label. The exit and delete-account buttons each open a confirmation dialog whose
 * confirm callback calls the matching DataRepository request on the IO scheduler. On success the
 * main-thread observer opens the login page and finishes this activity. One onClick dispatches
 * every button by view id, including the one that opens AgreementActivity.
 */
package com.dordator.xzard.workflow.home.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dordator.base.common.dev.LogUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.dialog.NormalTipDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.zhibo.utils.JumpUtils;

import java.io.File;

/**
 * 设置页面
 */
public class UserSettingActivity extends StyleActivity implements View.OnClickListener {


    /**
     * Label showing the formatted cache size; it is assigned in onCreate before setCacheData first
     * reads it, and it is refreshed after each clear.
     */
    private TextView cacheData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        translucentStatus();

        initToolBar("设置");
        // In the TCM flavour the exit button only gets a different background; the click wiring
        // below is the same either way.
        if (Apphelper.isTCM()){
            findViewById(R.id.exit).setBackgroundResource(R.drawable.tcm_submit_button_bg);
        }

        cacheData = findViewById(R.id.cache_data);
        findViewById(R.id.clear_data).setOnClickListener(this);

        setCacheData();

        ((TextView) findViewById(R.id.version_value)).setText("4.7.6");
        findViewById(R.id.exit).setOnClickListener(this);
        findViewById(R.id.delete_account).setOnClickListener(this);
        findViewById(R.id.see_agreement).setOnClickListener(this);
    }

    /**
     * Writes the current cache size into cacheData; any exception from the size calculation is
     * logged and the previous text is left in place.
     */
    private void setCacheData() {
        try {
            cacheData.setText(getTotalCacheSize());
        }catch (Exception e){
            LogUtils.wtf(e);
        }
    }

    /**
     * 获取缓存大小
     */
    public String getTotalCacheSize() throws Exception {
        // The internal cache is always counted, while the external cache is counted only when the
        // storage state reports MEDIA_MOUNTED, so an unmounted card adds nothing.
        long cacheSize = getFolderSize(getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(getExternalCacheDir());
        }
        // Formatter turns the byte total into a short human-readable size string for the current
        // locale.
        return Formatter.formatFileSize(this, cacheSize);
    }

    /**
     * 获取指定文件夹内所有文件大小的和
     *
     * @param file file
     * @return size
     */
    public long getFolderSize(File file) throws Exception {
        // Sums file lengths depth-first: for a folder holding a 100-byte file and a subfolder with
        // a 50-byte file, the recursive call returns 50 and the total is 150. Any exception inside
        // the loop is printed and the size counted so far is returned, so a partial listing yields
        // a partial total instead of an error.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /*
     * 递归删除本地文件
     */
    private static boolean deleteDir(File dir) {
        // Deletes bottom-up: a directory's children go first because File.delete fails on a
        // non-empty directory. The first child that cannot be deleted makes the whole call return
        // false, leaving the remaining entries untouched. A null argument returns false.
        if (dir == null) {
            return false;
        }

        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // The toolbar's home arrow just closes the screen; other items fall through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick( View view) {
        if (view == null) return;

        if (view.getId() == R.id.clear_data) {
            // Removes the cache directories themselves along with their contents, then
            // recalculates the label so it reflects whatever could not be deleted.
            deleteDir(getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                deleteDir(getExternalCacheDir());
            }
            setCacheData();

        }else if (view.getId() == R.id.exit){
            showQuitDialog();
        }else if (view.getId() == R.id.delete_account){
            showDeleteAccountDialog();
        }else if (view.getId() == R.id.see_agreement){
            startActivity(new Intent(this,AgreementActivity.class));
        }
    }

    private void showDeleteAccountDialog() {
        // Nothing is deleted until the user confirms; cancelling closes the dialog without any
        // action.
        NormalTipDialog normalTipDialog = NormalTipDialog.getInstance(ResUtils.getString(R.string.dialog_delete_account_info), ResUtils.getString(R.string.dialog_delete_account_content),null);
        normalTipDialog.setDialogListener(new DialogResultListener() {
            @Override
            public void confirm() {
                deleteAccount();
            }

            @Override
            public void cancle() {

            }
        });
        normalTipDialog.show(getSupportFragmentManager(),"dialog");
    }

    private void showQuitDialog() {
        NormalTipDialog normalTipDialog = NormalTipDialog.getInstance(ResUtils.getString(R.string.dialog_quit_title), ResUtils.getString(R.string.dialog_quit_content),null);
        normalTipDialog.setDialogListener(new DialogResultListener() {
            @Override
            public void confirm() {
                logOut();
            }

            @Override
            public void cancle() {

            }
        });
        normalTipDialog.show(getSupportFragmentManager(),"dialog");
    }

    private void deleteAccount() {
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // which the navigation and finish() in onSuccess need. On failure the user stays on this
        // screen.
        DataRepository.getInstance().deleteLoginAccount().subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void aVoid, String message) {
                        JumpUtils.jumpLoginPage(UserSettingActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, Throwable t, String message) {

                    }
                });
    }

    private void logOut(){

        // Logout needs a stored account with a non-empty user id; without one the method returns
        // and nothing is sent.
        UserEntity accountuserEntity = AccountManager.get().getAccount();
        if (accountuserEntity == null || TextUtils.isEmpty(accountuserEntity.getUserId())){
            return;
        }

        String userId = accountuserEntity.getUserId();
        // A leading "H_" is stripped before the id is sent, so "H_1024" goes out as "1024" while
        // "1024" is sent unchanged.
        if (userId.startsWith("H_")){
            userId = userId.substring(2);
        }
        DataRepository.getInstance().logout(userId).subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void aVoid, String message) {
                        JumpUtils.jumpLoginPage(UserSettingActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, Throwable t, String message) {

                    }
                });

    }
}
