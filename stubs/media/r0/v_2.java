// Stand-in for AndroidX Media3 1.5.1's MediaControllerImpl.
package r0;

public class v_2 {
    public boolean K0() { return false; }
    public u1 L0() { return null; }
    public z0.z R0(t1 a, android.os.Bundle b) { return null; }
}
