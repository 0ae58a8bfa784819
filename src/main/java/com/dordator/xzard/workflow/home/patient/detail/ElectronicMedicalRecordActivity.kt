/*
 * Shows a paged list of diagnosis records for one consumer, each with text, a date, a first-visit
 * marker and a three-column grid of attached images. createDataOb fetches the current page using
 * page and pageSize, and getAdapter binds each record. consumerId comes from the launching intent
 * and is shared by the list query and the upload screen opened from the toolbar menu. Tapping an
 * image opens PhotoBrowseActivity at that image.
 */
package com.dordator.xzard.workflow.home.patient.detail

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordator.xzard.R
import com.dordator.xzard.data.models.ElectronicMedicalRecordBean
import com.dordator.xzard.data.models.ImageUploadOSSBean
import com.dordator.xzard.data.models.ListData
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.view.ExpandableTextView
import com.dordator.xzard.workflow.base.RecyViewActivity
import io.reactivex.Observable

class ElectronicMedicalRecordActivity : RecyViewActivity<ElectronicMedicalRecordBean>() {


    /**
     * Holds the EXTRA_ID value read in onCreate, or an empty string when the extra is absent.
     */
    private lateinit var consumerId: String

    companion object {
        const val EXTRA_ID = "extra_id"
        /**
         * Callers attach this bundle to the launching Intent so that onCreate can read EXTRA_ID
         * back.
         */
        fun getBundle(consumerId: String): Bundle {
            val bundle = Bundle()
            bundle.putString(EXTRA_ID, consumerId)
            return bundle
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing intent or extra gives "", which is passed unchanged to the record query and
        // the upload screen.
        consumerId = intent?.extras?.getString(EXTRA_ID) ?: ""
        translucentStatus()
        initToolBar("诊断病历")
        srl_view.setBackgroundResource(R.color.colorWhite)
        rec_view.setPaddingRelative(0, ConvertUtils.dp2px(10f), 0, 0)
    }

    override fun createDataOb(): Observable<Response<ListData<ElectronicMedicalRecordBean>>> {
        return DataRepository.getInstance().queryElectronicMedicalRecordList(consumerId, page, pageSize)
    }

    override fun getAdapter(): BaseQuickAdapter<ElectronicMedicalRecordBean, BaseViewHolder> {
        return object : BaseQuickAdapter<ElectronicMedicalRecordBean, BaseViewHolder>(R.layout.layout_heath_file_rec_item) {
            override fun convert(helper: BaseViewHolder, item: ElectronicMedicalRecordBean) {
                helper.getView<ExpandableTextView>(R.id.expend_txt).text = item.text
                // The first-visit icon's visibility follows item.firstVisit.
                helper.setGone(R.id.iv_first_record, item.firstVisit)
                    .setText(R.id.date_txt, item.date)
                val ivFirst: ImageView = helper.getView(R.id.iv_first_record)
                if (Apphelper.isTCM()) {
                    ivFirst.setImageResource(R.mipmap.tcm_iv_first_record)
                }
                val rv_heath_file: RecyclerView =
                    helper.getView(R.id.heath_file_rv)
                // Rows are recycled, so the nested grid keeps a layout manager it already has,
                // while its adapter is replaced on every bind.
                if (rv_heath_file.layoutManager == null) {
                    rv_heath_file.layoutManager = GridLayoutManager(this@ElectronicMedicalRecordActivity, 3)
                }
                // URLs are collected in the same order as item.files, so a grid position is also
                // the index into imageList.
                val imageList = arrayListOf<String>()
                for (value in item.files) {
                    imageList.add(value.url)
                }
                rv_heath_file.adapter = object :
                    BaseQuickAdapter<ImageUploadOSSBean, BaseViewHolder>(
                        R.layout.layout_heath_file_rec_grid_item,
                        item.files
                    ) {
                    override fun convert(helper: BaseViewHolder, item: ImageUploadOSSBean) {
                        val fileImg = helper.getView<ImageView>(R.id.file_img)
                        Glide.with(fileImg).load(item.url).into(fileImg)
                        helper.itemView.setOnClickListener {
                            // layoutPosition is read at click time, so tapping the third image
                            // opens the browser at index 2 of imageList.
                            startActivity(PhotoBrowseActivity.getIntent(it.context, imageList, helper.layoutPosition))
                        }
                    }
                }
            }
        }
    }

    override fun dealEmptyImageView(imageView: ImageView) {
        super.dealEmptyImageView(imageView)
        if (Apphelper.isTCM()) {
            imageView.setImageResource(R.mipmap.tcm_no_data_icon)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.upload_case, menu)
        val menuItem = menu.findItem(R.id.upload_case)
        // The item uses a custom action view whose clicks do not reach onOptionsItemSelected by
        // themselves, so the listener below forwards them. Either !! throws if the action view or
        // the ImageView is missing.
        val ivUpload: ImageView = menuItem.actionView!!.findViewById<ImageView>(R.id.iv_upload_case)!!
        if (Apphelper.isTCM()) {
            ivUpload.setImageResource(R.mipmap.tcm_ic_upload_case)
        }
        ivUpload.setOnClickListener {
            onOptionsItemSelected(menuItem)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens the upload screen for the same consumerId, and the result still comes from super.
        if (item.itemId == R.id.upload_case) {
            startActivity(
                Intent(this, ElectronicRecordUploadActivity::class.java)
                    .putExtras(ElectronicRecordUploadActivity.getBundle(consumerId))
            )
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Turns on the empty view, whose image dealEmptyImageView swaps under TCM.
     */
    override fun isAddEmptyView(): Boolean {
        return true
    }

    override fun mainLayoutId(): Int {
        return R.layout.fragment_title_swip_rec
    }


}
