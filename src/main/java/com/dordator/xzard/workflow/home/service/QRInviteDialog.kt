/*
 * Shows a profile card for the ServiceBean.HcpBean passed in and, when that bean is approved,
 * fetches a QR code and loads it into the card. The caller must call setHcpBean before the dialog
 * builds its view, because initVoid reads the field once. initView first swaps artwork and the
 * name colour when Apphelper.isTCM() is true. initVoid then fills the texts and starts queryQr.
 * The request's Disposable is kept in a field so that onDismiss can cancel it.
 */
package com.dordator.xzard.workflow.home.service

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.dordator.base.common.dev.LogUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.ServiceBean
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.AccountManager
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.ErrorUtils
import com.dordator.xzard.workflow.base.BaseDialogFragment
import com.dordator.xzard.workjava.utils.ResUtils
import com.dordator.xzard.workjava.utils.glide.GlideUtils

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class QRInviteDialog : BaseDialogFragment() {

    private var disposable: Disposable? = null
    /**
     * Stays null until setHcpBean is called. If it is never set, initVoid fills nothing and only
     * wires the close button.
     */
    private var hcpBean: ServiceBean.HcpBean? = null

    /**
     * Returns this so the call can be chained onto the constructor before the dialog is shown.
     */
    fun setHcpBean(hcpBean: ServiceBean.HcpBean): QRInviteDialog {
        this.hcpBean = hcpBean
        return this
    }

    override fun mainLayout(): Int = R.layout.dialog_qr_invite

    override fun initView() {
        super.initView()
        if (Apphelper.isTCM()) {
            requireView().findViewById<ImageView>(R.id.imageView33).setImageResource(R.mipmap.tcm_qr_icon_two)
            requireView().findViewById<ImageView>(R.id.imageView34).setImageResource(R.mipmap.tcm_qr_icon_one)
            requireView().findViewById<ImageView>(R.id.imageView35).setImageResource(R.mipmap.iv_qr_bg)
            requireView().findViewById<TextView>(R.id.tv_name).setTextColor(ResUtils.getColor(R.color.color_c53a3b))
            view?.findViewById<ImageView>(R.id.cert_image)?.setImageResource(R.mipmap.tcm_no_auth_icon)
        }
    }

    override fun initVoid() {
        super.initVoid()
        // The approved branch fills the real profile and requests the QR code. The other branch
        // shows the not-approved group with the phone number and logo and makes no network call.
        hcpBean?.let { hcpBean ->
            if (hcpBean.approved) {
                requireView().findViewById<TextView>(R.id.tv_name).text = hcpBean.name
                requireView().findViewById<TextView>(R.id.tv_hospital).text = hcpBean.hospital
                // Department and title share one line, separated by three spaces, e.g. "Cardiology
                // Chief".
                requireView().findViewById<TextView>(R.id.tv_title).text =
                    hcpBean.department + "   " + hcpBean.title
                GlideUtils.loadImage(context, hcpBean.avatar, view?.findViewById<ImageView>(R.id.iv_avatar))
                queryQr()
            } else {
                requireView().findViewById<Group>(R.id.g_not_approved).visibility = View.VISIBLE
                requireView().findViewById<Group>(R.id.g_approved).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_name).text = hcpBean.phone
                requireView().findViewById<CircleImageView>(R.id.iv_avatar).setImageResource(R.mipmap.logo)
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
    }

    override fun widthprecent(): Double = 0.83

    private fun queryQr() {
        // The QR code is requested for the signed-in account's hcpId, not for the id in hcpBean.
        DataRepository.getInstance()
                .getQrCode(AccountManager.get().account.hcpId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(object : SingleObserver<Response<String>> {
                    override fun onSubscribe(d: Disposable) {
                        // Kept so that onDismiss can dispose the pending request.
                        disposable = d
                    }

                    override fun onSuccess(stringResponse: Response<String>) {
                        // Only status 200 counts as success here. The data string is handed to
                        // Glide as the image source, and any other status shows the server message
                        // as a toast.
                        if (stringResponse.status == 200) {
                            GlideUtils.loadImage(mActivity, stringResponse.data, view?.findViewById<ImageView>(R.id.iv_qr))
                        } else {
                            ErrorUtils.toastError(stringResponse.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        ErrorUtils.doOnError(e)
                    }
                })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Disposing stops any later onSuccess or onError callback, so they do not run against a
        // dismissed dialog.
        disposable?.dispose()
    }

    private fun applyImage(data: String) {
        try {
            val decode = Base64.decode(data.replace("data:image/jpg;base64,", ""), Base64.DEFAULT)
            val bmp = BitmapFactory.decodeByteArray(decode, 0, decode.size)
            requireView().findViewById<ImageView>(R.id.iv_qr).setImageBitmap(bmp)
        } catch (e: Exception) {
            LogUtils.wtf(e)
        }
    }

}
