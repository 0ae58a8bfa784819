/*
 * A generic holder for one page of results: a total, the item list, a total bonus and table
 * headers.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListData<T> {

    /**
     * total comes from the total or count key, and list from docs, rps or msgs, so one class reads
     * several response shapes.
     */
    @SerializedName(alternate = {"count"}, value = "total")
    public int total;
    @SerializedName(alternate = {"rps","msgs"}, value = "docs")
    public List<T> list;

    public float totalBonus;//总奖金

    public List<String> tableHeaders;//列表标题
}
