/*
 * Shows the doctor's personal information page, where each row opens the screen for one part of
 * the profile: introduction, ID card, basic info, photos, work card and practising certificate.
 * Each time the page resumes it fetches the doctor's info through DataRepository, with a progress
 * view shown while the request runs. A successful response fills the hint texts and the status
 * labels for the introduction and the ID card. The ID card status from that response is kept in a
 * field and passed to the ID card screen when its row is tapped.
 */
package com.dordator.xzard.workflow.account.info

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.DoctorInfo
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.ApphelperKt
import com.dordator.xzard.utilities.ErrorUtils
import com.dordator.xzard.workflow.account.icard.IdCardVerifyActivity
import com.dordator.xzard.workflow.account.photo.QueryPhotoActivity
import com.dordator.xzard.workflow.approve.ApproveActivity
import com.dordator.xzard.workflow.approve.second.perm.WorkPermitActivity
import com.dordator.xzard.workflow.wrapper.StyleActivity

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DoctorPersonInfoActivity : StyleActivity() {

  /**
   * Starts empty and is set only in refreshData, when the fetched info contains an ID card.
   */
  private var idcard_status = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    // The layout is set before super.onCreate, so the base class's onCreate already has the
    // content view in place.
    setContentView(R.layout.act_doctor_person_info)
    super.onCreate(savedInstanceState)
    translucentStatus()
    initToolBar("个人信息")
    // 个人介绍
    findViewById<RelativeLayout>(R.id.geren_introduce_Layout).setOnClickListener {
      startActivity(Intent(this@DoctorPersonInfoActivity, IntroSelfActivity::class.java))
    }
    // 身份证信息
    findViewById<RelativeLayout>(R.id.idcard_Layout).setOnClickListener {
      // idcard_status is read when the row is tapped, so the screen gets the value from the most
      // recent fetch.
      startActivity(IdCardVerifyActivity.getIntent(this@DoctorPersonInfoActivity, idcard_status))
    }
    // 基本信息
    findViewById<RelativeLayout>(R.id.baseInfoLayout).setOnClickListener {
      val intent = ApproveActivity.getIntent(this@DoctorPersonInfoActivity, true)
      startActivity(intent)
    }
    findViewById<RelativeLayout>(R.id.renzheng_photo_Layout).setOnClickListener {
      val intent = QueryPhotoActivity.getIntent(this@DoctorPersonInfoActivity, "identification",3)
      startActivity(intent)
    }
    //工作证信息
    findViewById<RelativeLayout>(R.id.work_card_Layout).setOnClickListener {
      val intent = WorkPermitUpdateActivity.getIntent(this@DoctorPersonInfoActivity,3)
      startActivity(intent)
    }
    findViewById<RelativeLayout>(R.id.doctor_card_Layout).setOnClickListener {
      val intent = WorkPermitActivity.getIntent(this@DoctorPersonInfoActivity,"医师执业证",3)
      startActivity(intent)
    }
  }


  override fun onResume() {
    super.onResume()
    // The fetch runs on every resume, so returning from any screen opened here reloads the
    // statuses.
    uploadInfo()
  }

  /**
   * 获取医生信息并刷新页面
   */
  private fun uploadInfo() {
    DataRepository
        .getInstance()
        .doctorInfo
        .compose(Platform.rxSingleIo2Main())
        .subscribe(object : SingleObserver<Response<DoctorInfo>> {
          override fun onSubscribe(d: Disposable) {
            // The subscription is added to the inherited disposable container, and the progress
            // view is shown until onSuccess or onError hides it.
            disposable.add(d)
            ViewUtils.showOrHideProgressView(this@DoctorPersonInfoActivity, true)
          }

          override fun onSuccess(doctorInfoResponse: Response<DoctorInfo>) {
            ViewUtils.showOrHideProgressView(this@DoctorPersonInfoActivity, false)
            // Only status 200 counts as success. Any other status shows the response message as a
            // toast and leaves the views unchanged.
            if (doctorInfoResponse.status == 200) {
              // The data goes to ApphelperKt.updateDoctorInfo before this page draws it.
              ApphelperKt.updateDoctorInfo(doctorInfoResponse.data)
              refreshData(doctorInfoResponse.data)
            } else {
              ErrorUtils.toastError(doctorInfoResponse.message)
            }
          }

          override fun onError(e: Throwable) {
            ViewUtils.showOrHideProgressView(this@DoctorPersonInfoActivity, false)
            ErrorUtils.doOnError(e)
          }
        })
  }

  private fun getMainTextColor(): Int {
    // Returns a color resource id, not a color value, so callers convert it with
    // Platform.getColor.
    return if (Apphelper.isTCM()) R.color.color_c53a3b else R.color.color_29c587
  }

  private fun refreshData(doctorInfo: DoctorInfo) {

    findViewById<TextView>(R.id.tv_person_intro_hint).text = getString(R.string.person_intro_hint_,doctorInfo.hospital)
    findViewById<TextView>(R.id.tv_idcard_hint).text = getString(R.string.id_card_hint_,doctorInfo.name)
    findViewById<TextView>(R.id.tv_work_hint).text = getString(R.string.work_card_hint_,doctorInfo.hospital)
    // The introduction counts as incomplete only when both skill and desc are null or blank. For
    // example, skill "x" with desc "" shows 已完善.
    if(doctorInfo.skill.isNullOrBlank()&&doctorInfo.desc.isNullOrBlank()){
      findViewById<TextView>(R.id.tv_person_intro_status).setTextColor(Platform.getColor(getMainTextColor()))
      findViewById<TextView>(R.id.tv_person_intro_status).text = "去完善"
     findViewById<TextView>(R.id.tv_person_intro_status).setTextColor(Platform.getColor(getMainTextColor()))
    }else{
      findViewById<TextView>(R.id.tv_person_intro_status).setTextColor(Platform.getColor( R.color.color_999999))
      findViewById<TextView>(R.id.tv_person_intro_status).text = "已完善"
    }

    // With no ID card the label becomes the upload prompt in the main color.
    if(doctorInfo.identification.idCard==null){
      findViewById<TextView>(R.id.tv_idcard_status).setTextColor(Platform.getColor(getMainTextColor()))
      findViewById<TextView>(R.id.tv_idcard_status).text = "去上传"
    }
    doctorInfo.identification.idCard?.apply {
      idcard_status = status
      // A status other than these three still updates idcard_status, but leaves the label text and
      // color unchanged.
      when (status) {
        "rejected" -> {
          findViewById<TextView>(R.id.tv_idcard_status).setTextColor(Platform.getColor(R.color.color_fc8f85))
          findViewById<TextView>(R.id.tv_idcard_status).text = "未通过"
        }
        "waiting" -> {
          findViewById<TextView>(R.id.tv_idcard_status).setTextColor(Platform.getColor(R.color.color_DDAF67))
          findViewById<TextView>(R.id.tv_idcard_status).text = "审核中"
        }
        "approved" -> {
          findViewById<TextView>(R.id.tv_idcard_status).setTextColor(Platform.getColor( R.color.color_999999))
          findViewById<TextView>(R.id.tv_idcard_status).text = "已通过"
        }
      }
    }
  }
}
