package com.syranix.memoryworkout;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
