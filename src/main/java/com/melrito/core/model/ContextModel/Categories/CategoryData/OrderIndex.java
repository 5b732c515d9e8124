/*
 * Integer values bound by Gson from the "orderIndex" object in CategoryData Maps, one field per
 * hex key. The twelve keys match the first twelve of Ids, and the last Ids key,
 * 5851606f4735961a4e244cf0, has no field here, so Gson drops any value for it on parse.
 */
package com.melrito.core.model.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class OrderIndex {

    /**
     * Boxed Integer keeps an absent key as null rather than 0; unboxing it, as a comparator over
     * these values would, throws a NullPointerException.
     */
    @SerializedName("5851615fb7dd9159591d46b7")
    @Expose
    private Integer _5851615fb7dd9159591d46b7;

    @SerializedName("5851616078fd1d0c4431d0db")
    @Expose
    private Integer _5851616078fd1d0c4431d0db;

    @SerializedName("58516161063bfb9770170495")
    @Expose
    private Integer _58516161063bfb9770170495;

    @SerializedName("58516162063bfb9770170496")
    @Expose
    private Integer _58516162063bfb9770170496;

    @SerializedName("5851616322e8ae0655c4483b")
    @Expose
    private Integer _5851616322e8ae0655c4483b;

    @SerializedName("5851616478fd1d0c4431d0dc")
    @Expose
    private Integer _5851616478fd1d0c4431d0dc;

    @SerializedName("58516165d499c1a81a3aa1f2")
    @Expose
    private Integer _58516165d499c1a81a3aa1f2;

    @SerializedName("58516165e9cd4dff0f8ced5b")
    @Expose
    private Integer _58516165e9cd4dff0f8ced5b;

    /**
     * Gson matches by key, not by position, so the order of these entries in the JSON does not
     * matter.
     */
    @SerializedName("58515fe82828cb6b106921a7")
    @Expose
    private Integer _58515fe82828cb6b106921a7;

    @SerializedName("58515fe92828cb6b106921a8")
    @Expose
    private Integer _58515fe92828cb6b106921a8;

    @SerializedName("58515fea8035a5da22833226")
    @Expose
    private Integer _58515fea8035a5da22833226;

    /**
     * A value that cannot be read as an integer, such as 1.5 or "abc", makes Gson throw a
     * JsonSyntaxException for the whole parse instead of leaving this field null.
     */
    @SerializedName("5851606f8035a5da2283322a")
    @Expose
    private Integer _5851606f8035a5da2283322a;

    /**
     * To pair a category id with its order, call the getter of the same name on Ids and on this
     * class, for example get5851615fb7dd9159591d46b7(); either may return null if its key was
     * absent.
     */
    public Integer get5851615fb7dd9159591d46b7() {
        return _5851615fb7dd9159591d46b7;
    }

    /**
     * Setters store the value without checks; a null removes the key from default Gson output,
     * which omits null fields.
     */
    public void set5851615fb7dd9159591d46b7(Integer _5851615fb7dd9159591d46b7) {
        this._5851615fb7dd9159591d46b7 = _5851615fb7dd9159591d46b7;
    }

    public Integer get5851616078fd1d0c4431d0db() {
        return _5851616078fd1d0c4431d0db;
    }

    public void set5851616078fd1d0c4431d0db(Integer _5851616078fd1d0c4431d0db) {
        this._5851616078fd1d0c4431d0db = _5851616078fd1d0c4431d0db;
    }

    public Integer get58516161063bfb9770170495() {
        return _58516161063bfb9770170495;
    }

    public void set58516161063bfb9770170495(Integer _58516161063bfb9770170495) {
        this._58516161063bfb9770170495 = _58516161063bfb9770170495;
    }

    public Integer get58516162063bfb9770170496() {
        return _58516162063bfb9770170496;
    }

    public void set58516162063bfb9770170496(Integer _58516162063bfb9770170496) {
        this._58516162063bfb9770170496 = _58516162063bfb9770170496;
    }

    public Integer get5851616322e8ae0655c4483b() {
        return _5851616322e8ae0655c4483b;
    }

    public void set5851616322e8ae0655c4483b(Integer _5851616322e8ae0655c4483b) {
        this._5851616322e8ae0655c4483b = _5851616322e8ae0655c4483b;
    }

    public Integer get5851616478fd1d0c4431d0dc() {
        return _5851616478fd1d0c4431d0dc;
    }

    public void set5851616478fd1d0c4431d0dc(Integer _5851616478fd1d0c4431d0dc) {
        this._5851616478fd1d0c4431d0dc = _5851616478fd1d0c4431d0dc;
    }

    public Integer get58516165d499c1a81a3aa1f2() {
        return _58516165d499c1a81a3aa1f2;
    }

    public void set58516165d499c1a81a3aa1f2(Integer _58516165d499c1a81a3aa1f2) {
        this._58516165d499c1a81a3aa1f2 = _58516165d499c1a81a3aa1f2;
    }

    public Integer get58516165e9cd4dff0f8ced5b() {
        return _58516165e9cd4dff0f8ced5b;
    }

    public void set58516165e9cd4dff0f8ced5b(Integer _58516165e9cd4dff0f8ced5b) {
        this._58516165e9cd4dff0f8ced5b = _58516165e9cd4dff0f8ced5b;
    }

    public Integer get58515fe82828cb6b106921a7() {
        return _58515fe82828cb6b106921a7;
    }

    public void set58515fe82828cb6b106921a7(Integer _58515fe82828cb6b106921a7) {
        this._58515fe82828cb6b106921a7 = _58515fe82828cb6b106921a7;
    }

    public Integer get58515fe92828cb6b106921a8() {
        return _58515fe92828cb6b106921a8;
    }

    public void set58515fe92828cb6b106921a8(Integer _58515fe92828cb6b106921a8) {
        this._58515fe92828cb6b106921a8 = _58515fe92828cb6b106921a8;
    }

    public Integer get58515fea8035a5da22833226() {
        return _58515fea8035a5da22833226;
    }

    public void set58515fea8035a5da22833226(Integer _58515fea8035a5da22833226) {
        this._58515fea8035a5da22833226 = _58515fea8035a5da22833226;
    }

    /**
     * Values are whatever the JSON supplied; nothing here checks for negatives or duplicates, so
     * two keys may share one order value.
     */
    public Integer get5851606f8035a5da2283322a() {
        return _5851606f8035a5da2283322a;
    }

    public void set5851606f8035a5da2283322a(Integer _5851606f8035a5da2283322a) {
        this._5851606f8035a5da2283322a = _5851606f8035a5da2283322a;
    }

}
