/*
 * Shows an app-update prompt that downloads a new APK and hands it to the system installer. The
 * caller chains setUpdateBean and setOnFuncClickListener before the dialog is shown; initVoid then
 * fills in the text and wires both buttons. The right button's first tap starts downloadApk, whose
 * listener sets isOK and stores apk once a completed file proves to be this app's own package, so
 * the next tap runs installProcess instead. The download task is kept in a field so onDestroyView
 * can cancel it, and each listener callback checks that the view still exists.
 */
package com.dordator.xzard.workflow

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.constraintlayout.widget.Group
import androidx.core.content.FileProvider
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.dordator.xzard.R
import com.dordator.xzard.data.models.UpdateBean
import com.dordator.xzard.workflow.base.BaseDialogFragment
import java.io.File

class UpdateAppDialog : BaseDialogFragment() {

    private var onFuncClickListener: OnFuncClickListener? = null
    private var updateBean: UpdateBean? = null

    /**
     * Set to true only together with apk in taskEnd, so apk is never read before it is
     * initialised.
     */
    private var isOK = false
    private lateinit var apk: File
    private var downloadTask: DownloadTask? = null

    fun setOnFuncClickListener(onFuncClickListener: OnFuncClickListener): UpdateAppDialog {
        this.onFuncClickListener = onFuncClickListener
        return this
    }

    fun setUpdateBean(updateBean: UpdateBean): UpdateAppDialog {
        this.updateBean = updateBean
        return this
    }

    override fun initVoid() {
        super.initVoid()
        // Back presses and outside taps cannot dismiss the dialog, so the left button is the only
        // way out, and a mandatory update hides it.
        isCancelable = false
        updateBean?.let { bean ->
            view!!.findViewById<TextView>(R.id.tv_version).text = bean.version
            view!!.findViewById<TextView>(R.id.tv_update_desc).text = bean.text
            if (bean.must) {
                view!!.findViewById<Button>(R.id.bt_left).visibility = View.GONE
            }
            view!!.findViewById<Button>(R.id.bt_left).setOnClickListener {
                onFuncClickListener?.clickLeft()
                dismiss()
            }
            view!!.findViewById<Button>(R.id.bt_right).setOnClickListener {
                if (isOK) {
                    installProcess(apk)
                } else {
                    // Both buttons are hidden during the download so it cannot be started twice;
                    // taskEnd shows only the right one again.
                    view!!.findViewById<Button>(R.id.bt_left).visibility = View.GONE
                    view!!.findViewById<Button>(R.id.bt_right).visibility = View.GONE
                    view!!.findViewById<Group>(R.id.g_update).visibility = View.VISIBLE
                    downloadApk(bean.url)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Cancelling here stops further download work once the dialog's view is gone.
        downloadTask?.cancel()
        downloadTask = null
        super.onDestroyView()
    }

    override fun mainLayout(): Int {

        return R.layout.dialog_app_update

    }

    override fun isWrapWidth(): Boolean {
        return true
    }

    fun downloadApk(url: String) {
        val task = initTask(url)
        downloadTask = task
        view!!.findViewById<ProgressBar>(R.id.pb_app_update).isIndeterminate = false
        view!!.findViewById<ProgressBar>(R.id.pb_app_update).max = 100
        task
            .enqueue(object : DownloadListener1() {
                override fun taskStart(
                    task: DownloadTask,
                    model: Listener1Assist.Listener1Model
                ) {

                }

                override fun taskEnd(
                    task: DownloadTask,
                    cause: EndCause,
                    realCause: Exception?,
                    model: Listener1Assist.Listener1Model
                ) {
                    if (view == null) return
                    val file = task.file
                    // Only a completed download whose archive declares this app's own package name
                    // is accepted; anything else is deleted, and the right button keeps its
                    // download role for another try.
                    if (cause == EndCause.COMPLETED && file != null && isOwnPackage(file)) {
                        isOK = true
                        apk = file
                        view!!.findViewById<Button>(R.id.bt_right).text = "安装"
                    } else {
                        isOK = false
                        file?.delete()
                    }
                    view!!.findViewById<Button>(R.id.bt_right).visibility = View.VISIBLE
                    view!!.findViewById<Group>(R.id.g_update).visibility = View.GONE
                }

                override fun connected(
                    task: DownloadTask,
                    blockCount: Int,
                    currentOffset: Long,
                    totalLength: Long
                ) {

                }

                override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                    if (view == null) return
                    // The fraction of bytes received is scaled to the bar's max of 100; for
                    // example, 512 of 2048 bytes gives 0.25, so the progress is 25 and the label
                    // reads "25%".
                    val current = currentOffset.toFloat() / totalLength
                    view!!.findViewById<ProgressBar>(R.id.pb_app_update).progress =
                        (view!!.findViewById<ProgressBar>(R.id.pb_app_update).max * current).toInt()
                    view!!.findViewById<TextView>(R.id.tv_progress_num).text =
                        "${(current * 100).toInt()}%"
                }

                override fun retry(task: DownloadTask, cause: ResumeFailedCause) {

                }
            })
    }

    private fun initTask(url: String): DownloadTask {
        // Always writes to the same file name in the cache directory, and
        // setPassIfAlreadyCompleted(false) forces a fresh download even when that file is already
        // complete; progress callbacks come no more often than every 16 ms.
        return DownloadTask.Builder(url, getParentFile())
            .setFilename("hcp.apk")
            .setMinIntervalMillisCallbackProcess(16)
            .setPassIfAlreadyCompleted(false)
            .build()
    }

    /*
    * 安装流程判断
    */
    fun installProcess(apk: File) {
        // From Android O the user must allow this app to install packages; without that, the
        // prompt opens the settings page and returns, and the user has to tap install again, since
        // isOK stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val haveInstallPermission: Boolean = context!!.packageManager.canRequestPackageInstalls()
            if (!haveInstallPermission) {//没有权限
                //弹框提示用户手动打开开关
                AlertDialog.Builder(context!!)
                    .setTitle("安装应用需要打开未知来源权限，请去设置中开启权限")
                    .setPositiveButton("确定") { dialog, _ -> // 启动系统设置让用户开启该权限
                        startInstallPermissionSettingActivity()
                    }.show()
                return
            }
        }
        // 有权限，开始安装应用程序
        installApk(apk)
    }

    /*
    * 启动权限设置页面
    */
    private fun startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        val packageURI = Uri.parse("package:" + context!!.packageName)
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        startActivityForResult(intent, 13)
    }

    /*
    * 安装应用程序
    */
    private fun installApk(apk: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.action = Intent.ACTION_VIEW
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context!!,
                context!!.packageName + ".provider",
                apk)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(apk)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        startActivity(intent)
    }

    private fun getParentFile(): File {
        // Prefers the external cache and falls back to the internal cache when externalCacheDir is
        // null.
        return context!!.externalCacheDir
            ?: context!!.cacheDir
    }

    private fun isOwnPackage(file: File): Boolean {
        // Reads the package name from the downloaded archive; a null result means the file could
        // not be parsed as an APK.
        val info = context!!.packageManager.getPackageArchiveInfo(file.path, 0)
        return info != null && info.packageName == context!!.packageName
    }




    /**
     * 设置点击
     */
    interface OnFuncClickListener {
        fun clickLeft()
    }
}
