// Stand-in for AndroidX Media3 1.5.1's ListenableFuture<SessionResult>.
package future;

public class ImmediateResult {
    public Object get() throws java.util.concurrent.ExecutionException, InterruptedException { return null; }
}
