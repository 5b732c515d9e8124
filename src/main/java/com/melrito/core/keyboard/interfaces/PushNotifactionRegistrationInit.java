/*
 * Supplies an app user plus device details: Android version, dimension and operator name.
 */
package com.melrito.core.keyboard.interfaces;

import com.melrito.core.model.AppUserModel.AppUser;

public interface PushNotifactionRegistrationInit {
    AppUser buildAppUser();
    String getAndroidVersion();
    String getDimension();
    String getOperatorname();
}
