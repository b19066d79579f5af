// Stand-in for AndroidX Media3 1.5.1's MediaSession.ControllerInfo.
package r0;

public class q0 {
    public final s0.Z_2 a;
    public final boolean d;

    public q0(s0.Z_2 a, boolean d) {
        this.a = a;
        this.d = d;
    }
}
