package huawei.w3.selsavan.itravel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "huawei.w3.selsavan.itravel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normalVer";
  public static final int VERSION_CODE = 7650;
  public static final String VERSION_NAME = "7.6.5";
}
