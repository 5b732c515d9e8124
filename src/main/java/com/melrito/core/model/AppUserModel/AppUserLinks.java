/*
 * Declares an empty model class with no fields or methods.
 */
package com.melrito.core.model.AppUserModel;

public class AppUserLinks {
}
