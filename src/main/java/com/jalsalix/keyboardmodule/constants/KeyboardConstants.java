package com.jalsalix.keyboardmodule.constants;

/**
 * The agreement server that the terms and privacy links are built on, and the last locale and
 * links built from it.
 */
public class KeyboardConstants {

    /**
     * The agreement server (a built-in placeholder host, as the other built-in hosts are) and this
     * app's id on it.
     */
    public static final String NIKE_SERVER = "https://agreements.example";
    public static final String NIKE_UXID = "";

    public static String COUNTRY = "";
    public static String LANGUAGE = "";
    public static String NIKE_PRIVACY_URL = NIKE_SERVER;
    public static String PRIVACY_POLICY_AND_TERMS = "";
}
