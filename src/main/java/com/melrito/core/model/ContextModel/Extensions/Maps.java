/*
 * Gson-mapped view of a JSON object whose seventeen keys each hold a nested object rather than a
 * list. "_id" binds to Id, which carries sixteen string keys, and every other key binds to its own
 * small class. The ones shown here (Share, ShareActive, KeyboardIcon, KeyboardIconActive,
 * KeyboardBackground, Play, Pause, PlayActive) each read one key that also appears in Id. Gson
 * builds the nested objects while parsing, and the accessors only read or replace those
 * references. Missing keys leave fields null, so a lookup such as getShare() followed by its
 * getter must check each step.
 */
package com.melrito.core.model.ContextModel.Extensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Maps {
    /**
     * Binds "_id" to the composite Id object. A JSON string or array in this position instead of
     * an object makes Gson's parse fail.
     */
    @SerializedName("_id")
    @Expose
    private Id id;
    /**
     * From this nested object Gson reads only the one key that Share declares and skips any other
     * keys it finds there.
     */
    @SerializedName("share")
    @Expose
    private Share share;
    @SerializedName("shareActive")
    @Expose
    private ShareActive shareActive;
    @SerializedName("globe")
    @Expose
    private Globe globe;
    @SerializedName("backspace")
    @Expose
    private Backspace backspace;
    @SerializedName("backspaceActive")
    @Expose
    private BackspaceActive backspaceActive;
    /**
     * This key and the next two match Id's sixth to eighth keys through KeyboardIcon,
     * KeyboardIconActive and KeyboardBackground.
     */
    @SerializedName("keyboardIcon")
    @Expose
    private KeyboardIcon keyboardIcon;
    @SerializedName("keyboardIconActive")
    @Expose
    private KeyboardIconActive keyboardIconActive;
    @SerializedName("keyboardBackground")
    @Expose
    private KeyboardBackground keyboardBackground;
    @SerializedName("compilerOpen")
    @Expose
    private CompilerOpen compilerOpen;
    @SerializedName("compilerOpenActive")
    @Expose
    private CompilerOpenActive compilerOpenActive;
    @SerializedName("compilerClose")
    @Expose
    private CompilerClose compilerClose;
    @SerializedName("compilerField")
    @Expose
    private CompilerField compilerField;
    @SerializedName("play")
    @Expose
    private Play play;
    @SerializedName("pause")
    @Expose
    private Pause pause;
    @SerializedName("globeActive")
    @Expose
    private GlobeActive globeActive;
    @SerializedName("playActive")
    @Expose
    private PlayActive playActive;

    /**
     * Returns the nested Id as stored, so setters called on it also change the content of this
     * Maps instance.
     */
    public Id getId() {
        return id;
    }

    /**
     * Replaces the whole nested object by reference. With Gson's default null handling, passing
     * null removes the key from output.
     */
    public void setId(Id id) {
        this.id = id;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public ShareActive getShareActive() {
        return shareActive;
    }

    public void setShareActive(ShareActive shareActive) {
        this.shareActive = shareActive;
    }

    public Globe getGlobe() {
        return globe;
    }

    public void setGlobe(Globe globe) {
        this.globe = globe;
    }

    public Backspace getBackspace() {
        return backspace;
    }

    public void setBackspace(Backspace backspace) {
        this.backspace = backspace;
    }

    public BackspaceActive getBackspaceActive() {
        return backspaceActive;
    }

    public void setBackspaceActive(BackspaceActive backspaceActive) {
        this.backspaceActive = backspaceActive;
    }

    public KeyboardIcon getKeyboardIcon() {
        return keyboardIcon;
    }

    public void setKeyboardIcon(KeyboardIcon keyboardIcon) {
        this.keyboardIcon = keyboardIcon;
    }

    public KeyboardIconActive getKeyboardIconActive() {
        return keyboardIconActive;
    }

    public void setKeyboardIconActive(KeyboardIconActive keyboardIconActive) {
        this.keyboardIconActive = keyboardIconActive;
    }

    public KeyboardBackground getKeyboardBackground() {
        return keyboardBackground;
    }

    public void setKeyboardBackground(KeyboardBackground keyboardBackground) {
        this.keyboardBackground = keyboardBackground;
    }

    public CompilerOpen getCompilerOpen() {
        return compilerOpen;
    }

    public void setCompilerOpen(CompilerOpen compilerOpen) {
        this.compilerOpen = compilerOpen;
    }

    public CompilerOpenActive getCompilerOpenActive() {
        return compilerOpenActive;
    }

    public void setCompilerOpenActive(CompilerOpenActive compilerOpenActive) {
        this.compilerOpenActive = compilerOpenActive;
    }

    public CompilerClose getCompilerClose() {
        return compilerClose;
    }

    public void setCompilerClose(CompilerClose compilerClose) {
        this.compilerClose = compilerClose;
    }

    public CompilerField getCompilerField() {
        return compilerField;
    }

    public void setCompilerField(CompilerField compilerField) {
        this.compilerField = compilerField;
    }

    public Play getPlay() {
        return play;
    }

    public void setPlay(Play play) {
        this.play = play;
    }

    public Pause getPause() {
        return pause;
    }

    public void setPause(Pause pause) {
        this.pause = pause;
    }

    public GlobeActive getGlobeActive() {
        return globeActive;
    }

    public void setGlobeActive(GlobeActive globeActive) {
        this.globeActive = globeActive;
    }

    public PlayActive getPlayActive() {
        return playActive;
    }

    /**
     * As with the other setters, no copy is taken and null is accepted.
     */
    public void setPlayActive(PlayActive playActive) {
        this.playActive = playActive;
    }
}
