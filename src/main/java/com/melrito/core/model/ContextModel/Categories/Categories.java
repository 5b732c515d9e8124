/*
 * Gson-bound container for the "categories" object of App: the "data" array becomes a list of
 * Category, alongside the "subCategories" and "assets" objects, all exposed through getters and
 * setters that do no checks.
 */
package com.melrito.core.model.ContextModel.Categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.core.model.ContextModel.Categories.Assets.Data;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;
import com.melrito.core.model.ContextModel.Categories.SubCategories.SubCategories;

import java.util.List;

public class Categories {

    /**
     * The JSON key is "data" although the field and accessors say category; renaming the field
     * leaves parsing intact, but changing the annotation string does not.
     */
    @SerializedName("data")
    @Expose
    private List<Category> category = null;

    @SerializedName("subCategories")
    @Expose
    private SubCategories subCategories;

    @SerializedName("assets")
    @Expose
    private Data assets;

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    public Data getAssets() {
        return assets;
    }

    public void setAssets(Data assets) {
        this.assets = assets;
    }

    public SubCategories getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(SubCategories subCategories) {
        this.subCategories = subCategories;
    }
}
