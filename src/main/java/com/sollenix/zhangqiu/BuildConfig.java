package com.sollenix.zhangqiu;

/**
 * 自动生成Config
 */
public final class BuildConfig {

  public static final boolean DEBUG = true;
  
}
