/*
 * Maps three fixed JSON keys to Integer values for Gson; Id holds the same three keys as Strings.
 * The boxed Integer lets an absent key read as null instead of zero.
 */
package com.melrito.core.model.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContainerImages {

    /**
     * The field name adds an underscore and the accessors add get or set because a Java identifier
     * cannot begin with a digit; SerializedName keeps the raw key for JSON.
     */
    @SerializedName("58c6f1cea52a3288530a62a6")
    @Expose
    private Integer _58c6f1cea52a3288530a62a6;

    @SerializedName("58c6f1dea52a3288530a62e6")
    @Expose
    private Integer _58c6f1dea52a3288530a62e6;
    @SerializedName("58c6f1e6a52a3288530a62fd")
    @Expose
    private Integer _58c6f1e6a52a3288530a62fd;

    /**
     * Returns null when the key was missing, so unboxing straight to int without a check throws
     * NullPointerException.
     */
    public Integer get58c6f1cea52a3288530a62a6() {
        return _58c6f1cea52a3288530a62a6;
    }

    public void set58c6f1cea52a3288530a62a6(Integer _58c6f1cea52a3288530a62a6) {
        this._58c6f1cea52a3288530a62a6 = _58c6f1cea52a3288530a62a6;
    }

    public Integer get58c6f1dea52a3288530a62e6() {
        return _58c6f1dea52a3288530a62e6;
    }

    public void set58c6f1dea52a3288530a62e6(Integer _58c6f1dea52a3288530a62e6) {
        this._58c6f1dea52a3288530a62e6 = _58c6f1dea52a3288530a62e6;
    }

    public Integer get58c6f1e6a52a3288530a62fd() {
        return _58c6f1e6a52a3288530a62fd;
    }

    public void set58c6f1e6a52a3288530a62fd(Integer _58c6f1e6a52a3288530a62fd) {
        this._58c6f1e6a52a3288530a62fd = _58c6f1e6a52a3288530a62fd;
    }

}
