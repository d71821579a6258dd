/*
 * All three methods return their argument with no lookup or change, so null in gives null out.
 */
package app.config;

/** The project's hidden strings: each call hands back what it is given. */
public class Strings {

    public static String decode(String s) {
        return s;
    }

    public static String get(String s) {
        return s;
    }

    public static String a(String s) {
        return s;
    }
}
