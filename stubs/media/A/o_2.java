// Stand-in for AndroidX Media3 1.5.1's default MediaSession.Callback.
package A;

public class o_2 {
    public o_2(int kind) {
    }
}
