/*
 * Pairs the "_id" object, read into Ids, with the "orderIndex" object, read into OrderIndex; both
 * are keyed by the same hex ids, and either stays null when its key is absent.
 */
package com.melrito.core.model.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Maps {

    @SerializedName("_id")
    @Expose
    private Ids id;

    @SerializedName("orderIndex")
    @Expose
    private OrderIndex orderIndex;

    public Ids getId() {
        return id;
    }

    public void setId(Ids id) {
        this.id = id;
    }

    public OrderIndex getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(OrderIndex orderIndex) {
        this.orderIndex = orderIndex;
    }

}
