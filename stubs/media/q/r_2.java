// Stand-in for AndroidX Media3 1.5.1's ExoPlayer.
package q;

public interface r_2 {
}
