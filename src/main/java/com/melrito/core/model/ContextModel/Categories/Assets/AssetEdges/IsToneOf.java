/*
 * Boolean flags for the same three hex keys used by Id and OrderIndex, bound by Gson from the
 * "isToneOf" object in Maps.
 */
package com.melrito.core.model.ContextModel.Categories.Assets.AssetEdges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class IsToneOf {

    /**
     * Boxed Boolean, so an absent key reads as null, which is distinct from an explicit false;
     * unboxing that null into a boolean throws a NullPointerException.
     */
    @SerializedName("58becf92d0a89423420def8b")
    @Expose
    private Boolean _58becf92d0a89423420def8b;

    @SerializedName("58bece91d0a89423420def89")
    @Expose
    private Boolean _58bece91d0a89423420def89;

    @SerializedName("58bedb7ad0a89423420def8f")
    @Expose
    private Boolean _58bedb7ad0a89423420def8f;

    /**
     * Each getter returns the raw boxed value; Boolean.TRUE.equals(...) treats a null as false
     * without unboxing.
     */
    public Boolean get58becf92d0a89423420def8b() {
        return _58becf92d0a89423420def8b;
    }

    public void set58becf92d0a89423420def8b(Boolean _58becf92d0a89423420def8b) {
        this._58becf92d0a89423420def8b = _58becf92d0a89423420def8b;
    }

    public Boolean get58bece91d0a89423420def89() {
        return _58bece91d0a89423420def89;
    }

    public void set58bece91d0a89423420def89(Boolean _58bece91d0a89423420def89) {
        this._58bece91d0a89423420def89 = _58bece91d0a89423420def89;
    }

    public Boolean get58bedb7ad0a89423420def8f() {
        return _58bedb7ad0a89423420def8f;
    }

    public void set58bedb7ad0a89423420def8f(Boolean _58bedb7ad0a89423420def8f) {
        this._58bedb7ad0a89423420def8f = _58bedb7ad0a89423420def8f;
    }

}
