// Stand-in for AndroidX Media3 1.5.1's SettableFuture (Guava).
package future;

public class SettableResult extends BaseFuture {
    public boolean set(Object a) { return false; }
}
