package com.pririlor.huochai;

/**
 * Exposes the app's custom push-receive permission name as a constant.
 */
public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.pririlor.huochai.permission.MIPUSH_RECEIVE";
  }
}
