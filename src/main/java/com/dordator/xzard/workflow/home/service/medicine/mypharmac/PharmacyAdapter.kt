/*
 * Binds one mixed recycler list of pharmacy entries: add-category tiles, section titles, past
 * prescriptions, saved prescriptions and medicines. Each view type gets its own layout in init.
 * convert casts each item to the model that matches its view type, then fills in the texts, colors
 * and buttons. isTCM switches every row to a second set of drawables and colors. The type and
 * medicineIds fields pick the button labels, so set them before the list is bound or refreshed.
 * Taps are only registered through addOnClickListener; the adapter's child-click listener receives
 * them.
 */
package com.dordator.xzard.workflow.home.service.medicine.mypharmac

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.BasePharmacyBean
import com.dordator.xzard.data.models.ChildCategroyBean
import com.dordator.xzard.data.models.Diagnose
import com.dordator.xzard.data.models.Product
import com.dordator.xzard.data.models.RecipeItem
import com.dordator.xzard.data.models.RenewRecipeEntery
import com.dordator.xzard.utilities.RoundedCornersCenterCrop
import com.dordator.xzard.workjava.utils.ResUtils
import com.dordator.xzard.workjava.utils.UiUtils
import com.dordator.xzard.workjava.utils.ViewUitls

/**
 * isTCM is a public var, so a change only shows on rows bound after it.
 */
class PharmacyAdapter(data: MutableList<BasePharmacyBean>?, var isTCM: Boolean) : BaseMultiItemQuickAdapter<BasePharmacyBean, BaseViewHolder>(data) {

    /**
     * Product ids already on the prescription slip. Outside type "2", a medicine whose product is
     * in this list gets the remove label. A null list treats every medicine as not added.
     */
    var medicineIds: List<String>? = null
    /**
     * Only "2" and "3" get special handling. Any other value, including the default empty string,
     * keeps the recipe button's layout look and puts medicine rows in add-to-prescription mode.
     */
    var type: String? = ""

    companion object {
        const val TYPE_ADD = 1      //添加药品分类
        const val TYPE_HISTORY = 2  //历史处方
        const val TYPE_RECIPE = 3   //我的处方
        const val TYPE_MEDICINE = 4 //我的常用药
        const val TYPE_TITLE = 5    //标题
    }

    init {
        addItemType(TYPE_ADD, R.layout.layout_pharmacy_add_rv_item)
        addItemType(TYPE_HISTORY, R.layout.layout_pharmacy_history_rv_item)
        addItemType(TYPE_RECIPE, R.layout.layout_pharmacy_recipe_rv_item)
        addItemType(TYPE_MEDICINE, R.layout.layout_pharmacy_medicine_rv_item)
        addItemType(TYPE_TITLE, R.layout.layout_pharmacy_title_rv_item)
    }

