package com.melrito.core.model.ContainerModel.AppVars;

/**
 * No app variable is read, so Gson drops its keys.
 */
public class Vars {

}
