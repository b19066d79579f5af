// Stand-in for AndroidX Media3 1.5.1's SessionResult.
package r0;

public class x1 {
    public x1(int a) {}
}
