package com.sysabex.nymafia;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
