/*
 * Gson-bound pair that holds an Id object under the "_id" key and an OrderIndex object under
 * "orderIndex". A string and an integer stored under the same literal key are read through the two
 * halves.
 */
package com.melrito.core.model.ContextModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Maps {

    /**
     * Either half is null when its key is absent.
     */
    @SerializedName("_id")
    @Expose
    private Id _id;
    @SerializedName("orderIndex")
    @Expose
    private OrderIndex orderIndex;


    /**
     * 
     * @return
     *     The _id
     */
    public Id getId() {
        return _id;
    }

    /**
     * 
     * @param _id
     *     The _id
     */
    public void setId(Id _id) {
        this._id = _id;
    }

    /**
     * 
     * @return
     *     The orderIndex
     */
    public OrderIndex getOrderIndex() {
        return orderIndex;
    }

    /**
     * 
     * @param orderIndex
     *     The orderIndex
     */
    public void setOrderIndex(OrderIndex orderIndex) {
        this.orderIndex = orderIndex;
    }
}
