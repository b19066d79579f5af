// Stand-in for AndroidX Media3 1.5.1's DefaultTrackSelector.SpatializerWrapperV32.
package D;

public class n_2 {
    public Object b, c, d;
}
