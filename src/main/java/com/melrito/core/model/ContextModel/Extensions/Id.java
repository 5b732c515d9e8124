/*
 * Holds sixteen string values that Gson reads from or writes to a JSON object, one field per fixed
 * key given in each @SerializedName annotation. Maps keeps an instance under its "_id" key. Every
 * key used by Share, ShareActive, KeyboardIcon, KeyboardIconActive, KeyboardBackground, Play,
 * Pause and PlayActive is among these sixteen. The class has no logic of its own: Gson fills the
 * fields by reflection, and the getters and setters only read and replace them. A key missing from
 * the JSON leaves its field null, so callers must check each value before use.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson can use the implicit no-argument one. Every field starts out
 * null until a matching key is parsed or a setter runs.
 */
public class Id {
    /**
     * Each field name is its JSON key with a leading underscore, because a Java identifier cannot
     * begin with a digit. The annotation carries the exact key, so renaming the field does no
     * harm, but editing the annotation string changes which JSON property binds here.
     */
    @SerializedName("58c845dd96bfc3b32a71fc52")
    @Expose
    private String _58c845dd96bfc3b32a71fc52;
    @SerializedName("58c845e696bfc3b32a71fc70")
    @Expose
    private String _58c845e696bfc3b32a71fc70;
    @SerializedName("58c845ee96bfc3b32a71fc94")
    @Expose
    private String _58c845ee96bfc3b32a71fc94;
    @SerializedName("58c8460696bfc3b32a71fcdf")
    @Expose
    private String _58c8460696bfc3b32a71fcdf;
    @SerializedName("58c8460f96bfc3b32a71fd06")
    @Expose
    private String _58c8460f96bfc3b32a71fd06;
    /**
     * This key and the next two are the ones that KeyboardIcon, KeyboardIconActive and
     * KeyboardBackground each declare alone. Changing a spelling here without changing it there
     * makes the two mappings differ.
     */
    @SerializedName("58c84623a624690b7b082ddd")
    @Expose
    private String _58c84623a624690b7b082ddd;
    @SerializedName("58c8462ea624690b7b082e03")
    @Expose
    private String _58c8462ea624690b7b082e03;
    @SerializedName("58c84644a624690b7b082e5f")
    @Expose
    private String _58c84644a624690b7b082e5f;
    @SerializedName("58c8466140a478025abe3738")
    @Expose
    private String _58c8466140a478025abe3738;
    @SerializedName("58c8466840a478025abe3753")
    @Expose
    private String _58c8466840a478025abe3753;
    @SerializedName("58c8467040a478025abe3779")
    @Expose
    private String _58c8467040a478025abe3779;
    @SerializedName("58c8467740a478025abe3799")
    @Expose
    private String _58c8467740a478025abe3799;
    /**
     * Play and Pause each declare this key and the next one on their own.
     */
    @SerializedName("58c8468840a478025abe37ce")
    @Expose
    private String _58c8468840a478025abe37ce;
    @SerializedName("58c8469140a478025abe37ef")
    @Expose
    private String _58c8469140a478025abe37ef;
    @SerializedName("58c846f5b0d3e03c7b88c730")
    @Expose
    private String _58c846f5b0d3e03c7b88c730;
    @SerializedName("58c8471ab0d3e03c7b88c7a6")
    @Expose
    private String _58c8471ab0d3e03c7b88c7a6;

    /**
     * Getters and setters drop the underscore, since the get or set prefix already makes the name
     * a legal identifier. The getter returns the stored reference, which may be null.
     */
    public String get58c845dd96bfc3b32a71fc52() {
        return _58c845dd96bfc3b32a71fc52;
    }

    /**
     * Stores the given string as it is, null included, and checks nothing about its format. With
     * default Gson settings, a null here drops the key from serialized output.
     */
    public void set58c845dd96bfc3b32a71fc52(String _58c845dd96bfc3b32a71fc52) {
        this._58c845dd96bfc3b32a71fc52 = _58c845dd96bfc3b32a71fc52;
    }

    public String get58c845e696bfc3b32a71fc70() {
        return _58c845e696bfc3b32a71fc70;
    }

    public void set58c845e696bfc3b32a71fc70(String _58c845e696bfc3b32a71fc70) {
        this._58c845e696bfc3b32a71fc70 = _58c845e696bfc3b32a71fc70;
    }

