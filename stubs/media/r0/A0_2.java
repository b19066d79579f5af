// Stand-in for AndroidX Media3 1.5.1's MediaSessionLegacyStub SessionTask.
package r0;

public class A0_2 {
    public A0_2(J0 a, int b) {}
}
