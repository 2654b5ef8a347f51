package com.selmeria;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
