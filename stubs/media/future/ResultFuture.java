// Stand-in for AndroidX Media3 1.5.1's ListenableFuture.
package future;

public interface ResultFuture extends java.util.concurrent.Future {
}
