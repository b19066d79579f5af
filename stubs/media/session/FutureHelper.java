// Stand-in for AndroidX Media3 1.5.1's future release helper.
package session;

public class FutureHelper {
    public static void release(future.ResultFuture a) {}
}
