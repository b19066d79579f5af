// Stand-in for AndroidX Media3 1.5.1's AbstractFuture (Guava).
package futures;

/**
 * Stores nothing here: set and setException return false, and get returns null at once.
 */
public class AbstractResultFuture {
    public Object get(long a, java.util.concurrent.TimeUnit b) throws java.util.concurrent.ExecutionException, InterruptedException, java.util.concurrent.TimeoutException { return null; }
    public boolean set(Object a) { return false; }
    public boolean setException(Throwable a) { return false; }
}
