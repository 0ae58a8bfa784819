/*
 * Shows the pharmacy list when opened from a recipe screen, with type "1". initData fills
 * ChuFangDataManager from the fragment arguments with medicine ids, products and diagnoses, and
 * reads three origin flags. Those flags are later forwarded to MedicineListActivity on search.
 * Tapping a medicine row adds it to or removes it from the selection and updates the badge. The
 * floating button ends the hosting activity with RESULT_OK, and onStart redraws the badge and the
 * whole list.
 */
package com.dordator.xzard.workflow.home.service.medicine.mypharmac.fragment

import android.app.Activity
import android.content.Intent

import com.dordator.xzard.R
import com.dordator.xzard.data.models.BasePharmacyBean
import com.dordator.xzard.data.models.Diagnose
import com.dordator.xzard.data.models.Product
import com.dordator.xzard.utilities.view.DragView
import com.dordator.xzard.workflow.home.service.medicine.MedicineListActivity
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.ChuFangDataManager

import q.rorbin.badgeview.QBadgeView

/**
 * @description 处方Page
 */
class MyPharmacyFromRecipeFragment : MyPharmacyFragment() {

    /**
     * Read from the arguments in initData and sent to MedicineListActivity as
     * "isFromRpDetailPage".
     */
    var isFromRpDetailFragment = false

    var isFromRecipeDetailPage = false

    var isFromAddRecipPage = false

    override fun fromType() = "1"

    override fun initData() {
        // Missing product or diagnosis arguments become empty lists. The id list is passed on as
        // read.
        val medicineIds = arguments?.getStringArrayList("extra_medicineIds")
        val products =
            arguments?.getParcelableArrayList<Product>("extra_medicines")
                ?: ArrayList()
        val diagnosis =
            arguments?.getParcelableArrayList<Diagnose>("extra_disease")
                ?: ArrayList()

        isFromRpDetailFragment = arguments?.getBoolean("isFromRpDetailFragment", false) ?: false
        isFromRecipeDetailPage = arguments?.getBoolean("isFromRecipeDetailPage", false) ?: false
        // The flags default to false when there are no arguments or a key is absent.
        isFromAddRecipPage = arguments?.getBoolean("isFromAddRecipePage", false) ?: false

        //赋值当前选中的值
        ChuFangDataManager.getInstance().addAllSelectMedicineInfoList(products)
        // Ids and product info are both added so the id list, which the badge counts, matches the
        // medicine list.
        ChuFangDataManager.getInstance().addAllSelectMedicineIdList(medicineIds)
        ChuFangDataManager.getInstance().addAllSelectDiseaseList(diagnosis)
    }

    override fun initVoid() {
        medFQBV = QBadgeView(activity)
        medFQBV?.bindTarget(view?.findViewById(R.id.iv_medicine_floating))
        // A null id list is shown as 0.
        medFQBV?.setBadgeNumber(ChuFangDataManager.getInstance().selectMedicineIdList?.size ?: 0)
        pharmacyContentAdapter.medicineIds = ChuFangDataManager.getInstance().selectMedicineIdList
        (view?.findViewById(R.id.drawview_layout) as DragView).setClickListener {
            // The result intent carries no extras; the caller only learns that the screen closed
            // with RESULT_OK.
            val intent = Intent()
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    override fun onStart() {
        super.onStart()
        medFQBV?.setBadgeNumber(ChuFangDataManager.getInstance().selectMedicineIdList?.size ?: 0)
        // Redraws every row, since any of them may have been selected or removed on the search
        // screen.
        pharmacyContentAdapter?.notifyDataSetChanged()
    }

    override fun clickSearchIcon() {
        val intent = Intent(context, MedicineListActivity::class.java)
        intent.putExtra("isFromAddRecipe", isFromAddRecipPage)
        // Unlike the chat page, this page sends false here and passes its own origin flags.
        intent.putExtra("isFromRecommendMedicinePage", false)
        intent.putExtra("isShowFloatingButton", true)
        intent.putExtra("isFromRpDetailPage", isFromRpDetailFragment)
        intent.putExtra("isFromRecipeDetailPage", isFromRecipeDetailPage)
        startActivityForResult(intent, 100)
    }

    /**
     * Only RESULT_OK results count. Codes 100 and 1001 both refresh the badge, and any other code
     * does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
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

    override fun medicineFuncClick(item: BasePharmacyBean, position: Int) {
        val medicine = item as Product
        // Same toggle as the chat page: a product id already selected has its id and info removed,
        // otherwise both are added. The badge then shows the new id count.
        if (ChuFangDataManager.getInstance().isContainId(medicine.getProduct())) {
            ChuFangDataManager.getInstance().removeMedicineId(medicine.getProduct())
            ChuFangDataManager.getInstance().removeMedicineInfo(medicine)
        } else {
            ChuFangDataManager.getInstance().addSelectMedicineId(medicine.getProduct())
            ChuFangDataManager.getInstance().addSelectMedicine(medicine)
        }
        medFQBV?.setBadgeNumber(ChuFangDataManager.getInstance().selectMedicineIdList?.size ?: 0)
        pharmacyContentAdapter.notifyItemChanged(position)
    }

}
