// Stand-in for AndroidX Media3 1.5.1's Log and Assertions.
package app.dispatch2;

public class Diagnostics {
    public static void check(boolean a) {}
    public static void logError(String a, String b, Throwable c) {}
    public static void checkNotNull(Object a, String b) {}
    public static void logWarning(String a, String b, Throwable c) {}
    public static void logInfo(String a, String b) {}
}
