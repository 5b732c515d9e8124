/*
 * Gathers nine fixed JSON keys into one Gson-mapped object, each held as a String. The same keys
 * appear one or a few at a time in the classes Maps groups: EnableImageActive, EnableImage,
 * SelectImageActive, SelectImage, ContainerImages with three keys, PrivacyPolicyImageActive and
 * PrivacyPolicyImage. A key can therefore be read either through Maps' Id or through its own
 * nested object. Every field starts as null until Gson or a setter fills it.
 */
package com.melrito.core.model.ContainerModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Id {

    /**
     * The field name adds a leading underscore because a Java identifier cannot begin with a
     * digit; SerializedName restores the raw key for JSON, so renaming the field is harmless only
     * while the annotation stays unchanged.
     */
    @SerializedName("58c6f1a279e0bdc24ce9cf94")
    @Expose
    private String _58c6f1a279e0bdc24ce9cf94;

    @SerializedName("58c6f1a879e0bdc24ce9cfab")
    @Expose
    private String _58c6f1a879e0bdc24ce9cfab;

    @SerializedName("58c6f1ae79e0bdc24ce9cfc4")
    @Expose
    private String _58c6f1ae79e0bdc24ce9cfc4;

    @SerializedName("58c6f1b479e0bdc24ce9cfdd")
    @Expose
    private String _58c6f1b479e0bdc24ce9cfdd;

    /**
     * These three keys are the ones ContainerImages types as Integer; here the same keys are typed
     * String.
     */
    @SerializedName("58c6f1cea52a3288530a62a6")
    @Expose
    private String _58c6f1cea52a3288530a62a6;

    @SerializedName("58c6f1dea52a3288530a62e6")
    @Expose
    private String _58c6f1dea52a3288530a62e6;

    @SerializedName("58c6f1e6a52a3288530a62fd")
    @Expose
    private String _58c6f1e6a52a3288530a62fd;

    /**
     * These last two keys match PrivacyPolicyImageActive and PrivacyPolicyImage.
     */
    @SerializedName("58c6f1f4a52a3288530a6329")
    @Expose
    private String _58c6f1f4a52a3288530a6329;

    @SerializedName("58c6f1faa52a3288530a6341")
    @Expose
    private String _58c6f1faa52a3288530a6341;

    /**
     * Accessors follow one pattern for all nine keys: get or set followed by the key without its
     * underscore.
     */
    public String get58c6f1a279e0bdc24ce9cf94() {
        return _58c6f1a279e0bdc24ce9cf94;
    }

    public void set58c6f1a279e0bdc24ce9cf94(String _58c6f1a279e0bdc24ce9cf94) {
        this._58c6f1a279e0bdc24ce9cf94 = _58c6f1a279e0bdc24ce9cf94;
    }

    public String get58c6f1a879e0bdc24ce9cfab() {
        return _58c6f1a879e0bdc24ce9cfab;
    }

    public void set58c6f1a879e0bdc24ce9cfab(String _58c6f1a879e0bdc24ce9cfab) {
        this._58c6f1a879e0bdc24ce9cfab = _58c6f1a879e0bdc24ce9cfab;
    }

    public String get58c6f1ae79e0bdc24ce9cfc4() {
        return _58c6f1ae79e0bdc24ce9cfc4;
    }

    public void set58c6f1ae79e0bdc24ce9cfc4(String _58c6f1ae79e0bdc24ce9cfc4) {
        this._58c6f1ae79e0bdc24ce9cfc4 = _58c6f1ae79e0bdc24ce9cfc4;
    }

    public String get58c6f1b479e0bdc24ce9cfdd() {
        return _58c6f1b479e0bdc24ce9cfdd;
    }

    public void set58c6f1b479e0bdc24ce9cfdd(String _58c6f1b479e0bdc24ce9cfdd) {
        this._58c6f1b479e0bdc24ce9cfdd = _58c6f1b479e0bdc24ce9cfdd;
    }

    public String get58c6f1cea52a3288530a62a6() {
        return _58c6f1cea52a3288530a62a6;
    }

    public void set58c6f1cea52a3288530a62a6(String _58c6f1cea52a3288530a62a6) {
        this._58c6f1cea52a3288530a62a6 = _58c6f1cea52a3288530a62a6;
    }

    public String get58c6f1dea52a3288530a62e6() {
        return _58c6f1dea52a3288530a62e6;
    }

    public void set58c6f1dea52a3288530a62e6(String _58c6f1dea52a3288530a62e6) {
        this._58c6f1dea52a3288530a62e6 = _58c6f1dea52a3288530a62e6;
    }

    public String get58c6f1e6a52a3288530a62fd() {
        return _58c6f1e6a52a3288530a62fd;
    }

    public void set58c6f1e6a52a3288530a62fd(String _58c6f1e6a52a3288530a62fd) {
        this._58c6f1e6a52a3288530a62fd = _58c6f1e6a52a3288530a62fd;
    }

    public String get58c6f1f4a52a3288530a6329() {
        return _58c6f1f4a52a3288530a6329;
    }

    public void set58c6f1f4a52a3288530a6329(String _58c6f1f4a52a3288530a6329) {
        this._58c6f1f4a52a3288530a6329 = _58c6f1f4a52a3288530a6329;
    }

    public String get58c6f1faa52a3288530a6341() {
        return _58c6f1faa52a3288530a6341;
    }

    public void set58c6f1faa52a3288530a6341(String _58c6f1faa52a3288530a6341) {
        this._58c6f1faa52a3288530a6341 = _58c6f1faa52a3288530a6341;
    }

}
