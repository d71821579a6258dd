/*
 * Names the stored preference keys and the fixed page indexes shared by the user and main pagers,
 * plus the menu's focus areas and the live or VOD mode.
 */
package app.config;

public class PrefKeys {

    /** The one stored login result code: LoginFragment reads the error, UserFragment picks its page from it. */
    public static final String loginErrorCode = "login_result";
    public static final String loggedIn = "logged_in";
    public static final String username = "username";
    public static final String password = "password";
    public static final String authInfo = "auth_info";
    public static final String favourites = "favourites";

    /** Where LoginFragment and LoginSuccessFragment stand in UserFragment's pager. */
    public static final int[] pageIndexes = {0, 1};
    /** The user page's index in the main activity's pager. */
    public static final int userPageIndex = 3;
    public static final int defaultTimeout = 10;

    public enum FocusArea { MENU, SEARCH, GROUP, CHANNEL, EPG }

    public enum Mode { LIVE, VOD }

    public static class Defaults {
        /**
         * The mode the app starts in; it is a mutable static, so a change lasts for the rest of
         * the process.
         */
        public static Mode mode = Mode.LIVE;
    }
}
