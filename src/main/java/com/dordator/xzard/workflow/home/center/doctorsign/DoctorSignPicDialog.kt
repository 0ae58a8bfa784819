/*
 * Dialog that shows a doctor's stamp image, received as a Base64 string and decoded into a bitmap
 * when the dialog sets up its view.
 */
package com.dordator.xzard.workflow.home.center.doctorsign

import android.graphics.BitmapFactory
import android.util.Base64
import com.dordator.xzard.R
import com.dordator.xzard.workflow.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_doctor_sign_pic.*

class DoctorSignPicDialog : BaseDialogFragment() {
    override fun initVoid() {
        super.initVoid()
        // stampPic is read here, so setStampPic must be chained before show, as DoctorSignActivity
        // does.
        val byteArray = Base64.decode(stampPic, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        iv_sign.setImageBitmap(bitmap)
    }

    private var stampPic = ""

    fun setStampPic(stampPic: String): DoctorSignPicDialog {
        this.stampPic = stampPic
        return this
    }

    override fun mainLayout() = R.layout.dialog_doctor_sign_pic

    override fun widthprecent() =  0.6
}
