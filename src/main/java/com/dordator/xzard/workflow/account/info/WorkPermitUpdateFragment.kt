/*
 * Shows the user's work permit photo and lets them pick a new one and upload it to OSS, with
 * screen text and actions set by a status number passed in the arguments. On open it restores or
 * fetches the stored image URL and loads it with Glide. A picked local file replaces the url
 * field, and savePic then fetches OSS info and passes it to the base class's initOSS on the IO
 * scheduler. uploadPicture puts the file under a generated key and returns that key to the calling
 * activity as the result. Both rx subscriptions are kept in the shared disposable container.
 */
package com.dordator.xzard.workflow.account.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bumptech.glide.Glide
import com.dordator.base.common.dev.LogUtils
import com.dordator.base.common.util.DateUtils
import com.dordator.base.common.util.ToastUtils
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.OSSInfo
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.AccountManager
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.ErrorUtils
import com.dordator.xzard.workflow.approve.OSSUploadFragment
import com.dordator.xzard.workflow.home.patient.detail.PhotoBrowseActivity
import com.dordator.xzard.workjava.utils.ResUtils

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.Date

/**
 * 工牌信息修改
 */
class WorkPermitUpdateFragment : OSSUploadFragment() {


    /**
     * Chosen screen mode, read from "extra_status" in onCreate; 0 when the fragment has no
     * arguments. It picks the branch in onViewCreated and whether the save menu is shown.
     */
    private var status: Int = 0

    /**
     * Either the remote URL from queryUpImgs or a local path picked by the user. Only a local file
     * that exists passes the check in savePic. It is kept across recreation under "extra_url".
     */
    private var url: String? = null

