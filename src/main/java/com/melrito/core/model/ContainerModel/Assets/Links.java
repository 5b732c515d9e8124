/*
 * Has no fields, so Gson reading JSON into it ignores every key.
 */
package com.melrito.core.model.ContainerModel.Assets;

public class Links {
}
