package xfkj.fitpro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.xiaofengkj.fitpro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fitProCN";
  public static final int VERSION_CODE = 210;
  public static final String VERSION_NAME = "2.10.10";
  public static final String AD_PROVIDER = "UNAD";
  public static final int WATCH_THEME_H5_APP_ID = 0;
  public static final String WATCH_THEME_H5_THEME = "";
  public static final boolean USE_GLOBAL_AD = false;
  public static final boolean USE_PAID_DIAL = false;
  public static final boolean isForeign = false;
}
