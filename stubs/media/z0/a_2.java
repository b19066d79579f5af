// Stand-in for AndroidX Media3 1.5.1's AbstractFuture.Cancellation (Guava).
package z0;

public class a_2 {
}
