// Stand-in for AndroidX Media3 1.5.1's int supplier.
package app.dispatch2;

public class IntSource {
    public int value() { return 0; }
}
