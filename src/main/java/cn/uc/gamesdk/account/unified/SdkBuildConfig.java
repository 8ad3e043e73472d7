package cn.uc.gamesdk.account.unified;

public final class SdkBuildConfig {

    /**
     * Whether it is a debug build type.
     */
    public static final boolean DEBUG = false;
    /**
     * Compile-time constants; callers may have these values inlined, so changing them needs a
     * rebuild of every user, not only this class.
     */
    public static final boolean TEST_ENABLED = false;
    /**
     * The application id.
     */
    public static final String PACKAGE_NAME = "cn.uc.gamesdk.accountUnified";
    /**
     * The build type.
     */
    public static final String BUILD_TYPE = "release";
    /**
     * The product flavor.
     */
    public static final String FLAVOR = "net";
    /**
     * The app version code.
     */
    public static final int VERSION_CODE = 4784441;
    /**
     * The app version name.
     */
    public static final String VERSION_NAME = "9.8.2.7";
    /**
     * The revision number.
     */
    public static final int REVISION = 0;
    /**
     * The extra revision information.
     */
    public static final String EXTRA_INFO = "";
}
