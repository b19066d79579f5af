// Stand-in for AndroidX Media3 1.5.1's Log and Assertions.
package common;

public class LogUtil {
    public static void logWarning(String a, String b, Throwable c) {}
    public static void checkNotNull(Object a) {}
    public static void warn(String a, String b) {}
}
