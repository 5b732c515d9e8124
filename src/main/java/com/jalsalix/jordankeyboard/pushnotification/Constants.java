/*
 * Holds two public string constants for other code to share.
 */
package com.jalsalix.jordankeyboard.pushnotification;

public class Constants {
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