    public String get58c845ee96bfc3b32a71fc94() {
        return _58c845ee96bfc3b32a71fc94;
    }

    public void set58c845ee96bfc3b32a71fc94(String _58c845ee96bfc3b32a71fc94) {
        this._58c845ee96bfc3b32a71fc94 = _58c845ee96bfc3b32a71fc94;
    }

    public String get58c8460696bfc3b32a71fcdf() {
        return _58c8460696bfc3b32a71fcdf;
    }

    public void set58c8460696bfc3b32a71fcdf(String _58c8460696bfc3b32a71fcdf) {
        this._58c8460696bfc3b32a71fcdf = _58c8460696bfc3b32a71fcdf;
    }

    public String get58c8460f96bfc3b32a71fd06() {
        return _58c8460f96bfc3b32a71fd06;
    }

    public void set58c8460f96bfc3b32a71fd06(String _58c8460f96bfc3b32a71fd06) {
        this._58c8460f96bfc3b32a71fd06 = _58c8460f96bfc3b32a71fd06;
    }

    public String get58c84623a624690b7b082ddd() {
        return _58c84623a624690b7b082ddd;
    }

    public void set58c84623a624690b7b082ddd(String _58c84623a624690b7b082ddd) {
        this._58c84623a624690b7b082ddd = _58c84623a624690b7b082ddd;
    }

    public String get58c8462ea624690b7b082e03() {
        return _58c8462ea624690b7b082e03;
    }

    public void set58c8462ea624690b7b082e03(String _58c8462ea624690b7b082e03) {
        this._58c8462ea624690b7b082e03 = _58c8462ea624690b7b082e03;
    }

    public String get58c84644a624690b7b082e5f() {
        return _58c84644a624690b7b082e5f;
    }

    public void set58c84644a624690b7b082e5f(String _58c84644a624690b7b082e5f) {
        this._58c84644a624690b7b082e5f = _58c84644a624690b7b082e5f;
    }

    public String get58c8466140a478025abe3738() {
        return _58c8466140a478025abe3738;
    }

    public void set58c8466140a478025abe3738(String _58c8466140a478025abe3738) {
        this._58c8466140a478025abe3738 = _58c8466140a478025abe3738;
    }

    public String get58c8466840a478025abe3753() {
        return _58c8466840a478025abe3753;
    }

    public void set58c8466840a478025abe3753(String _58c8466840a478025abe3753) {
        this._58c8466840a478025abe3753 = _58c8466840a478025abe3753;
    }

    public String get58c8467040a478025abe3779() {
        return _58c8467040a478025abe3779;
    }

    public void set58c8467040a478025abe3779(String _58c8467040a478025abe3779) {
        this._58c8467040a478025abe3779 = _58c8467040a478025abe3779;
    }

    public String get58c8467740a478025abe3799() {
        return _58c8467740a478025abe3799;
    }

    public void set58c8467740a478025abe3799(String _58c8467740a478025abe3799) {
        this._58c8467740a478025abe3799 = _58c8467740a478025abe3799;
    }

    public String get58c8468840a478025abe37ce() {
        return _58c8468840a478025abe37ce;
    }

    public void set58c8468840a478025abe37ce(String _58c8468840a478025abe37ce) {
        this._58c8468840a478025abe37ce = _58c8468840a478025abe37ce;
    }

    public String get58c8469140a478025abe37ef() {
        return _58c8469140a478025abe37ef;
    }

    public void set58c8469140a478025abe37ef(String _58c8469140a478025abe37ef) {
        this._58c8469140a478025abe37ef = _58c8469140a478025abe37ef;
    }

    public String get58c846f5b0d3e03c7b88c730() {
        return _58c846f5b0d3e03c7b88c730;
    }

    public void set58c846f5b0d3e03c7b88c730(String _58c846f5b0d3e03c7b88c730) {
        this._58c846f5b0d3e03c7b88c730 = _58c846f5b0d3e03c7b88c730;
    }

    public String get58c8471ab0d3e03c7b88c7a6() {
        return _58c8471ab0d3e03c7b88c7a6;
    }

    /**
     * This pair is for the key that PlayActive also declares, and like the others it accepts any
     * string or null.
     */
    public void set58c8471ab0d3e03c7b88c7a6(String _58c8471ab0d3e03c7b88c7a6) {
        this._58c8471ab0d3e03c7b88c7a6 = _58c8471ab0d3e03c7b88c7a6;
    }
}
