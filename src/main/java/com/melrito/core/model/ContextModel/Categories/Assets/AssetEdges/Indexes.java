/*
 * Three string lists read from the JSON keys "_id", "orderIndex" and "isToneOf", the same key
 * names that Maps in this package binds to keyed objects instead of lists.
 */
package com.melrito.core.model.ContextModel.Categories.Assets.AssetEdges;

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

    public List<String> getIsToneOf() {
        return isToneOf;
    }

    public void setIsToneOf(List<String> isToneOf) {
        this.isToneOf = isToneOf;
    }

    public List<String> getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(List<String> orderIndex) {
        this.orderIndex = orderIndex;
    }

}
