// Stand-in for AndroidX Media3 1.5.1's ListenableFuture<Bitmap>.
package futures;

public interface ResultFuture {
}
