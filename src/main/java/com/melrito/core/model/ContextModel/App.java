/*
 * Root holder for the context data that Gson binds from JSON: a list under "data", plus nested
 * "categories" and "extensions" objects, each reached through plain getters and setters that
 * neither check nor copy their values.
 */
package com.melrito.core.model.ContextModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.core.model.ContextModel.Categories.Categories;
import com.melrito.core.model.ContextModel.Data.AppData;
import com.melrito.core.model.ContextModel.Extensions.Extensions;

import java.util.List;

public class App {

    /**
     * Stays null, not empty, when the JSON has no "data" key, so callers must check it before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private List<AppData> data = null;

    @SerializedName("categories")
    @Expose
    private Categories categories;

    @SerializedName("extensions")
    @Expose
    private Extensions extensions;

    public List<AppData> getData() {
        return data;
    }

    public void setData(List<AppData> data) {
        this.data = data;
    }

    public Categories getCategories() {
        return categories;
    }

    public void setCategories(Categories categories) {
        this.categories = categories;
    }

    public Extensions getExtensions() {
        return extensions;
    }

    public void setExtensions(Extensions extensions) {
        this.extensions = extensions;
    }

}
