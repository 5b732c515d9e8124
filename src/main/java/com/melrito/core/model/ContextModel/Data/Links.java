package com.melrito.core.model.ContextModel.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ids of the assets and categories an entry links to. A missing key leaves its list null.
 */
public class Links {

    @SerializedName("assets")
    @Expose
    private List<String> assets = null;

    @SerializedName("categories")
    @Expose
    private List<String> categories = null;

    public List<String> getAssets() {
        return assets;
    }

    public List<String> getCategories() {
        return categories;
    }
}