    /**
     * Each branch casts with `as`. An item whose view type does not match its class throws
     * ClassCastException.
     */
    override fun convert(helper: BaseViewHolder, item: BasePharmacyBean) {
        when(helper.itemViewType) {
            TYPE_ADD -> {
                item as ChildCategroyBean
                // Only the TCM case restyles the tile. Otherwise the layout's own background and
                // text color stay.
                if (isTCM){
                    helper.itemView.setBackgroundResource(R.drawable.shape_ddaf67_5_solid_only_radius)
                    helper.setTextColor(R.id.textView, ResUtils.getColor(R.color.color_DDAF67))
                }
            }

            TYPE_TITLE -> {
                item as ChildCategroyBean
                helper.setText(R.id.tv_title, item.name)
            }

            TYPE_HISTORY -> {
                item as RenewRecipeEntery
                val diagnosis = item.diagnosis
                // Patient name and sex get fixed Chinese label prefixes. The date is shown as
                // given.
                helper.setText(R.id.cc_name,"姓名："+item.name)
                        .setText(R.id.tv_sex,"性别："+item.sex)
                        .setText(R.id.tv_rp_date,item.date)
                        .setText(R.id.tv_rp_name,"临床诊断：" + getRecipeName(diagnosis))

                val products = item.products
                setProducts(products, helper)
                // Like the other branches, this background choice runs on every bind, so a
                // recycled holder always gets the scheme for the current isTCM.
                helper.getView<Button>(R.id.bt_func).setBackgroundResource(if (!isTCM)  R.drawable.shape_gra_29c587_2ed794_5_radius else R.drawable.shape_ddaf67_5_radius)
                helper.addOnClickListener(R.id.bt_func)
            }

            TYPE_RECIPE -> {
                item as RecipeItem
                val diagnoses = item.diagnose
                helper.setText(R.id.tv_rp_name,"临床诊断：" + getRecipeName(diagnoses))

                // The count line covers a null list as well. For example, 3 products format
                // total_product with 3, and null or empty formats it with 0.
                if (item.products.isNullOrEmpty()) {
                    val text = String.format(ResUtils.getString(R.string.total_product), 0)
                    helper.setText(R.id.tc_drug_num, text)
                } else {
                    val text = String.format(ResUtils.getString(R.string.total_product), item.products.size)
                    helper.setText(R.id.tc_drug_num, text)
                }

                val products = item.products
                setProducts(products, helper)

                val btn = helper.getView<Button>(R.id.bt_func)
                // Reset to visible on each bind, because the type "2" non-editable case hides this
                // reused holder's button.
                btn.visibility = View.VISIBLE
                // Type "2" turns the button into delete when the recipe is editable and hides it
                // when it is not. Type "3" turns it into the use-recipe action.
                if (type == "2") {
                    if (item.editable) {
                        btn.setBackgroundResource(if (isTCM) R.drawable.shape_c3776d_5_radius else R.drawable.shape_gra_fe6f6f_f58686_5_radius)
                        btn.text = "删除"
                    } else {
                        btn.visibility = View.GONE
                    }
                } else if (type == "3") {
                    btn.setBackgroundResource(if (!isTCM) R.drawable.shape_gra_29c587_2ed794_5_radius else R.drawable.shape_ddaf67_5_radius)
                    btn.text = "使用处方"
                }

                helper.addOnClickListener(R.id.bt_func)
            }

            TYPE_MEDICINE -> {
                item as Product
                val btMedicine = helper.getView<ImageView>(R.id.iv_medicine)
                Glide.with(btMedicine).load(item.picture)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCrop(ConvertUtils.dp2px(5f))))
                        .into(btMedicine)

                helper.setText(R.id.tv_medicine_name, UiUtils.getDrugName(item.name, item.commonName))
                        .setText(R.id.tv_medicine_detail, item.factory)
                        .setText(R.id.tv_medicine_health_num, item.hcpBonus.toString())
                        .setText(R.id.tv_medicine_price, "¥" + item.price)
                // TextUtils.equals accepts null, so a missing type just hides the Rx icon.
                ViewUitls.setViewVisible(helper.getView(R.id.medicine_rx_icon), TextUtils.equals(item.type, "rx"))

                // setGone shows the view on true and hides it on false. A null or empty
                // specification hides the field.
                if (TextUtils.isEmpty(item.specification)) {
                    helper.setGone(R.id.tv_medicine_special, false)
                } else {
                    helper.setGone(R.id.tv_medicine_special, true)
                    helper.setText(R.id.tv_medicine_special, item.specification)
                }

                // Example for type "2": a merchandiseCommonUse item that is editable shows delete,
                // and one that is not editable hides the button. Otherwise isCommonUse picks
                // between remove-from-common and add-to-common.
                if (type == "2") {
                    // Made visible again first, since the non-editable branch may have hidden it
                    // on this recycled holder.
                    helper.getView<Button>(R.id.bt_medicine_status).visibility = View.VISIBLE
                    if (item.merchandiseCommonUse) {
                        if (item.editable) {    //处方单是可编辑状态
                            setMedicineButton(helper, if(isTCM) R.drawable.shape_c3776d_5_radius else R.drawable.shape_gra_fe6f6f_f58686_5_radius, R.color.white, "删除")
                        } else {
                            helper.getView<Button>(R.id.bt_medicine_status).visibility = View.GONE
                        }
                    } else {
                        if (item.isCommonUse) {
                            setMedicineButton(helper, if (!isTCM) R.drawable.shape_29c587_stroke_5_radius else R.drawable.shape_ddaf67_5_solid_only_radius, if (!isTCM) R.color.color_29c587 else R.color.color_DDAF67, "移除常用药")
                        } else {
                            setMedicineButton(helper, if (!isTCM) R.drawable.shape_gra_29c587_2ed794_5_radius else R.drawable.shape_ddaf67_5_radius, R.color.white, "加入常用药")
                        }
                    }
                } else {
                    // Membership is checked by the item's product id. For example, medicineIds
                    // ["a"] and product "a" give the outlined remove-from-slip button.
                    if (medicineIds == null || !medicineIds!!.contains(item.product)) {
                        setMedicineButton(helper, if (!isTCM) R.drawable.shape_gra_29c587_2ed794_5_radius else R.drawable.shape_ddaf67_5_radius, R.color.white, "加入处方笺")
                    } else {
                        setMedicineButton(helper, if (!isTCM) R.drawable.shape_29c587_stroke_5_radius else R.drawable.shape_ddaf67_5_solid_only_radius, if (!isTCM) R.color.color_29c587 else R.color.color_DDAF67, "移出处方笺")
                    }
                }

                // The child click is registered whichever label was set. Listeners tell the
                // actions apart by the button text state or the item fields.
                helper.addOnClickListener(R.id.bt_medicine_status)
            }
        }
    }

    /**
     * 我的常用药按钮状态设置
     */
    private fun setMedicineButton(helper: BaseViewHolder, bgResId: Int, textColorResId: Int, textStr: String) {
        // All medicine-row button states go through here, so background, text color and label
        // always change together.
        val btView = helper.getView<Button>(R.id.bt_medicine_status)
        btView.setBackgroundResource(bgResId)
        btView.setTextColor(Platform.getColor(textColorResId))
        btView.text = textStr
    }

    /**
     * Joins diagnosis names with a space after each one, trailing space included. For example,
     * ["A","B"] gives "A B ", and an empty list leaves only the label prefix.
     */
    private fun getRecipeName(diagnoses: List<Diagnose>) : StringBuilder {
        val stringBuilder = StringBuilder()
        for (data in diagnoses) {
            stringBuilder.append("${data.name} ")
        }
        return stringBuilder
    }

    private fun setProducts(products: List<Product>, helper: BaseViewHolder){
        helper.setGone(R.id.tv_product_name_1, (products?.isNullOrEmpty() != true))
                .setGone(R.id.tv_product_spec_1, (products?.isNullOrEmpty() != true))
                .setGone(R.id.tv_product_num_1, (products?.isNullOrEmpty() != true))
                .setGone(R.id.tv_product_name_2, products.size > 1)
                .setGone(R.id.tv_product_spec_2, products.size > 1)
                .setGone(R.id.tv_product_num_2, products.size > 1)
                .setGone(R.id.tv_product_more, products.size > 2)

        // The first line is filled only when at least one product exists, matching its visibility
        // above.
        if (products?.isNullOrEmpty() != true) {
            setProduct(helper, R.id.tv_product_name_1, R.id.tv_product_spec_1, R.id.tv_product_num_1, products[0])
        }
        if (products.size > 1) {
            setProduct(helper, R.id.tv_product_name_2, R.id.tv_product_spec_2, R.id.tv_product_num_2, products[1])
        }
    }

    /**
     * The quantity falls back to usage.productValue when num is 0. For example, num 0 with
     * productValue 2 shows "x2", and num 5 shows "x5".
     */
    private fun setProduct(helper: BaseViewHolder,  productNameId: Int, productSpecId: Int, productNumId: Int, product: Product) {
        helper.setText(productNameId, product.commonName)
              .setText(productSpecId, product.specification)
              .setText(productNumId, "x${ if(product.num == 0) product.usage.productValue else product.num }")
    }


}
