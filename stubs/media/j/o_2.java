// Stand-in for AndroidX Media3 1.5.1's Format (n = sampleMimeType, j_3 = bitrate, l = metadata).
package j;

public class o_2 implements common.TrackFormat {
    public final String n;
    public final int j_3;
    public final M_2 l;

    public o_2(String n, int bitrate, M_2 l) {
        this.n = n;
        j_3 = bitrate;
        this.l = l;
    }
}
