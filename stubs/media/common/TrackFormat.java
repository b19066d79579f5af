// Stand-in for AndroidX Media3 1.5.1's Format.
package common;

public interface TrackFormat {
}
