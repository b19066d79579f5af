// Stand-in for AndroidX Media3 1.5.1's DefaultTrackSelector.
package D;

public class s_2 {
    public final Object c = new Object();
    public n_2 h;
    public Object a, b;
}
