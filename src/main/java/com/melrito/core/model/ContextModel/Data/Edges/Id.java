/*
 * Gson-bound record of ten optional string values, each read from and written to a JSON key that
 * is a fixed literal rather than a readable name. Maps holds one of these beside an OrderIndex,
 * and five of these key strings also appear in OrderIndex, so a string here and an integer there
 * can share one key. Every getter and setter only passes the stored reference through, with no
 * checks.
 */
package com.melrito.core.model.ContextModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Id {

    @SerializedName("58221eb903c403766c777bbe")
    @Expose
    private String _58221eb903c403766c777bbe;
    /**
     * Any key missing from the JSON leaves its field null, so each value needs its own null check.
     */
    @SerializedName("58221eb94bbc1f8a7f4edf21")
    @Expose
    private String _58221eb94bbc1f8a7f4edf21;
    @SerializedName("58221eb94bf982a4798a39f1")
    @Expose
    private String _58221eb94bf982a4798a39f1;
    @SerializedName("58221eb9839407e704d36d52")
    @Expose
    private String _58221eb9839407e704d36d52;
    @SerializedName("58221eb98540ed167a79f06a")
    @Expose
    private String _58221eb98540ed167a79f06a;
    @SerializedName("58221eb991d2860a6d872d88")
    @Expose
    private String _58221eb991d2860a6d872d88;
    @SerializedName("58221eb9f535d3f87d5409d6")
    @Expose
    private String _58221eb9f535d3f87d5409d6;
    /**
     * This key and the two after it, like the first and fourth keys above, have no matching field
     * in OrderIndex, so no integer pairs with them.
     */
    @SerializedName("58221eba4bf982a4798a39f2")
    @Expose
    private String _58221eba4bf982a4798a39f2;
    @SerializedName("58221eba91d2860a6d872d89")
    @Expose
    private String _58221eba91d2860a6d872d89;
    @SerializedName("58221ebaf535d3f87d5409d7")
    @Expose
    private String _58221ebaf535d3f87d5409d7;

    /**
     * 
     * @return
     *     The _58221eb991d2860a6d872d88
     */
    public String get58221eb991d2860a6d872d88() {
        // Accessors are listed in a different order from the fields; each pairs with its field by
        // the key in the method name, not by position.
        return _58221eb991d2860a6d872d88;
    }

    /**
     * 
     * @param _58221eb991d2860a6d872d88
     *     The 58221eb991d2860a6d872d88
     */
    public void set58221eb991d2860a6d872d88(String _58221eb991d2860a6d872d88) {
        // Stores whatever is passed, including null; Gson by default omits a null field when
        // writing JSON, and writes an explicit null only when built with serializeNulls.
        this._58221eb991d2860a6d872d88 = _58221eb991d2860a6d872d88;
    }

    /**
     * 
     * @return
     *     The _58221eb94bbc1f8a7f4edf21
     */
    public String get58221eb94bbc1f8a7f4edf21() {
        return _58221eb94bbc1f8a7f4edf21;
    }

    /**
     * 
     * @param _58221eb94bbc1f8a7f4edf21
     *     The 58221eb94bbc1f8a7f4edf21
     */
    public void set58221eb94bbc1f8a7f4edf21(String _58221eb94bbc1f8a7f4edf21) {
        this._58221eb94bbc1f8a7f4edf21 = _58221eb94bbc1f8a7f4edf21;
    }

    /**
     * 
     * @return
     *     The _58221eb98540ed167a79f06a
     */
    public String get58221eb98540ed167a79f06a() {
        return _58221eb98540ed167a79f06a;
    }

    /**
     * 
     * @param _58221eb98540ed167a79f06a
     *     The 58221eb98540ed167a79f06a
     */
    public void set58221eb98540ed167a79f06a(String _58221eb98540ed167a79f06a) {
        this._58221eb98540ed167a79f06a = _58221eb98540ed167a79f06a;
    }

    /**
     * 
     * @return
     *     The _58221eb94bf982a4798a39f1
     */
    public String get58221eb94bf982a4798a39f1() {
        return _58221eb94bf982a4798a39f1;
    }

    /**
     * 
     * @param _58221eb94bf982a4798a39f1
     *     The 58221eb94bf982a4798a39f1
     */
    public void set58221eb94bf982a4798a39f1(String _58221eb94bf982a4798a39f1) {
        this._58221eb94bf982a4798a39f1 = _58221eb94bf982a4798a39f1;
    }

    /**
     * 
     * @return
     *     The _58221eb9f535d3f87d5409d6
     */
    public String get58221eb9f535d3f87d5409d6() {
        return _58221eb9f535d3f87d5409d6;
    }

    /**
     * 
     * @param _58221eb9f535d3f87d5409d6
     *     The 58221eb9f535d3f87d5409d6
     */
    public void set58221eb9f535d3f87d5409d6(String _58221eb9f535d3f87d5409d6) {
        this._58221eb9f535d3f87d5409d6 = _58221eb9f535d3f87d5409d6;
    }

    /**
     * 
     * @return
     *     The _58221eb9839407e704d36d52
     */
    public String get58221eb9839407e704d36d52() {
        return _58221eb9839407e704d36d52;
    }

    /**
     * 
     * @param _58221eb9839407e704d36d52
     *     The 58221eb9839407e704d36d52
     */
    public void set58221eb9839407e704d36d52(String _58221eb9839407e704d36d52) {
        this._58221eb9839407e704d36d52 = _58221eb9839407e704d36d52;
    }

    /**
     * 
     * @return
     *     The _58221eb903c403766c777bbe
     */
    public String get58221eb903c403766c777bbe() {
        // Returns null until Gson fills the key or the setter is called; no default value is
        // supplied.
        return _58221eb903c403766c777bbe;
    }

    /**
     * 
     * @param _58221eb903c403766c777bbe
     *     The 58221eb903c403766c777bbe
     */
    public void set58221eb903c403766c777bbe(String _58221eb903c403766c777bbe) {
        this._58221eb903c403766c777bbe = _58221eb903c403766c777bbe;
    }

    /**
     * 
     * @return
     *     The _58221eba91d2860a6d872d89
     */
    public String get58221eba91d2860a6d872d89() {
        return _58221eba91d2860a6d872d89;
    }

    /**
     * 
     * @param _58221eba91d2860a6d872d89
     *     The 58221eba91d2860a6d872d89
     */
    public void set58221eba91d2860a6d872d89(String _58221eba91d2860a6d872d89) {
        // Setters keep no other state in step, so updating a value here does not touch the
        // OrderIndex held beside it in the same Maps.
        this._58221eba91d2860a6d872d89 = _58221eba91d2860a6d872d89;
    }

    /**
     * 
     * @return
     *     The _58221eba4bf982a4798a39f2
     */
    public String get58221eba4bf982a4798a39f2() {
        return _58221eba4bf982a4798a39f2;
    }

    /**
     * 
     * @param _58221eba4bf982a4798a39f2
     *     The 58221eba4bf982a4798a39f2
     */
    public void set58221eba4bf982a4798a39f2(String _58221eba4bf982a4798a39f2) {
        this._58221eba4bf982a4798a39f2 = _58221eba4bf982a4798a39f2;
    }

    /**
     * 
     * @return
     *     The _58221ebaf535d3f87d5409d7
     */
    public String get58221ebaf535d3f87d5409d7() {
        return _58221ebaf535d3f87d5409d7;
    }

    /**
     * 
     * @param _58221ebaf535d3f87d5409d7
     *     The 58221ebaf535d3f87d5409d7
     */
    public void set58221ebaf535d3f87d5409d7(String _58221ebaf535d3f87d5409d7) {
        this._58221ebaf535d3f87d5409d7 = _58221ebaf535d3f87d5409d7;
    }

}
