// Stand-in for AndroidX Media3 1.5.1's Tracks.
package j;

public class p0_2 {
    public final v0.I_2 a;

    public p0_2(v0.I_2 groups) {
        a = groups;
    }
}
