/*
 * Gson-bound holder for a single string read from one literal JSON key, with one getter and one
 * setter and no checks.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GlobeActive {

    /**
     * Only the annotation string ties this field to the JSON; a missing key leaves it null, and
     * renaming the field alone is harmless.
     */
    @SerializedName("58c846f5b0d3e03c7b88c730")
    @Expose
    private String _58c846f5b0d3e03c7b88c730;

    /**
     * 
     * @return
     *     The _58c846f5b0d3e03c7b88c730
     */
    public String get58c846f5b0d3e03c7b88c730() {
        return _58c846f5b0d3e03c7b88c730;
    }

    /**
     * 
     * @param _58c846f5b0d3e03c7b88c730
     *     The 58c846f5b0d3e03c7b88c730
     */
    public void set58c846f5b0d3e03c7b88c730(String _58c846f5b0d3e03c7b88c730) {
        this._58c846f5b0d3e03c7b88c730 = _58c846f5b0d3e03c7b88c730;
    }

}
