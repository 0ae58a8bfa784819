/*
 * A paging request whose page and limit Gson writes under the same keys. With no constructor or
 * setters, both stay 0 unless set by reflection or parsing.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

public class MedicineRequest {
    @SerializedName("page")
    int page;
    @SerializedName("limit")
    int limit;

    public int getPage() {
        return page;
    }

    public int getLimit() {
        return limit;
    }
}
