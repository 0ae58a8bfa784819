/*
 * Shows the pharmacy list when opened from home, with type "2", and clears all ChuFangDataManager
 * data on initData so each visit starts with no selection. Tapping a recipe row asks for
 * confirmation with NormalTipDialog and then deletes that recipe by id and position. Tapping a
 * medicine row changes its status through updateMedicineStatus. A common-use medicine needs the
 * right button of FunctionDialog first, while other medicines change at once.
 */
package com.dordator.xzard.workflow.home.service.medicine.mypharmac.fragment

import com.dordator.xzard.R
import com.dordator.xzard.data.models.BasePharmacyBean
import com.dordator.xzard.data.models.Product
import com.dordator.xzard.data.models.RecipeItem
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.ChuFangDataManager
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.FunctionDialog
import com.dordator.xzard.workjava.dialog.NormalTipDialog
import com.dordator.xzard.workjava.listener.DialogResultListener
import com.dordator.xzard.workjava.utils.ResUtils

/**
 * @description 处方Page
 */
open class MyPharmacyFromHomeFragment : MyPharmacyFragment() {

    override fun fromType() = "2"

    override fun initData() {
        super.initData()
        // Runs after super.initData, so the base setup finishes before the selection is cleared.
        ChuFangDataManager.getInstance().clearAllData()
    }

    override fun recipeFuncClick(
        item: BasePharmacyBean,
        position: Int
    ) {
        val instance = NormalTipDialog.getInstance(
            null,
            ResUtils.getString(R.string.delete_medicine_dialog_tip)
        )
        instance.setDialogListener(object : DialogResultListener {
            override fun confirm() {
                // The cast happens only on confirm, and the row position is passed along with the
                // recipe id.
                deleteRp((item as RecipeItem).getId(), position)
            }

            override fun cancle() {
            }
        })
        instance.show(requireFragmentManager(), "dialog")
    }

    override fun medicineFuncClick(item: BasePharmacyBean, position: Int) {
        val medicine = item as Product
        // Common-use medicines need an extra confirmation; if FunctionDialog is closed without the
        // right button, nothing changes.
        if (medicine.isMerchandiseCommonUse()) {
            FunctionDialog().setOnFuncClickListener(object : FunctionDialog.OnFuncClickListener {
                override fun clickRight() {
                    updateMedicineStatus(medicine, position)
                }
            }).show(requireFragmentManager(), "FunctionDialog")
        } else {
            updateMedicineStatus(medicine, position)
        }
    }
}
