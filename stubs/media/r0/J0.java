// Stand-in for AndroidX Media3 1.5.1's MediaSessionLegacyStub.
package r0;

public class J0 extends session.LegacyStub {
    public z0_2 g;
    public void G(int a, A0_2 b, s0.Z_2 c, boolean d) {}
}
