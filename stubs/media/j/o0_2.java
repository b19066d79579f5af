// Stand-in for AndroidX Media3 1.5.1's Tracks.Group (one selected track).
package j;

public class o0_2 {
    public final int a = 1;
    public final boolean[] e = {true};
    public final n0_2 b;

    public o0_2(o_2 format) {
        b = new n0_2(format);
    }
}
