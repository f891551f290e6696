/*
 * Holds fixed build parameters as static final constants with constant initializers, so code that
 * reads them compiles the values in directly.
 */
package app.config;

/**
 * 项目构建参数
 *
 * @see <pre>
 *     AppConfig.DEBUG
 *     AppConfig.APPLICATION_ID
 *     AppConfig.BUILD_TYPE
 *     AppConfig.FLAVOR
 *     AppConfig.BRAND
 *     AppConfig.CHANNEL
 *     AppConfig.REGION
 *     AppConfig.VERSION_CODE
 *     AppConfig.VERSION_NAME
 * </pre>
 */
public final class AppConfig {
    /**
     * False, so branches guarded by DEBUG are constant-false and never run.
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ttyy.gzyr.wz";
    public static final String BUILD_TYPE = "release";
    /**
     * Joins BRAND, CHANNEL and REGION in order, upper-casing the first letter of the last two.
     */
    public static final String FLAVOR = "ttyyBlankNw";
    public static final String BRAND = "ttyy";
    public static final String CHANNEL = "blank";
    public static final String REGION = "nw";
    public static final int VERSION_CODE = 20;
    public static final String VERSION_NAME = "1.9.3";
}
