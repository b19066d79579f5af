// Stand-in for AndroidX Media3 1.5.1's ListenableFuture (Guava).
package z0;

public interface z {
    void a(Runnable a, java.util.concurrent.Executor b);
}
