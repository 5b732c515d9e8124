/*
 * Gson-mapped holder of nineteen string lists, one per JSON key such as "_id", "share" or
 * "keyboardBackground". The first seventeen keys are the same ones Maps binds to single-value
 * objects, while "copy" and "copyActive" appear only here. Gson fills each list from a JSON array,
 * and the getters and setters hand it back by reference with no copying or validation in between.
 * A key absent from the input leaves its list null rather than empty, so callers must check for
 * null before iterating.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No constructor is declared, so Gson uses the implicit one, and the null initializers below
 * decide the value of any key the JSON omits.
 */
public class Indexes {
    /**
     * A field named id would not match the JSON key "_id" by default, so the annotation binds it.
     * Gson expects a JSON array of strings here, and a non-array value makes the whole parse fail.
     */
    @SerializedName("_id")
    @Expose
    private List<String> id = null;
    @SerializedName("share")
    @Expose
    private List<String> share = null;
    @SerializedName("shareActive")
    @Expose
    private List<String> shareActive = null;
    @SerializedName("globe")
    @Expose
    private List<String> globe = null;
    @SerializedName("backspace")
    @Expose
    private List<String> backspace = null;
    @SerializedName("backspaceActive")
    @Expose
    private List<String> backspaceActive = null;
    @SerializedName("keyboardIcon")
    @Expose
    private List<String> keyboardIcon = null;
    @SerializedName("keyboardIconActive")
    @Expose
    private List<String> keyboardIconActive = null;
    @SerializedName("keyboardBackground")
    @Expose
    private List<String> keyboardBackground = null;
    @SerializedName("compilerOpen")
    @Expose
    private List<String> compilerOpen = null;
    @SerializedName("compilerOpenActive")
    @Expose
    private List<String> compilerOpenActive = null;
    @SerializedName("compilerClose")
    @Expose
    private List<String> compilerClose = null;
    @SerializedName("compilerField")
    @Expose
    private List<String> compilerField = null;
    @SerializedName("play")
    @Expose
    private List<String> play = null;
    @SerializedName("pause")
    @Expose
    private List<String> pause = null;
    @SerializedName("globeActive")
    @Expose
    private List<String> globeActive = null;
    @SerializedName("playActive")
    @Expose
    private List<String> playActive = null;
    /**
     * Unlike the other seventeen keys, copy and copyActive have no field in Maps.
     */
    @SerializedName("copy")
    @Expose
    private List<String> copy = null;
    @SerializedName("copyActive")
    @Expose
    private List<String> copyActive = null;

    /**
     * The accessors for copy come first even though their fields are declared last; Gson binds by
     * field, so this order does not affect parsing. The returned list is the stored one, so
     * changes made through it alter this object.
     */
    public List<String> getCopy() {
        return copy;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getCopy and in any later serialization.
     */
    public void setCopy(List<String> copy) {
        this.copy = copy;
    }

    public List<String> getCopyActive() {
        return copyActive;
    }

    public void setCopyActive(List<String> copyActive) {
        this.copyActive = copyActive;
    }

    /**
     * Returns the list bound to "_id", or null when that key was missing.
     */
    public List<String> getId() {
        return id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public List<String> getShare() {
        return share;
    }

    public void setShare(List<String> share) {
        this.share = share;
    }

    public List<String> getShareActive() {
        return shareActive;
    }

    public void setShareActive(List<String> shareActive) {
        this.shareActive = shareActive;
    }

    public List<String> getGlobe() {
        return globe;
    }

    public void setGlobe(List<String> globe) {
        this.globe = globe;
    }

    public List<String> getBackspace() {
        return backspace;
    }

    public void setBackspace(List<String> backspace) {
        this.backspace = backspace;
    }

    public List<String> getBackspaceActive() {
        return backspaceActive;
    }

    public void setBackspaceActive(List<String> backspaceActive) {
        this.backspaceActive = backspaceActive;
    }

    public List<String> getKeyboardIcon() {
        return keyboardIcon;
    }

    public void setKeyboardIcon(List<String> keyboardIcon) {
        this.keyboardIcon = keyboardIcon;
    }

    public List<String> getKeyboardIconActive() {
        return keyboardIconActive;
    }

    public void setKeyboardIconActive(List<String> keyboardIconActive) {
        this.keyboardIconActive = keyboardIconActive;
    }

    public List<String> getKeyboardBackground() {
        return keyboardBackground;
    }

    public void setKeyboardBackground(List<String> keyboardBackground) {
        this.keyboardBackground = keyboardBackground;
    }

    public List<String> getCompilerOpen() {
        return compilerOpen;
    }

    public void setCompilerOpen(List<String> compilerOpen) {
        this.compilerOpen = compilerOpen;
    }

    public List<String> getCompilerOpenActive() {
        return compilerOpenActive;
    }

    public void setCompilerOpenActive(List<String> compilerOpenActive) {
        this.compilerOpenActive = compilerOpenActive;
    }

    public List<String> getCompilerClose() {
        return compilerClose;
    }

    public void setCompilerClose(List<String> compilerClose) {
        this.compilerClose = compilerClose;
    }

    public List<String> getCompilerField() {
        return compilerField;
    }

    public void setCompilerField(List<String> compilerField) {
        this.compilerField = compilerField;
    }

    public List<String> getPlay() {
        return play;
    }

    public void setPlay(List<String> play) {
        this.play = play;
    }

    public List<String> getPause() {
        return pause;
    }

    public void setPause(List<String> pause) {
        this.pause = pause;
    }

    public List<String> getGlobeActive() {
        return globeActive;
    }

    public void setGlobeActive(List<String> globeActive) {
        this.globeActive = globeActive;
    }

    public List<String> getPlayActive() {
        return playActive;
    }

    /**
     * Like every setter here, this one accepts null and leaves the other lists untouched.
     */
    public void setPlayActive(List<String> playActive) {
        this.playActive = playActive;
    }
}
