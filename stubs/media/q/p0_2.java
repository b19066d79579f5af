// Stand-in for AndroidX Media3 1.5.1's WakeLockManager / WifiLockManager (no lock is taken).
package q;

public class p0_2 {
    public boolean d;
    public Object e;

    public void a(boolean enabled) {
        d = enabled;
    }
}
