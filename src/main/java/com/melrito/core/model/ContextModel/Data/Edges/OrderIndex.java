/*
 * Gson-bound record of five optional integers, each under a literal JSON key that also appears as
 * a string field in Id; Maps holds one of each. The values are boxed Integers, so a missing key
 * reads back as null rather than zero.
 */
package com.melrito.core.model.ContextModel.Data.Edges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderIndex {

    @SerializedName("58221eb991d2860a6d872d88")
    @Expose
    private Integer _58221eb991d2860a6d872d88;
    @SerializedName("58221eb94bbc1f8a7f4edf21")
    @Expose
    private Integer _58221eb94bbc1f8a7f4edf21;
    @SerializedName("58221eb98540ed167a79f06a")
    @Expose
    private Integer _58221eb98540ed167a79f06a;
    @SerializedName("58221eb94bf982a4798a39f1")
    @Expose
    private Integer _58221eb94bf982a4798a39f1;
    @SerializedName("58221eb9f535d3f87d5409d6")
    @Expose
    private Integer _58221eb9f535d3f87d5409d6;

    /**
     * 
     * @return
     *     The _58221eb991d2860a6d872d88
     */
    public Integer get58221eb991d2860a6d872d88() {
        // Unboxing the result into an int without a null check throws NullPointerException when
        // the key was absent from the JSON.
        return _58221eb991d2860a6d872d88;
    }

    /**
     * 
     * @param _58221eb991d2860a6d872d88
     *     The 58221eb991d2860a6d872d88
     */
    public void set58221eb991d2860a6d872d88(Integer _58221eb991d2860a6d872d88) {
        // Accepts null, which clears the value; no range is enforced, so negative numbers or the
        // same number under two keys are stored as given.
        this._58221eb991d2860a6d872d88 = _58221eb991d2860a6d872d88;
    }

    /**
     * 
     * @return
     *     The _58221eb94bbc1f8a7f4edf21
     */
    public Integer get58221eb94bbc1f8a7f4edf21() {
        return _58221eb94bbc1f8a7f4edf21;
    }

    /**
     * 
     * @param _58221eb94bbc1f8a7f4edf21
     *     The 58221eb94bbc1f8a7f4edf21
     */
    public void set58221eb94bbc1f8a7f4edf21(Integer _58221eb94bbc1f8a7f4edf21) {
        this._58221eb94bbc1f8a7f4edf21 = _58221eb94bbc1f8a7f4edf21;
    }

    /**
     * 
     * @return
     *     The _58221eb98540ed167a79f06a
     */
    public Integer get58221eb98540ed167a79f06a() {
        return _58221eb98540ed167a79f06a;
    }

    /**
     * 
     * @param _58221eb98540ed167a79f06a
     *     The 58221eb98540ed167a79f06a
     */
    public void set58221eb98540ed167a79f06a(Integer _58221eb98540ed167a79f06a) {
        this._58221eb98540ed167a79f06a = _58221eb98540ed167a79f06a;
    }

    /**
     * 
     * @return
     *     The _58221eb94bf982a4798a39f1
     */
    public Integer get58221eb94bf982a4798a39f1() {
        return _58221eb94bf982a4798a39f1;
    }

    /**
     * 
     * @param _58221eb94bf982a4798a39f1
     *     The 58221eb94bf982a4798a39f1
     */
    public void set58221eb94bf982a4798a39f1(Integer _58221eb94bf982a4798a39f1) {
        this._58221eb94bf982a4798a39f1 = _58221eb94bf982a4798a39f1;
    }

    /**
     * 
     * @return
     *     The _58221eb9f535d3f87d5409d6
     */
    public Integer get58221eb9f535d3f87d5409d6() {
        // Like every getter here, returns the stored reference; the five values are never checked
        // against one another.
        return _58221eb9f535d3f87d5409d6;
    }

    /**
     * 
     * @param _58221eb9f535d3f87d5409d6
     *     The 58221eb9f535d3f87d5409d6
     */
    public void set58221eb9f535d3f87d5409d6(Integer _58221eb9f535d3f87d5409d6) {
        this._58221eb9f535d3f87d5409d6 = _58221eb9f535d3f87d5409d6;
    }

}
