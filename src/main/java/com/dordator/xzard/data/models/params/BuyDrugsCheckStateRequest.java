/*
 * Wraps a list of BuyDrugsCheckStateParams that Gson writes under the JSON key products, while the
 * field and accessors use the name list.
 */
package com.dordator.xzard.data.models.params;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BuyDrugsCheckStateRequest {
    @SerializedName("products")
    List<BuyDrugsCheckStateParams> list;

    public List<BuyDrugsCheckStateParams> getList() {
        return list;
    }

    public void setList(List<BuyDrugsCheckStateParams> list) {
        this.list = list;
    }
}
