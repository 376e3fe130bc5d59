package com.norrovo.videodownloader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name formed from the app package, used for cloud-to-device messages.
     */
    public static final String C2D_MESSAGE="com.norrovo.videodownloader.permission.C2D_MESSAGE";
  }
}
