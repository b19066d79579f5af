// Stand-in for AndroidX Media3 1.5.1's Futures (Guava).
package concurrent;

public class FutureUtils {
    public static Object getDone(futures.ResultFuture a) throws java.util.concurrent.ExecutionException { return null; }
}
