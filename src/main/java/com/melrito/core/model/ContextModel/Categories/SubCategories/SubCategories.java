package com.melrito.core.model.ContextModel.Categories.SubCategories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.core.model.ContextModel.Categories.Assets.Data;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;

import java.util.List;

/**
 * The sub-categories of all tabs, under "data" as in Categories, and the assets they link to.
 */
public class SubCategories {

    @SerializedName("data")
    @Expose
    private List<Category> category = null;

    @SerializedName("assets")
    @Expose
    private Data assets;

    public List<Category> getCategory() {
        return category;
    }

    public Data getAssets() {
        return assets;
    }
}
