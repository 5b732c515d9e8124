/*
 * Carries the "aspectratio" string list for Gson; the accessors spell it differently, but only the
 * SerializedName key decides the JSON mapping.
 */
package com.melrito.core.model.ContainerModel.Assets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Representations {

    /**
     * With no initializer, a missing key leaves this null.
     */
    @SerializedName("aspectratio")
    @Expose
    private List<String> aspectratio;

    public List<String> getAspectRatio() {
        return aspectratio;
    }

    public void setAspectRatio(List<String> aspectratio) {
        this.aspectratio = aspectratio;
    }
}
