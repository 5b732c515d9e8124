/*
 * Three string lists read from the JSON keys "_id", "orderIndex" and "isToneOf", the same key
 * names the AssetEdges Indexes class reads.
 */
package com.melrito.core.model.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Indexes {

    /**
     * Each list is null, not empty, when its key is absent from the JSON, so callers must check
     * before iterating.
     */
    @SerializedName("_id")
    @Expose
    private List<String> id = null;

    @SerializedName("orderIndex")
    @Expose
    private List<String> orderIndex = null;

    @SerializedName("isToneOf")
    @Expose
    private List<String> isToneOf = null;

    public List<String> getId() {
        return id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public List<String> getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(List<String> orderIndex) {
        this.orderIndex = orderIndex;
    }

    public List<String> getIsToneOf() {
        return isToneOf;
    }

    public void setIsToneOf(List<String> isToneOf) {
        this.isToneOf = isToneOf;
    }

}
