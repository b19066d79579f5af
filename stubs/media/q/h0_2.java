// Stand-in for AndroidX Media3 1.5.1's PlaybackInfo.
package q;

public class h0_2 extends player.PlaybackState {
    public boolean p;
    public Object b;
    public long q, s, r;

    public h0_2 a() {
        return this;
    }

    public h0_2 g(int playbackState) {
        return this;
    }

    public h0_2 b(Object periodId) {
        return this;
    }
}
