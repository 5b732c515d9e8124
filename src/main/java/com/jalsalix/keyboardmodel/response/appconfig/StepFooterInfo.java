package com.jalsalix.keyboardmodel.response.appconfig;

/**
 * The StepFooterInfo object of an onboarding step in app-config.json; nothing reads its members.
 */
public class StepFooterInfo {
}
