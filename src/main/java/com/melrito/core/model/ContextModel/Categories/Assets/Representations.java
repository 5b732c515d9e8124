/*
 * Empty type with no fields; Gson binding into it reads nothing.
 */
package com.melrito.core.model.ContextModel.Categories.Assets;

public class Representations {

}
