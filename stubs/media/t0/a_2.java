// Stand-in for AndroidX Media3 1.5.1's Futures (Guava).
package t0;

public class a_2 {
    public static Object m(z0.z a) throws java.util.concurrent.ExecutionException { return null; }
    public static z0.z p(Object a) { return null; }
}
