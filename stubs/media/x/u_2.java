// Stand-in for AndroidX Media3 1.5.1's MediaCodecUtil.ScoreProvider.
package x;

public interface u_2 {
    int a(Object item);
}
