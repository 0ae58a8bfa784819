/*
 * Shows the patient-message tab, which displays an embedded conversation list only when the
 * authentication state is 4 and otherwise shows an empty view with a certification prompt. The
 * toolbar's right icon toggles a shortcut panel with buttons for group messaging, group
 * management, the patient list and inviting patients. Each shortcut launches its screen and then
 * toggles the panel again. updateView sets which parts are visible, both when the view is created
 * and whenever setUserVisibleHint reports the tab as visible, so a changed authentication state
 * shows up when the user returns. The conversation list is added as a child fragment once, into
 * im_container, whatever the authentication state.
 */
package com.dordator.xzard.workflow.home.patientmessage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.dordator.xzard.R
import com.dordator.xzard.data.models.ServiceBean
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.workflow.account.info.DoctorAuthMainActivity
import com.dordator.xzard.workflow.home.patient.group.GroupActivity
import com.dordator.xzard.workflow.home.patient.groupsendmessage.AddGroupMessageActivity
import com.dordator.xzard.workflow.home.service.InvitePatientsActivity
import com.dordator.xzard.workflow.im.conversatlist.CustomConversationListFragment
import com.dordator.xzard.workflow.wrapper.StyleFragment
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListActivity
import com.dordator.xzard.workjava.dialog.AuthenticationTipDialog

class PatientMessageFragment : StyleFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_patients_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.toolbar_title).text = "患者消息"
        requireView().findViewById<ImageView>(R.id.iv_right_title).setImageResource(R.mipmap.ic_message_add)
        requireView().findViewById<ImageView>(R.id.iv_right_title).setOnClickListener {
            // The panel opens only when Apphelper.isAuthentication is true; otherwise a tip dialog
            // is shown through the child fragment manager and the panel is left as it was.
            if (Apphelper.isAuthentication().not()) {
                AuthenticationTipDialog.newInstance(Bundle())
                        .show(childFragmentManager)
                return@setOnClickListener
            }
            switchFuncView()
        }
        requireView().findViewById<TextView>(R.id.tv_group_send_message).setOnClickListener {

            // The panel must be visible for this button to be tapped, so the toggle after starting
            // the screen hides it again; the other shortcuts follow the same pattern.
            startActivity(AddGroupMessageActivity.getIntent(mActivity))
            switchFuncView()
        }
        requireView().findViewById<TextView>(R.id.tv_group_management).setOnClickListener {

            startActivity(Intent(activity, GroupActivity::class.java))
            switchFuncView()
        }
        requireView().findViewById<TextView>(R.id.tv_my_patients).setOnClickListener {

            startActivity(MedicineConsumerListActivity.getIntent(activity, "1"))
            switchFuncView()
        }
        requireView().findViewById<TextView>(R.id.tv_invite).setOnClickListener {
            // Reads the JSON cached under the key "hcpBean" in the default MMKV store and passes
            // the parsed bean on; InvitePatientsActivity fills in its card only when the bean is
            // non-null.
            val hcpBean = Gson().fromJson<ServiceBean.HcpBean>(MMKV.defaultMMKV().decodeString("hcpBean"), object : TypeToken<ServiceBean.HcpBean>() {}.type)
            startActivity(InvitePatientsActivity.getIntent(mActivity, hcpBean))
            switchFuncView()
        }
        // Opens the certification screen from the empty view; only its label changes between
        // states 2 and 3.
        requireView().findViewById<Button>(R.id.certBtn).setOnClickListener {
            startActivity(Intent(activity, DoctorAuthMainActivity::class.java))
        }
        // updateView runs before the list fragment is added, so im_container is already hidden or
        // shown by the time the fragment is added.
        updateView()
        setIMFragment()
    }

    /**
     * Any visibility other than VISIBLE, including INVISIBLE, becomes VISIBLE; VISIBLE becomes
     * GONE.
     */
    private fun switchFuncView() {
        val funcView = requireView().findViewById<View>(R.id.clt_message_func)
        funcView.visibility = if (requireView().findViewById<View>(R.id.clt_message_func).visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Refreshes only on becoming visible, so state that changed on another screen is picked up
        // when the tab is shown again.
        if (isVisibleToUser) {
            updateView()
        }
    }

    /**
     * Adds a conversation list unless the container already holds one, for example one restored
     * after the view was recreated.
     */
    private fun setIMFragment() {
        if (childFragmentManager.findFragmentById(R.id.im_container) != null) return
        val fragment = CustomConversationListFragment()
        childFragmentManager.beginTransaction()
                .add(R.id.im_container, fragment)
                .commit()
    }

    private fun updateView() {
        val authenticationState = Apphelper.getAuthenticationState()
        // State 4 is the only value that shows the conversation list and the add-message icon;
        // every other value shows the empty view.
        if (authenticationState == 4) {
            requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.im_container).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_right_title).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.im_container).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_right_title).visibility = View.GONE
            // Only states 2 and 3 replace the tip and button texts; any other state other than 4
            // keeps the texts from the layout.
            when (authenticationState) {
                2 -> {
                    requireView().findViewById<TextView>(R.id.certTip).text = "审核中... \n审核通过才能使用相应功能"
                    requireView().findViewById<Button>(R.id.certBtn).text = "查看进度"
                }
                3 -> {
                    requireView().findViewById<TextView>(R.id.certTip).text = "您未通过审核！\n暂时无法接诊患者和使用其他相应功能"
                    requireView().findViewById<Button>(R.id.certBtn).text = "重新认证"
                }
            }
            // TCM styling of the empty view is applied only in this non-4 branch.
            if (Apphelper.isTCM()) {
                requireView().findViewById<ImageView>(R.id.cert_image)?.setImageResource(R.mipmap.tcm_no_auth_icon)
                requireView().findViewById<Button>(R.id.certBtn)?.setBackgroundResource(R.drawable.tcm_submit_button_bg)
            }
        }
    }


}
