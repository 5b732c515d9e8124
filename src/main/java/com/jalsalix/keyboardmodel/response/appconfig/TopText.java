package com.jalsalix.keyboardmodel.response.appconfig;

/**
 * The TopText object of an onboarding step in app-config.json; nothing reads its members.
 */
public class TopText {
}
