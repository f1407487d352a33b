/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.solnenix.base4399;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.jlj.forstarriver.permission.C2D_MESSAGE";
  }
}
