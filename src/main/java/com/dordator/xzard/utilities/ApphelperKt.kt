/*
 * Copies a freshly fetched DoctorInfo into the stored account and into shared preferences, then
 * tags crash reports with the doctor's id. An account field is overwritten only when the incoming
 * string is non-empty, so a partial DoctorInfo keeps earlier values. The account is saved once,
 * after all fields are checked. Flags, the greeting, the signature and the verification statuses
 * go to separate preference keys that can be read without loading the account.
 */
package com.dordator.xzard.utilities

import android.os.Build
import android.text.TextUtils
import com.google.gson.Gson
import com.tencent.bugly.crashreport.CrashReport
import com.dordator.base.common.util.SharedPreferenceUtils
import com.dordator.xzard.data.models.DoctorInfo
import com.dordator.xzard.workflow.XzArdApp

class ApphelperKt {

    companion object {

        /**
         * 更新医生信息
         *
         * @param doctorInfo
         */
        fun updateDoctorInfo(doctorInfo: DoctorInfo?) {
            // A null argument leaves the account, the preferences and the crash-report ids
            // untouched.
            if (null == doctorInfo) return
            val accountBean = AccountManager.get().account
            if (!TextUtils.isEmpty(doctorInfo.id)) {
                accountBean.hcpId = doctorInfo.id
            }
            if (!TextUtils.isEmpty(doctorInfo.name)) {
                accountBean.accountName = doctorInfo.name
            }
            if (!TextUtils.isEmpty(doctorInfo.avatar)) {
                accountBean.accountAvatar = doctorInfo.avatar
            }
            if (!TextUtils.isEmpty(doctorInfo.hospital)) {
                accountBean.hospitalName = doctorInfo.hospital
            }
            if (!TextUtils.isEmpty(doctorInfo.department)) {
                accountBean.departmentName = doctorInfo.department
            }
            if (!TextUtils.isEmpty(doctorInfo.title)) {
                accountBean.workTitleName = doctorInfo.title
            }
            if (!TextUtils.isEmpty(doctorInfo.desc)) {
                accountBean.accountDesc = doctorInfo.desc
            }
            if (!TextUtils.isEmpty(doctorInfo.skill)) {
                accountBean.accountSkill = doctorInfo.skill
            }
            if (!TextUtils.isEmpty(doctorInfo.roleType)) {
                accountBean.roleType = doctorInfo.roleType
            }
            if (!TextUtils.isEmpty(doctorInfo.userSign)) {
                accountBean.userSign = doctorInfo.userSign
            }
            if (!TextUtils.isEmpty(doctorInfo.id)) {
                // The id feeds hcpId in full and userId without its first two characters. For
                // example, an id of "ab1234" gives userId "1234", so the id must have at least two
                // characters.
                accountBean.userId = doctorInfo.id.substring(2)
            }
            // Persists every account change above in one call; nothing set after this line reaches
            // the account.
            AccountManager.get().updateAccount(accountBean)
            if (doctorInfo.trusted != null) {
                // Trusted is stored as a JSON string and only when present, so a null keeps the
                // previous entry.
                SharedPreferenceUtils.putString("key_trusted", Gson().toJson(doctorInfo.trusted))
            }
            // Unlike the account fields, these five values are written on every call with no
            // emptiness check.
            SharedPreferenceUtils.putBoolean("KEY_USE_SIGNATURE", doctorInfo.useSignature)
            SharedPreferenceUtils.putBoolean("KEY_APPROVED", doctorInfo.isApproved())
            SharedPreferenceUtils.putString("greet_str", doctorInfo.greeting)
            SharedPreferenceUtils.putString("doctorSignUrl", doctorInfo.signature)
            SharedPreferenceUtils.putBoolean("formOpen", doctorInfo.isDefaultInquiry)
            // Each verification status is written only when its entry exists, so absent entries
            // keep any status stored earlier.
            doctorInfo.getIdentification()?.let {
                if (it.halfLength != null) {
                    SharedPreferenceUtils.putString("KEY_HALF_LENGTH", it.halfLength.status)
                }
                if (it.idCard != null) {
                    SharedPreferenceUtils.putString("KEY_IDCARD", it.idCard.status)
                }
                if (it.physicianLicense != null) {
                    SharedPreferenceUtils.putString("KEY_PHYSICIANLICENSE", it.physicianLicense.status)
                }
                if (it.workPermit != null) {
                    SharedPreferenceUtils.putString("KEY_WORK_PERMIT", it.workPermit.status)
                }
            }
            // The doctor id serves as both the crash-report device id and user id, with the device
            // model attached alongside.
            CrashReport.setDeviceId(XzArdApp.getInstance(), doctorInfo.id) // 设置用户唯一标识
            CrashReport.setDeviceModel(XzArdApp.getInstance(), Build.MODEL) // 设置设备型号
            CrashReport.setUserId(doctorInfo.id)
        }
    }
}
