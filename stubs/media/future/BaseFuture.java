// Stand-in for AndroidX Media3 1.5.1's AbstractFuture (Guava).
package future;

public class BaseFuture {
    public Object value;
}
