// Stand-in for AndroidX Media3 1.5.1's SettableFuture (Guava).
package z0;

public class F_2 extends p_2 {
    public boolean n(z a) { return false; }
}
