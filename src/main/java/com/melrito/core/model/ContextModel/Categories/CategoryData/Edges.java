/*
 * Holds two Gson-bound objects, "assets" and "categories", the latter typed EdgesCategories; both
 * stay null when their keys are absent from the JSON.
 */
package com.melrito.core.model.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Edges {

    @SerializedName("assets")
    @Expose
    private Assets assets;

    /**
     * This field maps to EdgesCategories, not to the Categories type in the parent package.
     */
    @SerializedName("categories")
    @Expose
    private EdgesCategories categories;

    public Assets getAssets() {
        return assets;
    }

    public void setAssets(Assets assets) {
        this.assets = assets;
    }

    public EdgesCategories getCategories() {
        return categories;
    }

    public void setCategories(EdgesCategories categories) {
        this.categories = categories;
    }

}
