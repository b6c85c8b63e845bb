package md.rcr.moldova.free;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "md.rcr.moldova.free";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 746;
  public static final String VERSION_NAME = "4.6";
}
