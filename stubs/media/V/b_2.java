// Stand-in for AndroidX Media3 1.5.1's IcyHeaders (h = bitrate, i_3 = genre).
package V;

public class b_2 implements j.L_2 {
    public final int h;
    public final String i_3;

    public b_2(int bitrate, String genre) {
        h = bitrate;
        i_3 = genre;
    }
}
