/*
 * Holds the custom permission name used for cloud-to-device messaging.
 */
package com.jalsalix.jordankeyboard;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.jalsalix.jordankeyboard.permission.C2D_MESSAGE";
  }
}
