// Stand-in for AndroidX Media3 1.5.1's TrackGroup.
package j;

public class n0_2 {
    public final o_2[] d;

    public n0_2(o_2... formats) {
        d = formats;
    }
}
