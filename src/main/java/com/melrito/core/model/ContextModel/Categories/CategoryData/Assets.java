/*
 * A category's assets as Gson reads them: only the "indexes" key, left null when the JSON lacks
 * it.
 */
package com.melrito.core.model.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Assets {

    @SerializedName("indexes")
    @Expose
    private Indexes indexes;

    public Indexes getIndexes() {
        return indexes;
    }
}
