/*
 * Declares one permission name string inside a nested permission class.
 */
package com.bc.ggj.teacher;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.bc.ggj.teacher.permission.JPUSH_MESSAGE";
  }
}
