/*
 * String values for thirteen fixed hex keys, bound by Gson from the "_id" object in CategoryData
 * Maps; the sibling OrderIndex class holds integers for the first twelve of these same keys.
 */
package com.melrito.core.model.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Ids {

    @SerializedName("5851615fb7dd9159591d46b7")
    @Expose
    private String _5851615fb7dd9159591d46b7;

    /**
     * Gson ignores JSON keys that have no matching field, so an id added to the JSON is dropped
     * without error until a field, annotation and accessor pair are added here.
     */
    @SerializedName("5851616078fd1d0c4431d0db")
    @Expose
    private String _5851616078fd1d0c4431d0db;

    @SerializedName("58516161063bfb9770170495")
    @Expose
    private String _58516161063bfb9770170495;

    @SerializedName("58516162063bfb9770170496")
    @Expose
    private String _58516162063bfb9770170496;

    @SerializedName("5851616322e8ae0655c4483b")
    @Expose
    private String _5851616322e8ae0655c4483b;

    @SerializedName("5851616478fd1d0c4431d0dc")
    @Expose
    private String _5851616478fd1d0c4431d0dc;

    @SerializedName("58516165d499c1a81a3aa1f2")
    @Expose
    private String _58516165d499c1a81a3aa1f2;

    @SerializedName("58516165e9cd4dff0f8ced5b")
    @Expose
    private String _58516165e9cd4dff0f8ced5b;

    /**
     * Declaration order has no effect on parsing; Gson matches by key, so the JSON may list these
     * ids in any order.
     */
    @SerializedName("58515fe82828cb6b106921a7")
    @Expose
    private String _58515fe82828cb6b106921a7;

    @SerializedName("58515fe92828cb6b106921a8")
    @Expose
    private String _58515fe92828cb6b106921a8;

    @SerializedName("58515fea8035a5da22833226")
    @Expose
    private String _58515fea8035a5da22833226;

    @SerializedName("5851606f8035a5da2283322a")
    @Expose
    private String _5851606f8035a5da2283322a;

    /**
     * This key has no counterpart field in OrderIndex, so no order value can be read for it
     * through Maps.
     */
    @SerializedName("5851606f4735961a4e244cf0")
    @Expose
    private String _5851606f4735961a4e244cf0;

    /**
     * Getter names are get plus the raw key; for example, key 5851615fb7dd9159591d46b7 is read by
     * get5851615fb7dd9159591d46b7() here and by the getter of the same name on OrderIndex, which
     * pairs a string with its order. Each getter returns null when its key was absent.
     */
    public String get5851615fb7dd9159591d46b7() {
        return _5851615fb7dd9159591d46b7;
    }

    /**
     * Setting a value to null removes that key from Gson output, because Gson omits null fields
     * unless serializeNulls is enabled.
     */
    public void set5851615fb7dd9159591d46b7(String _5851615fb7dd9159591d46b7) {
        this._5851615fb7dd9159591d46b7 = _5851615fb7dd9159591d46b7;
    }

    public String get5851616078fd1d0c4431d0db() {
        return _5851616078fd1d0c4431d0db;
    }

    public void set5851616078fd1d0c4431d0db(String _5851616078fd1d0c4431d0db) {
        this._5851616078fd1d0c4431d0db = _5851616078fd1d0c4431d0db;
    }

    public String get58516161063bfb9770170495() {
        return _58516161063bfb9770170495;
    }

    public void set58516161063bfb9770170495(String _58516161063bfb9770170495) {
        this._58516161063bfb9770170495 = _58516161063bfb9770170495;
    }

    public String get58516162063bfb9770170496() {
        return _58516162063bfb9770170496;
    }

    public void set58516162063bfb9770170496(String _58516162063bfb9770170496) {
        this._58516162063bfb9770170496 = _58516162063bfb9770170496;
    }

    public String get5851616322e8ae0655c4483b() {
        return _5851616322e8ae0655c4483b;
    }

    public void set5851616322e8ae0655c4483b(String _5851616322e8ae0655c4483b) {
        this._5851616322e8ae0655c4483b = _5851616322e8ae0655c4483b;
    }

    public String get5851616478fd1d0c4431d0dc() {
        return _5851616478fd1d0c4431d0dc;
    }

    public void set5851616478fd1d0c4431d0dc(String _5851616478fd1d0c4431d0dc) {
        this._5851616478fd1d0c4431d0dc = _5851616478fd1d0c4431d0dc;
    }

    public String get58516165d499c1a81a3aa1f2() {
        return _58516165d499c1a81a3aa1f2;
    }

    public void set58516165d499c1a81a3aa1f2(String _58516165d499c1a81a3aa1f2) {
        this._58516165d499c1a81a3aa1f2 = _58516165d499c1a81a3aa1f2;
    }

    public String get58516165e9cd4dff0f8ced5b() {
        return _58516165e9cd4dff0f8ced5b;
    }

    public void set58516165e9cd4dff0f8ced5b(String _58516165e9cd4dff0f8ced5b) {
        this._58516165e9cd4dff0f8ced5b = _58516165e9cd4dff0f8ced5b;
    }

    public String get58515fe82828cb6b106921a7() {
        return _58515fe82828cb6b106921a7;
    }

    public void set58515fe82828cb6b106921a7(String _58515fe82828cb6b106921a7) {
        this._58515fe82828cb6b106921a7 = _58515fe82828cb6b106921a7;
    }

    public String get58515fe92828cb6b106921a8() {
        return _58515fe92828cb6b106921a8;
    }

    public void set58515fe92828cb6b106921a8(String _58515fe92828cb6b106921a8) {
        this._58515fe92828cb6b106921a8 = _58515fe92828cb6b106921a8;
    }

    public String get58515fea8035a5da22833226() {
        return _58515fea8035a5da22833226;
    }

    public void set58515fea8035a5da22833226(String _58515fea8035a5da22833226) {
        this._58515fea8035a5da22833226 = _58515fea8035a5da22833226;
    }

    public String get5851606f8035a5da2283322a() {
        return _5851606f8035a5da2283322a;
    }

    public void set5851606f8035a5da2283322a(String _5851606f8035a5da2283322a) {
        this._5851606f8035a5da2283322a = _5851606f8035a5da2283322a;
    }

    public String get5851606f4735961a4e244cf0() {
        return _5851606f4735961a4e244cf0;
    }

    public void set5851606f4735961a4e244cf0(String _5851606f4735961a4e244cf0) {
        this._5851606f4735961a4e244cf0 = _5851606f4735961a4e244cf0;
    }

}
