/*
 * Holds this build's version code and name; AppUpdater compares versionCode with the panel's
 * newest release.
 */
package app.config;

public class AppVersion {
    public static int versionCode = 1;
    public static String versionName = "1.0";
}
