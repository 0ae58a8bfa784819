/*
 * Shows an image in a cancelable dialog that is 88% of the screen wide and tall enough to keep the
 * image's aspect ratio. The ServiceShowBean travels through the fragment arguments from
 * getInstence and is read back in initData. heightSize and initVoid both use the lateinit bean, so
 * they depend on initData having run first. Tapping the image may open another screen, and any tap
 * on the image or the cancel icon dismisses the dialog.
 */
package com.dordator.xzard.workflow.home.service

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.dordator.xzard.R
import com.dordator.xzard.data.models.ServiceShowBean
import com.dordator.xzard.workflow.base.BaseDialogFragment
import com.dordator.xzard.workflow.home.center.medicationsuggestion.MedicationSuggestionListActivity

class ServiceShowDialog:BaseDialogFragment() {

    companion object {
        const val EXTRA_SHOW = "extra_show"
        fun getInstence(serviceShowBean: ServiceShowBean): ServiceShowDialog {
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_SHOW, serviceShowBean)
            val dialog = ServiceShowDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var serviceShowBean: ServiceShowBean

    override fun initData() {
        super.initData()
        // Missing arguments fall back to an empty bean rather than leaving the field unset.
        serviceShowBean = arguments?.getParcelable(EXTRA_SHOW) ?: ServiceShowBean()
    }

    override fun mainLayout() = R.layout.dialog_home_show

    override fun widthprecent() = 0.88


    override fun heightSize():Int {
        val width = dm.widthPixels * widthprecent()
        // The width is a Double, so the division is floating point: on a 1080px screen, 1080 ×
        // 0.88 = 950.4, and a 600×800 image gives 950.4 × 800 / 600 = 1267.2, truncated to 1267.
        return (width * serviceShowBean.image.height/serviceShowBean.image.width).toInt()
    }

    override fun initVoid() {
        super.initVoid()
        Glide.with(view!!.findViewById<ImageView>(R.id.iv_show_pic)).load(serviceShowBean.image.url).into(view!!.findViewById<ImageView>(R.id.iv_show_pic))

        this.isCancelable = true

        view!!.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener { dismiss() }
        view!!.findViewById<ImageView>(R.id.iv_show_pic).setOnClickListener {
            // Only the "promotion" path opens a screen, the medication-suggestion list; any other
            // path just closes the dialog.
            when(serviceShowBean.path){
                "promotion"->activity?.startActivity(Intent(activity,MedicationSuggestionListActivity::class.java))
            }
            dismiss()
        }
    }

}