    companion object {
        /**
         * Builds the fragment with the mode in its arguments, so the value survives when the
         * system recreates the fragment.
         */
        fun getInstance(status: Int): WorkPermitUpdateFragment {
            val bundle = Bundle()
            bundle.putInt("extra_status", status)
            val fragment = WorkPermitUpdateFragment()
            fragment.arguments = bundle
            return fragment
        }

        const val TAG = "WorkPermitUpdatePage"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate")
        status = if (arguments == null) {
            0
        } else {
            arguments!!.getInt("extra_status")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_work_permit_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolBar(view, "工牌/工作证")
        Log.i(TAG, "onViewCreated")
        // A restored instance takes its data from the saved state. The stored image is fetched
        // whenever no url is known yet.
        savedInstanceState?.let {
            getDataFromSaveInstanceState(savedInstanceState)
        }
        if (TextUtils.isEmpty(url)) {
            queryUpImgs()
        } else {
            Glide.with(baseContext).load(url)
                    .into(view.findViewById(R.id.iv_work_permit))
        }
        // 1 shows the in-review label and 3 shows the update hint; both only allow viewing the
        // photo. 2 shows the rejected label with an upload-again action. Any other value,
        // including 0, makes the photo itself open the picker.
        when (status) {
            1 -> {
                view.findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_status).text = ResUtils.getString(R.string.authentication_ing)
                view.findViewById<ImageView>(R.id.iv_work_permit).setOnClickListener {
                    startActivity(PhotoBrowseActivity.getIntent(activity, url))
                }
            }
            2 -> {
                view.findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_status).text = ResUtils.getString(R.string.authentication_reject)
                view.findViewById<TextView>(R.id.tv_upload_again).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_status_info).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_status_info).text = ResUtils.getString(R.string.authentication_hint_tip)
                view.findViewById<TextView>(R.id.tv_upload_again).setOnClickListener {
                    // In mode 2 a picked picture is uploaded at once by callBackImagePath, because
                    // this mode has no save menu item.
                    showPictureSelectDialog(fragmentManager, false)
                }
                view.findViewById<ImageView>(R.id.iv_work_permit).setOnClickListener {
                    startActivity(PhotoBrowseActivity.getIntent(activity, url))
                }
            }
            3 -> {
                view.findViewById<TextView>(R.id.tv_status_info).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_status_info).text = ResUtils.getString(R.string.authentication_update_tip_hint)
                view.findViewById<ImageView>(R.id.iv_work_permit).setOnClickListener {
                    startActivity(PhotoBrowseActivity.getIntent(activity, url))
                }
            }
            else -> {
                // Values other than 0 to 3 also land here, but onCreateOptionsMenu adds the save
                // item only for 0.
                view.findViewById<TextView>(R.id.tv_update_work_permit_hint).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_work_permit).setOnClickListener {
                    showPictureSelectDialog(fragmentManager, false)
                }
            }
        }

    }

    override fun getDataFromSaveInstanceState(savedInstanceState: Bundle?) {
        super.getDataFromSaveInstanceState(savedInstanceState)
        url = savedInstanceState?.getString("extra_url")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("extra_url", url)
    }

    private fun queryUpImgs() {
        // Asks the repository for the "workPermit" images and shows only the first one. A failed
        // request or a non-zero status leaves url empty and the view unchanged.
        disposable.add(DataRepository.getInstance().queryUpImgs("workPermit")
                .compose(Platform.rxSchedulerHelper())
                .subscribe({ response ->
                    if (response.status == 0 && response.data != null && response.data!!.imgs != null &&
                            response.data!!.imgs!!.isNotEmpty()){
                        url = response.data!!.imgs!![0]
                        Glide.with(baseContext).load(url)
                                .into(requireView().findViewById(R.id.iv_work_permit))
                    }
                }, {
                    // Errors are only printed, so the user sees the empty image view.
                    it.printStackTrace()
                }))
    }


    /**
     * Receives the paths from the picker in the base class and uses only the first one.
     */
    override fun callBackImagePath(imagePathList: MutableList<String>?) {
        super.callBackImagePath(imagePathList)
        if (imagePathList != null && imagePathList.size != 0) {
            val path = imagePathList[0]
            // url is set before the empty check, so an empty pick still clears any remote URL and
            // makes a later savePic stop at its guard.
            url = path
            if (TextUtils.isEmpty(path)) {
                return
            }
            Glide.with(baseContext).load(File(path))
                    .into(requireView().findViewById(R.id.iv_work_permit))
            // Only mode 2 uploads right away; mode 0 waits for the save menu item.
            if (status == 2) {
                savePic()
            }
        }
    }

    override fun uploadPicture(ossClient: OSS, ossInfo: OSSInfo) {
        val path = url
        // The key is the "workPermit" prefix, the account's hcpId and the formatted current time,
        // joined by underscores and followed by the file extension taken from the last dot. For
        // example, "/sdcard/p/a.jpg" gives "workPermit_<hcpId>_<time>.jpg".
        val key = "workPermit_${AccountManager.get().account.hcpId}_${DateUtils.formatTime(Date())}" + path?.substring(path.lastIndexOf("."))
        // Uploads the local file at url into the bucket named in the OSS info.
        val put = PutObjectRequest(ossInfo.bucket.name, key, url)
        LogUtils.i(ossInfo.bucket.name)
        ossClient.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {

                // The caller receives the uploaded object key as the "name" extra; the activity
                // finishes without hiding the progress view.
                val intent = Intent()
                intent.putExtra("name", key)
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }

            override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException) {
                // Reports the client-side exception when there is one, otherwise the service
                // exception. The progress view is hidden in both cases so the screen is usable
                // again.
                if (clientExcepion != null) {
                    ErrorUtils.doOnError(clientExcepion)
                } else {
                    ErrorUtils.doOnError(serviceException)
                }
                ViewUtils.showOrHideProgressView(activity, false)
            }
        })
    }

    /**
     * Finishes with RESULT_OK but, unlike the upload success path, adds no key extra.
     */
    override fun endCommitOssInfo() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The save action exists only in mode 0; in mode 2 the upload starts from
        // callBackImagePath.
        if (status == 0) {
            inflater.inflate(R.menu.save_item, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                savePic()
            }
        }
        // The super result is returned even after the save item is handled.
        return super.onOptionsItemSelected(item)
    }

    private fun savePic() {
        // This guards against a picture that was never loaded or picked, an empty picked path and
        // a remote image that was not replaced by a local file.
        if (TextUtils.isEmpty(url) || !File(url!!).exists()) {
            ToastUtils.showCustomToast("图片地址为空", Apphelper.isTCM())
            return
        }
        // Requests OSS credentials and bucket data for "identification", with the subscription on
        // IO and the results on the main thread.
        DataRepository.getInstance().getOSSInfo("identification")
                .compose(Platform.rxSingleIo2Main())
                .subscribe(object : SingleObserver<Response<OSSInfo>> {
                    override fun onSubscribe(d: Disposable) {
                        // The progress view is shown before the request starts and stays up on
                        // success until the upload ends.
                        disposable.add(d)
                        ViewUtils.showOrHideProgressView(activity, true)
                    }

                    override fun onSuccess(response: Response<OSSInfo>) {
                        if (response.status == 0) {
                            // initOSS runs off the main thread. Its scheduled task is added to
                            // disposable so it is cleared together with the other subscriptions.
                            disposable.add(Platform.getIOSchedule().scheduleDirect {
                                initOSS(response.data!!)
                            })
                        } else {
                            // A non-zero status hides the progress view and shows the server
                            // message; no upload is tried.
                            ViewUtils.showOrHideProgressView(activity, false)
                            ErrorUtils.toastError(response.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        ViewUtils.showOrHideProgressView(activity, false)
                        ErrorUtils.doOnError(e)
                    }
                })
    }

}
