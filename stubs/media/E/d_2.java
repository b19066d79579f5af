// Stand-in for AndroidX Media3 1.5.1's BandwidthMeter.
package E;

public interface d_2 {
}
