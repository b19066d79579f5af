// Stand-in for AndroidX Media3 1.5.1's AbstractFuture (Guava).
package z0;

public class p_2 {
    public Object h;
    public boolean cancel(boolean a) { return false; }
    public boolean m(Throwable a) { return false; }
    public boolean l(Object a) { return false; }
}
