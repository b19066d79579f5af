// Stand-in for AndroidX Media3 1.5.1's AsyncFunction (Guava).
package z0;

public class q_2 {
    public z apply(Object a) throws Exception { return null; }
}
