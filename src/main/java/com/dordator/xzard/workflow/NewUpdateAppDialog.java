/*
 * Non-cancellable dialog that shows an available app update, downloads the APK into the cache
 * directory on its own thread pool, then installs it. The right button first starts the download.
 * HttpFileListener callbacks, posted onto the UI thread, move the progress views and then either
 * switch the button to install mode through isOK and apk or bring the buttons back for another
 * try. Installing checks that the archive carries this app's package name and the same signing
 * certificates, asks for the unknown-sources permission from API 26, then hands the file to the
 * system installer. setUpdateBean must be called before the views are set up.
 */
package com.dordator.xzard.workflow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.FileProvider;

import com.tencent.liteav.demo.beauty.download.HttpFileHelper;
import com.tencent.liteav.demo.beauty.download.HttpFileListener;
import com.dordator.base.common.util.FileUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.UpdateBean;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NewUpdateAppDialog extends BaseDialogFragment {
    private static final String TAG = "NewUpdateAppDialog";
    private TextView versionInfoView, updateInfoView, progressView;
    private Button btnLeft, btnRight;
    private ProgressBar progressBar;
    private UpdateBean updateBean;
    private Group groupView;
    private OnFuncClickListener onFuncClickListener;
    /**
     * Downloaded package; it is set only on the UI thread, together with isOK.
     */
    private File apk;
    /**
     * False means the right button downloads and true means it installs apk; it goes back to false
     * when verification fails, so the next tap downloads again.
     */
    private boolean isOK = false;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * One thread more than the processor count; for example, 8 cores give 9 threads.
     */
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    /**
     * Created lazily by getThreadExecutor and shut down in onDestroy.
     */
    private DownloadApkThreadPool downloadApkThreadPool;

    /**
     * Callbacks can arrive on the download thread, so each UI change is posted through mActivity
     * and skipped once the dialog has no activity.
     */
    private HttpFileListener fileListener = new HttpFileListener() {
        @Override
        public void onSaveSuccess(final File file) {
            Log.i(TAG, "onSaveSuccess");
            if (mActivity == null) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isOK = true;
                    apk = file;
                    //安装app
                    ViewUitls.setViewVisible(btnRight, true);
                    btnRight.setText("安装");
                    ViewUitls.setViewVisible(groupView, false);
                }
            });
        }

        @Override
        public void onSaveFailed(File file, Exception e) {
            Log.i(TAG, "onSaveFailed");
            if (mActivity == null) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The right button still downloads, so the user can try again.
                    ViewUitls.setViewVisible(btnRight, true);
                    // A mandatory update keeps the left button hidden even after a failure.
                    if (!updateBean.must) {
                        ViewUitls.setViewVisible(btnLeft, true);
                    }
                    ViewUitls.setViewVisible(groupView, false);
                }
            });
        }

        @Override
        public void onProgressUpdate(final int progress) {
            if (mActivity == null) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The number is shown with a percent sign and fed straight to the bar.
                    progressView.setText(progress + "%");
                    progressBar.setProgress(progress);
                }
            });
        }

        @Override
        public void onProcessEnd() {
            Log.i(TAG, "onProcessEnd");
        }
    };

    /**
     * Returns this so the setters can be chained before showing.
     */
    public NewUpdateAppDialog setOnFuncClickListener(OnFuncClickListener funcClickListener) {
        this.onFuncClickListener = funcClickListener;
        return this;
    }

    public NewUpdateAppDialog setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without an inflated layout the fields stay null, and initVoid then skips all wiring
        // because versionInfoView is null.
        if (layoutView == null) {
            return;
        }
        versionInfoView = layoutView.findViewById(R.id.tv_version);
        updateInfoView = layoutView.findViewById(R.id.tv_update_desc);
        btnLeft = layoutView.findViewById(R.id.bt_left);
        btnRight = layoutView.findViewById(R.id.bt_right);
        groupView = layoutView.findViewById(R.id.g_update);
        progressView = layoutView.findViewById(R.id.tv_progress_num);
        progressBar = layoutView.findViewById(R.id.pb_app_update);
    }

    @Override
    protected void initVoid() {
        super.initVoid();
        // Back press and outside touch cannot close it; only the left button does, and only when a
        // listener is set.
        setCancelable(false);
        // Without an UpdateBean both buttons are left without click handlers.
        if (updateBean != null) {
            if (versionInfoView != null) {
                versionInfoView.setText(updateBean.version);
                updateInfoView.setText(updateBean.text);
                if (updateBean.must) {
                    ViewUitls.setViewVisible(btnLeft, false);
                }

                btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener the left button does nothing, not even dismiss.
                        if (onFuncClickListener != null) {
                            onFuncClickListener.clickLeft();
                            dismiss();
                        }
                    }
                });

                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOK) {
                            installProcess(apk);
                        } else {
                            // Both buttons hide while downloading, so only onSaveSuccess or
                            // onSaveFailed brings them back.
                            ViewUitls.setViewVisible(btnLeft, false);
                            ViewUitls.setViewVisible(btnRight, false);
                            ViewUitls.setViewVisible(groupView, true);
                            // The download address comes from the bean set through setUpdateBean.
                            downApkFromNet(updateBean.url);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets a running download finish but takes no new tasks; getThreadExecutor builds
        // a fresh pool if one is needed again.
        if (downloadApkThreadPool != null) {
            downloadApkThreadPool.shutdown();
        }
    }

    @Override
    protected int mainLayout() {
        return R.layout.dialog_app_update;
    }

    @Override
    protected boolean isWrapWidth() {
        return true;
    }

    private void downApkFromNet(String url) {
        try {
            // Null once the fragment is detached, in which case no download starts.
            File parentFile = getParentFile();
            if (parentFile == null) {
                return;
            }

            // The whole cache directory is cleared before each download so that no earlier file is
            // left there; the result is only logged.
            Log.i("UpdateAppDialog", "initTask,delete file:: " + FileUtils.deleteDirectory(parentFile));

            ThreadPoolExecutor threadExecutor = getThreadExecutor();
            Log.i(TAG, "downApkFromNet,filePath:: " + getParentFile().getAbsolutePath());
            // HttpFileHelper runs as a task on the pool, saves into this directory and reports
            // through fileListener.
            threadExecutor.execute(new HttpFileHelper(getContext(), url, getParentFile().getAbsolutePath(), "hcp.apk", fileListener, true));
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized so concurrent calls cannot build two pools; a pool shut down in onDestroy is
     * replaced, because a shut-down executor takes no tasks.
     */
    public synchronized ThreadPoolExecutor getThreadExecutor() {
        if (downloadApkThreadPool == null || downloadApkThreadPool.isShutdown()) {
            downloadApkThreadPool = new DownloadApkThreadPool(CORE_POOL_SIZE);
        }
        return downloadApkThreadPool;
    }

    public static class DownloadApkThreadPool extends ThreadPoolExecutor {

        public DownloadApkThreadPool(int corePoolSize) {
            // Fixed size with no thread timeout; the unbounded deque never fills, so the
            // discard-oldest policy only comes into play after shutdown, where it drops the new
            // task without running it.
            super(corePoolSize, corePoolSize, 0L, TimeUnit.MILLISECONDS
                    , new LinkedBlockingDeque<Runnable>(), Executors.defaultThreadFactory(),
                    new DiscardOldestPolicy());
        }

    }

    private void installProcess(final File file) {
        if (mActivity == null) {
            return;
        }

        // Verification runs on every install tap, so a file changed after the download is still
        // checked.
        if (!isSignedLikeInstalledApp(file)) {
            Log.i(TAG, "installProcess, package verification failed");
            isOK = false;
            ToastUtils.show("安装包校验失败，请重新下载");
            return;
        }

        boolean haveInstallPermission;
        // From API 26 the app needs the per-app unknown-sources grant; without it the user is sent
        // to the settings screen and the install does not start.
        if (Build.VERSION.SDK_INT >= 26) {
            haveInstallPermission = mActivity.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                new AlertDialog.Builder(mActivity)
                        .setTitle("安装应用需要打开未知来源权限，请去设置中开启权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startInstallPermissionSettingActivity();
                            }
                        }).show();

                return;
            }
        }
        installApk(file);
    }

    private boolean isSignedLikeInstalledApp(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            PackageManager pm = mActivity.getPackageManager();
            String packageName = mActivity.getPackageName();
            // GET_SIGNATURES fills in the certificates of both the archive and the installed app;
            // both must be present and the archive must declare this package name.
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || installedInfo == null
                    || archiveInfo.signatures == null || installedInfo.signatures == null
                    || archiveInfo.signatures.length == 0
                    || !packageName.equals(archiveInfo.packageName)) {
                return false;
            }
            // Sets make the comparison order-insensitive: an archive signed by {A} matches an
            // install signed by {A}, but not one signed by {A, B}.
            Set<Signature> archiveSignatures = new HashSet<>(Arrays.asList(archiveInfo.signatures));
            Set<Signature> installedSignatures = new HashSet<>(Arrays.asList(installedInfo.signatures));
            return archiveSignatures.equals(installedSignatures);
        } catch (Exception e) {
            return false;
        }
    }

    private void startInstallPermissionSettingActivity() {
        // Opens the unknown-sources settings screen scoped to this package, started for a result
        // with request code 13.
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + mActivity.getPackageName()));
        startActivityForResult(intent, 13);
    }

    private void installApk(File file) {
        if (getContext() == null) {
            return;
        }
        //核心是下面几句代码
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        Uri data;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= 24) {
            // 生成文件的uri，并赋予读取权限
            data = FileProvider.getUriForFile(getContext(), mActivity.getPackageName() + ".provider", file);
            // The installer needs this grant to read the content Uri handed out by the
            // FileProvider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below API 24 a plain file Uri is used directly.
            data = Uri.fromFile(file);
        }

        // This MIME type routes the intent to the package installer.
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Prefers the external cache and falls back to the internal cache when there is none; returns
     * null only when detached.
     */
    private File getParentFile() {
        if (getContext() == null) {
            return null;
        }

        File parentFile = getContext().getExternalCacheDir();
        if (parentFile == null) {
            parentFile = getContext().getCacheDir();
        }
        return parentFile;
    }

    /**
     * Callback for the left button; the dialog dismisses itself right after calling it.
     */
    interface OnFuncClickListener {
        void clickLeft();
    }
}
