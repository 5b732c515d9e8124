/*
 * Groups three objects that share one key set: "_id" goes to Id strings, "orderIndex" to
 * OrderIndex integers and "isToneOf" to IsToneOf booleans, so the values for one hex key are found
 * by calling the same-named getter on all three.
 */
package com.melrito.core.model.ContextModel.Categories.Assets.AssetEdges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Maps {

    @SerializedName("_id")
    @Expose
    private Id id;

    @SerializedName("orderIndex")
    @Expose
    private OrderIndex orderIndex;

    @SerializedName("isToneOf")
    @Expose
    private IsToneOf isToneOf;

    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public IsToneOf getIsToneOf() {
        return isToneOf;
    }

    public void setIsToneOf(IsToneOf isToneOf) {
        this.isToneOf = isToneOf;
    }

    public OrderIndex getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(OrderIndex orderIndex) {
        this.orderIndex = orderIndex;
    }


}
