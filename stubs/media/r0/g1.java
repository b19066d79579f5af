// Stand-in for AndroidX Media3 1.5.1's MediaSessionStub.
package r0;

public class g1 extends session.SessionStub {
    public A.a0_2 c;
    public static void w1(q0 a, int b, x1 c) {}
}
