// Stand-in for AndroidX Media3 1.5.1's MediaSessionStub.SessionTask.
package r0;

public class f1 {
    public z0.z f(z0_2 a, q0 b, int c) { return null; }
}
