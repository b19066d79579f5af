// Stand-in for AndroidX Media3 1.5.1's SettableFuture (Guava).
package futures;

public class SettableResultFuture extends AbstractResultFuture {
}
