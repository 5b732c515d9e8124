/*
 * Integer values for the three hex keys shared with Id and IsToneOf, bound by Gson from the
 * "orderIndex" object in Maps.
 */
package com.melrito.core.model.ContextModel.Categories.Assets.AssetEdges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class OrderIndex {

    /**
     * Boxed Integer, so a key missing from the JSON leaves null rather than 0; any sort by these
     * values must handle null first.
     */
    @SerializedName("58becf92d0a89423420def8b")
    @Expose
    private Integer _58becf92d0a89423420def8b;

    @SerializedName("58bece91d0a89423420def89")
    @Expose
    private Integer _58bece91d0a89423420def89;

    @SerializedName("58bedb7ad0a89423420def8f")
    @Expose
    private Integer _58bedb7ad0a89423420def8f;

    /**
     * Gson ignores any JSON key that has no matching field, so a new id needs its own field,
     * annotation and accessor pair here.
     */
    public Integer get58becf92d0a89423420def8b() {
        return _58becf92d0a89423420def8b;
    }

    public void set58becf92d0a89423420def8b(Integer _58becf92d0a89423420def8b) {
        this._58becf92d0a89423420def8b = _58becf92d0a89423420def8b;
    }

    public Integer get58bece91d0a89423420def89() {
        return _58bece91d0a89423420def89;
    }

    public void set58bece91d0a89423420def89(Integer _58bece91d0a89423420def89) {
        this._58bece91d0a89423420def89 = _58bece91d0a89423420def89;
    }

    public Integer get58bedb7ad0a89423420def8f() {
        return _58bedb7ad0a89423420def8f;
    }

    public void set58bedb7ad0a89423420def8f(Integer _58bedb7ad0a89423420def8f) {
        this._58bedb7ad0a89423420def8f = _58bedb7ad0a89423420def8f;
    }

}
