// Stand-in for AndroidX Media3 1.5.1's MediaUtils.
package r0;

public class h1 {
    public static void i(o1 a, r0_2 b) {}
}
