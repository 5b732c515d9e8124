/*
 * Gson fills its one field from the "indexes" key; getIndexes returns null when that key is
 * absent.
 */
package com.melrito.core.model.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EdgesAssets {

    @SerializedName("indexes")
    @Expose
    private Indexes indexes;

    public Indexes getIndexes() {
        return indexes;
    }
}
