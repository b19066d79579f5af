// Stand-in for AndroidX Media3 1.5.1's DefaultBandwidthMeter.
package E;

public class h_2 implements d_2 {
    public final g_2 b = new g_2();
}
