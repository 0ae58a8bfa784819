/*
 * Turns one JSON object into a PharmacyBean, copying its name and type as strings and choosing the
 * data list by the type field. Each of the three known type constants reads the "data" array, as
 * history entries, recipe items or products. Any other type, including a missing one, reads the
 * "merchandise" array as products. The lists are parsed by a fresh Gson instance rather than the
 * passed context, so adapters registered on the calling Gson are not applied to the list elements.
 */
package com.dordator.xzard.data.source.remote.gson

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.dordator.xzard.data.models.PharmacyBean
import com.dordator.xzard.data.models.Product
import com.dordator.xzard.data.models.RecipeItem
import com.dordator.xzard.data.models.RenewRecipeEntery
import java.lang.reflect.Type

class PharmacyDeserializer : JsonDeserializer<PharmacyBean> {

    companion object {
        const val HISTORY = "history"
        const val HCPRP = "hcpRp"
        const val HCPPRODUCT = "hcpProduct"
    }

    /**
     * With a null json every safe call yields null, so name and type stay null and the else branch
     * is taken.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PharmacyBean {
        val jV = json?.asJsonObject
        val type = jV?.get("type")?.asString
        val pharmacyBean = PharmacyBean()
        pharmacyBean.name = jV?.get("name")?.asString
        pharmacyBean.type = type
        when (type) {
            HISTORY -> { //历史处方
                val jvVal = Gson().fromJson<List<RenewRecipeEntery>?>(jV?.get("data")?.asJsonArray, object : TypeToken<List<RenewRecipeEntery>>() {}.type)
                pharmacyBean.data = jvVal
            }
            HCPRP -> {
                val jvVal = Gson().fromJson<List<RecipeItem>?>(jV?.get("data")?.asJsonArray, object : TypeToken<List<RecipeItem>>() {}.type)
                pharmacyBean.data = jvVal
            }
            HCPPRODUCT -> {
                val jvVal = Gson().fromJson<List<Product>?>(jV?.get("data")?.asJsonArray, object : TypeToken<List<Product>>() {}.type)
                pharmacyBean.data = jvVal
            }
            else -> { //医生推荐商品
                val jvVal = Gson().fromJson<List<Product>?>(jV?.get("merchandise")?.asJsonArray, object : TypeToken<List<Product>>() {}.type)
                pharmacyBean.data = jvVal
            }
        }
        return pharmacyBean
    }
}
