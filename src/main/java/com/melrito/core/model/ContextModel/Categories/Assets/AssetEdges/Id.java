/*
 * String values for three fixed hex keys, bound by Gson from the "_id" object that Maps in this
 * package holds; OrderIndex and IsToneOf here use the same three keys for integers and booleans.
 */
package com.melrito.core.model.ContextModel.Categories.Assets.AssetEdges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Id {

    @SerializedName("58becf92d0a89423420def8b")
    @Expose
    private String _58becf92d0a89423420def8b;

    @SerializedName("58bece91d0a89423420def89")
    @Expose
    private String _58bece91d0a89423420def89;

    @SerializedName("58bedb7ad0a89423420def8f")
    @Expose
    private String _58bedb7ad0a89423420def8f;

    /**
     * Returns null when the JSON object lacked this key.
     */
    public String get58becf92d0a89423420def8b() {
        return _58becf92d0a89423420def8b;
    }

    public void set58becf92d0a89423420def8b(String _58becf92d0a89423420def8b) {
        this._58becf92d0a89423420def8b = _58becf92d0a89423420def8b;
    }

    public String get58bece91d0a89423420def89() {
        return _58bece91d0a89423420def89;
    }

    public void set58bece91d0a89423420def89(String _58bece91d0a89423420def89) {
        this._58bece91d0a89423420def89 = _58bece91d0a89423420def89;
    }

    public String get58bedb7ad0a89423420def8f() {
        return _58bedb7ad0a89423420def8f;
    }

    public void set58bedb7ad0a89423420def8f(String _58bedb7ad0a89423420def8f) {
        this._58bedb7ad0a89423420def8f = _58bedb7ad0a89423420def8f;
    }
}
