/*
 * Shows the pharmacy list when opened from a chat, with type "3" and its own layout, plus a
 * floating prescription button whose badge counts the medicines selected in ChuFangDataManager.
 * Tapping a medicine row adds it to that selection or removes it. Tapping the floating button, a
 * recipe row or a history row builds a RenewRecipeEntery and opens RpDetailActivity. A recipe or
 * history row first asks before replacing a non-empty selection. The search icon opens
 * MedicineListActivity, and the badge is refreshed on onStart and on an OK result.
 */
package com.dordator.xzard.workflow.home.service.medicine.mypharmac.fragment

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import android.widget.ImageView

import com.dordator.xzard.R
import com.dordator.xzard.data.models.BasePharmacyBean
import com.dordator.xzard.data.models.Diagnose
import com.dordator.xzard.data.models.Product
import com.dordator.xzard.data.models.RecipeItem
import com.dordator.xzard.data.models.RenewRecipeEntery
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.view.DragView
import com.dordator.xzard.workflow.home.service.medicine.MedicineListActivity
import com.dordator.xzard.workflow.home.service.medicine.dialog.RpCoverdTipDialog
import com.dordator.xzard.workflow.home.service.medicine.imrp.RpDetailActivity
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.ChuFangDataManager
import com.dordator.xzard.workjava.listener.DialogResultListener
import com.dordator.xzard.workjava.utils.ResUtils

import q.rorbin.badgeview.QBadgeView

/**
 * @description 处方Page
 */
class MyPharmacyFromChatFragment : MyPharmacyFragment() {
    /**
     * Assigned in initVoid and replaced by goRpDetailPrepare; clickSearchIcon and
     * medicineFuncClick read it, so they must not run before initVoid.
     */
    private lateinit var renewRecipeEntery: RenewRecipeEntery

    override fun fromType() = "3"

    override fun getLayoutParamId() = R.layout.pharamacy_from_chat


    companion object {
        const val TAG = "PharmacyFromChatPage"
    }

    override fun initVoid() {
        super.initVoid()
        Log.i(TAG, "initVoid")
        // The badge is attached to the floating icon, so setBadgeNumber calls elsewhere change the
        // number drawn on that icon.
        medFQBV = QBadgeView(activity)
        medFQBV?.bindTarget(view?.findViewById(R.id.iv_medicine_floating))
        // The adapter gets the manager's selected-id list as returned by selectMedicineIdList.
        pharmacyContentAdapter.medicineIds = ChuFangDataManager.getInstance().selectMedicineIdList
        this.renewRecipeEntery = RenewRecipeEntery()
        (view?.findViewById(R.id.drawview_layout) as DragView).setClickListener {
            // Builds new lists and fills them with the manager's current products and diagnoses,
            // so the entry opened below holds exactly the current selection.
            val medicines: MutableList<Product> = ArrayList()
            val disease: MutableList<Diagnose> = ArrayList()
            val it = ChuFangDataManager.getInstance().selectMedicineList
            for (product in it) {
                medicines.add(product)
            }

            val it1 = ChuFangDataManager.getInstance().diseaseList
            for (diagnose in it1) {
                disease.add(diagnose)
            }

            // This local entry hides the field; goRpDetailPrepare stores it into the field.
            val renewRecipeEntery = RenewRecipeEntery()
            renewRecipeEntery.setProducts(medicines)
            renewRecipeEntery.setDiagnosis(disease)
            goRpDetailPrepare(renewRecipeEntery)
        }

        // The TCM mode changes only the icon image and the badge color; both branches use the same
        // offset of -2, -2.
        if (Apphelper.isTCM()) {
            (view?.findViewById(R.id.iv_medicine_floating) as ImageView).setImageResource(R.mipmap.tc_rx_icon)
            medFQBV?.setBadgeBackgroundColor(ResUtils.getColor(R.color.color_c53a3b))
            medFQBV?.setGravityOffset(-2f, -2f, true)
        } else {
            (view?.findViewById(R.id.iv_medicine_floating) as ImageView).setImageResource(R.mipmap.rx_icon)
            medFQBV?.setBadgeBackgroundColor(ResUtils.getColor(R.color.color_08A566))
            medFQBV?.setGravityOffset(-2f, -2f, true)
        }
    }

