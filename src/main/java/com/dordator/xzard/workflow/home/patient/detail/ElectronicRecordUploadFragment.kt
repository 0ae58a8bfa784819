/*
 * Lets the user attach up to MAXPIC images and a note, then uploads them for the consumer id
 * passed in the arguments. The adapter list holds local image paths and, while there is room, ends
 * with an empty string that is drawn as the add tile. New paths arrive from the picker through
 * callBackImagePath or as a whole list through an EventBus event, and both update the list and
 * re-check the submit button. Submit uploads each non-empty path as a multipart request; once
 * every upload has returned a result, save posts the results with the note to addHealthFiles. The
 * list is kept across recreation under LIST_DATA.
 */
package com.dordator.xzard.workflow.home.patient.detail

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordator.base.common.util.ToastUtils
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.ImageUploadOSSBean
import com.dordator.xzard.data.models.UploadFilesBean
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.netutils.NetBaseObserver
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.workflow.wrapper.StyleFragment
import com.dordator.xzard.workjava.utils.EmojiFilter

import java.io.File

import kotlinx.android.synthetic.main.fragment_upload_medication_record.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 上传电子病历，最多三张图
 */
class ElectronicRecordUploadFragment : StyleFragment(), View.OnClickListener {

    /**
     * Filled in onCreate from the "extra_consumerid" argument that getInstance sets, and sent with
     * the record in save.
     */
    private var consumerId: String? = null
    private lateinit var mAdapter: BaseQuickAdapter<String, BaseViewHolder>
    /**
     * Only the starting backing list for mAdapter; after setNewData the adapter's own data is the
     * live list, so later code reads mAdapter.data.
     */
    private lateinit var adapterList: ArrayList<String>
    /**
     * Set by callBackImagePath when adding one more entry would go past MAXPIC.
     */
    private var isMaxUp = false
    var demoUrl1 = "https://images.example/demo/demo-health-info.jpg"
    var demoUrl2 = "https://images.example/demo/demo-rp.jpg"
    var demoUrl3 = "https://images.example/demo/demo-inpatient-out.jpg"
    /**
     * Applied to et_content at the end of onViewCreated.
     */
    var emojiFilters: Array<InputFilter> = arrayOf(EmojiFilter())

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        consumerId = arguments?.getString("extra_consumerid")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_upload_medication_record, container, false)
    }

    override fun getDataFromSaveInstanceState(savedInstanceState: Bundle?) {
        super.getDataFromSaveInstanceState(savedInstanceState)
        // Reads back the list that onSaveInstanceState stored, or starts empty if none was stored.
        adapterList = savedInstanceState?.getStringArrayList(LIST_DATA) ?: ArrayList()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i(TAG, "onViewCreated")
        if (savedInstanceState == null) {
            adapterList = ArrayList()
        } else {
            getDataFromSaveInstanceState(savedInstanceState)
        }
        // A fresh screen therefore starts as [""], a single add tile.
        if (adapterList.size == 0) {
            adapterList.add("")
        }
        // Paired with the unregister call in onDestroy, so onEventMainThread can receive image
        // lists.
        EventBus.getDefault().register(this)
        initToolBar(view, "诊断病历")
        Glide.with(iv_demo_1).load(demoUrl1).into(iv_demo_1)
        Glide.with(iv_demo_2).load(demoUrl2).into(iv_demo_2)
        Glide.with(iv_demo_3).load(demoUrl3).into(iv_demo_3)
        iv_demo_1.setOnClickListener(this)
        iv_demo_2.setOnClickListener(this)
        iv_demo_3.setOnClickListener(this)
        if (Apphelper.isTCM()) submit.setBackgroundResource(R.drawable.tcm_submit_button_bg)
        mAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_add_electronic_record_rec_item, adapterList) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val iv: ImageView = helper.getView(R.id.iv_content)
                // Only an empty entry in the last cell shows the add icon; every other entry is
                // loaded as an image path.
                if (helper.layoutPosition == itemCount - 1 && item.isEmpty()) {
                    iv.setImageResource(R.mipmap.ic_add_electroni_medical)
                } else {
                    Glide.with(iv)
                            .load(item)
                            .into(iv)
                }
                helper.itemView.setOnClickListener {
                    if (helper.layoutPosition == itemCount - 1 && TextUtils.isEmpty(
                                    item
                            )
                    ) {
                        showPictureSelectDialog(fragmentManager, false)
                    } else {
                        // The preview gets the whole list only when it holds MAXPIC entries and
                        // the last one is an image. Otherwise the trailing placeholder is dropped,
                        // so ["a","b",""] becomes ["a","b"]. The tapped position is passed
                        // unchanged.
                        startActivity(
                                PhotoBrowseActivity.getIntent(
                                        activity,
                                        if (data.size == MAXPIC && !TextUtils.isEmpty(
                                                        data[data.size - 1]
                                                )
                                        ) data else data.subList(0, data.size - 1),
                                        helper.layoutPosition
                                )
                        )
                    }
                }
            }
        }
        // The span equals MAXPIC, so the images and the add tile fit on one row.
        rcv_img.layoutManager=GridLayoutManager(activity, MAXPIC)
        rcv_img.adapter = mAdapter
        submit.setOnClickListener {
            ViewUtils.showOrHideProgressView(activity, true)
            // Empty entries are skipped, so the placeholder is never uploaded.
            val images = ArrayList<String>()
            val size = mAdapter.data.size
            if (size > 0) {
                for (i in 0 until size) {
                    if (!TextUtils.isEmpty(mAdapter.data[i]))
                        images.add(mAdapter.data[i])
                }
            }
            submitPicture(images)
        }
        et_content.filters = emojiFilters
    }

    /**
     * Stores a copy of the adapter data, placeholder included, which getDataFromSaveInstanceState
     * reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val list = ArrayList<String>()
        list.addAll(mAdapter.data)
        outState.putStringArrayList(LIST_DATA, list)
    }

    /**
     * 上传图片到 OSS 服务器
     */
    private fun submitPicture(locationPictureUrl: List<String>) {
        val serverImageList = ArrayList<ImageUploadOSSBean>()

        // Uploads start one after another without waiting for earlier ones, and their results are
        // added in the order the responses arrive.
        for (i in locationPictureUrl.indices) {
            val file = File(locationPictureUrl[i])
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
            val observable = DataRepository.getInstance().tcmOnLineUploadImageText(body)
            observable.subscribeOn(Platform.getIOSchedule())
                    .observeOn(Platform.getMainSchedule())
                    .doOnSubscribe { disposable.add(it) }
                    .subscribe(object : NetBaseObserver<ImageUploadOSSBean>() {
                        // A failure only hides the progress view. The success count then never
                        // reaches the total, so save is not called.
                        override fun onFailure(errorCode: Int, e: Throwable, errorMsg: String) {
                            ViewUtils.showOrHideProgressView(mActivity, false)
                        }

                        // A null responseData is not added, so that upload does not count toward
                        // the total.
                        override fun onSuccess(responseData: ImageUploadOSSBean?, message: String?) {
                            responseData?.run {
                                serverImageList.add(responseData)
                            }
                            // Save runs once, when the last expected result arrives. For example,
                            // with three paths it runs on the third successful response.
                            if (serverImageList.size == locationPictureUrl.size) {
                                save(serverImageList)
                            }
                        }
                    })
        }
    }

    /**
     * Builds one record from the note text, the uploaded file results and consumerId, and posts it
     * with Platform.rxSchedulerHelper.
     */
    private fun save(fileList: List<ImageUploadOSSBean>) {
        val uploadFilesBean = UploadFilesBean()
        uploadFilesBean.text = et_content?.text.toString()
        uploadFilesBean.files = fileList
        uploadFilesBean.consumerId = consumerId
        disposable.add(
                DataRepository.getInstance()
                        .addHealthFiles(uploadFilesBean)
                        .compose(Platform.rxSchedulerHelper())
                        .subscribe({ response ->
                            ViewUtils.showOrHideProgressView(activity, false)
                            // Status 200 shows a success toast and closes the host activity. Any
                            // other status shows the server's message and leaves the screen open.
                            if (response.status == 200) {
                                ToastUtils.show("上传成功")
                                activity?.finish()
                            } else {
                                ToastUtils.show(response.message)
                            }
                        }) { throwable ->
                            ViewUtils.showOrHideProgressView(activity, false)
                            ToastUtils.show("上传失败")
                            throwable.printStackTrace()
                        }
        )
    }

    /**
     * Only the first path of the picker result is used; a null, empty or blank-first result
     * changes nothing.
     */
    override fun callBackImagePath(imagePathList: List<String>?) {
        super.callBackImagePath(imagePathList)
        if (imagePathList == null || imagePathList.isEmpty()) return
        val imagePath = imagePathList[0]
        if (TextUtils.isEmpty(imagePath)) {
            return
        }
        val oldAdapterList = mAdapter.data
        Log.i(TAG, "oldAdapterListSize:: ${oldAdapterList.size}")

        val newList = ArrayList<String>()
        newList.addAll(oldAdapterList)

        //判断newList.size加一后是否大于MAXPIC
        isMaxUp = newList.size + 1 > MAXPIC
        if (isMaxUp) {
            newList.removeAt(newList.size - 1)
        }

        when {
            isMaxUp -> newList.add(imagePath)
            else -> newList.add(newList.size - 1, imagePath)
        }

        mAdapter.setNewData(newList)
        checkSubmit()
    }

    private fun checkSubmit() {
        // More than one item means at least one image besides the placeholder, or a full list. For
        // example, [""] disables the button and ["a",""] enables it.
        submit.isEnabled = mAdapter.itemCount > 1
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onEventMainThread(imgs: MutableList<String>) {
        Log.i(TAG,"onEventMainThread")
        // Replaces the list with the event's paths and always appends a placeholder, whatever the
        // number of paths, then redraws the whole grid.
        mAdapter.data.clear()
        mAdapter.data.addAll(imgs)
        mAdapter.data.add("")
        mAdapter.notifyDataSetChanged()
        checkSubmit()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each demo tile opens its fixed sample URL in the photo browser.
            R.id.iv_demo_1 -> startActivity(PhotoBrowseActivity.getIntent(mActivity, demoUrl1))
            R.id.iv_demo_2 -> startActivity(PhotoBrowseActivity.getIntent(mActivity, demoUrl2))
            R.id.iv_demo_3 -> startActivity(PhotoBrowseActivity.getIntent(mActivity, demoUrl3))
        }
    }

    companion object {

        /**
         * Sets the image limit, the grid span and the full-list check used for the preview.
         */
        const val MAXPIC = 3
        const val TAG = "ElectronicFragment"
        const val LIST_DATA = "listData"

        /**
         * @param consumerId 电子病历 必传消费者 id
         */
        fun getInstance(consumerId: String): ElectronicRecordUploadFragment {
            val bundle = Bundle()
            bundle.putString("extra_consumerid", consumerId)
            val fragment =
                ElectronicRecordUploadFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
