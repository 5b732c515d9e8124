/*
 * Holds the Vars list that Gson reads from the JSON key "data"; the field starts as null, so a
 * missing key leaves getData returning null.
 */
package com.melrito.core.model.ContainerModel.AppVars;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppVars {

    @SerializedName("data")
    @Expose
    private List<Vars> data = null;

    public List<Vars> getData() {
        return data;
    }

    public void setData(List<Vars> data) {
        this.data = data;
    }

}