    override fun clickSearchIcon() {
        val intent = Intent(activity, MedicineListActivity::class.java)
        intent.putExtra("consumerId", consumerId)
        // The cast picks the Parcelable overload of putExtra, so the stored entry goes to the
        // medicine list as a parcel.
        intent.putExtra("renewRecipeEntery", this.renewRecipeEntery as Parcelable)
        intent.putExtra("isFromRecommendMedicinePage", true)
        intent.putExtra("isShowFloatingButton", true)
        // Request code 100 is the code onActivityResult checks to refresh the badge.
        startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are ignored. Codes 100 and 1001 are handled the same way,
        // and any other code does nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {
                    updateMedButtonNumber()
                }
                1001 -> {
                    updateMedButtonNumber()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Log.i(TAG, "onStart()")
        // Refreshing on every start keeps the badge right after selections change on another
        // screen.
        updateMedButtonNumber()
    }

    private fun showRpCoverdDialog(renewRecipeEntery: RenewRecipeEntery) {
        // With a non-empty selection (for example two picked medicines), a dialog asks first.
        // Confirm clears all manager data and then opens the details, while cancel only closes the
        // dialog. With an empty selection the details open at once.
        if (ChuFangDataManager.getInstance().selectMedicineList.size > 0) {
            val rpCoverdTipDialog = RpCoverdTipDialog.newInstance()
            rpCoverdTipDialog.setResultListener(object : DialogResultListener {
                override fun confirm() {
                    ChuFangDataManager.getInstance().clearAllData()
                    goRpDetailPrepare(renewRecipeEntery)
                    rpCoverdTipDialog.dismiss()
                }

                override fun cancle() {
                    rpCoverdTipDialog.dismiss()
                }
            })
            rpCoverdTipDialog.show(fragmentManager)
        } else {
            goRpDetailPrepare(renewRecipeEntery)
        }
    }

    override fun recipeFuncClick(
        item: BasePharmacyBean,
        position: Int
    ) {
        // The item must be a RecipeItem, or the cast throws. Its diagnoses and products are copied
        // into a new entry.
        val recipeItem = item as RecipeItem
        val renewRecipeEntery = RenewRecipeEntery()
        renewRecipeEntery.setDiagnosis(recipeItem.getDiagnose())
        renewRecipeEntery.setProducts(recipeItem.getProducts())
        showRpCoverdDialog(renewRecipeEntery)
    }

    override fun historyFuncClick(
        item: BasePharmacyBean,
        position: Int
    ) {
        // History rows are RenewRecipeEntery objects themselves and are passed on unchanged.
        val renewRecipeEntery = item as RenewRecipeEntery
        showRpCoverdDialog(renewRecipeEntery)
    }

    override fun medicineFuncClick(
        item: BasePharmacyBean,
        position: Int
    ) {
        val medicine = item as Product
        // Clears the rp id of the entry kept in the field before the selection changes.
        renewRecipeEntery.setRpId("")
        // Toggles by product id: a selected product has its id and its info removed, otherwise
        // both are added, so the two lists change together. With 3 selected, tapping a selected
        // row makes the badge show 2.
        if (ChuFangDataManager.getInstance().isContainId(medicine.getProduct())) {
            ChuFangDataManager.getInstance().removeMedicineId(medicine.getProduct())
            ChuFangDataManager.getInstance().removeMedicineInfo(medicine)
        } else {
            ChuFangDataManager.getInstance().addSelectMedicineId(medicine.getProduct())
            ChuFangDataManager.getInstance().addSelectMedicine(medicine)
        }
        medFQBV?.setBadgeNumber(ChuFangDataManager.getInstance().selectMedicineIdList.size)
        // Redraws only the tapped row so its selected state matches the manager.
        pharmacyContentAdapter.notifyItemChanged(position)
    }

    private fun goRpDetailPrepare(renewRecipeEntery: RenewRecipeEntery) {
        // Keeping the entry means a later search passes this same entry to MedicineListActivity.
        this.renewRecipeEntery =  renewRecipeEntery
        startActivity(
            RpDetailActivity.getIntent(
                activity,
                renewRecipeEntery.getProducts(),
                renewRecipeEntery.getDiagnosis(),
                consumerId,
                renewRecipeEntery.getWrId(),
                null,
                true,
                true
            )
        )
    }
}
