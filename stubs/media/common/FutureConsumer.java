// Stand-in for AndroidX Media3 1.5.1's Consumer<ListenableFuture>.
package common;

public class FutureConsumer {
    public void accept(futures.ResultFuture a) {}
}
