// Stand-in for AndroidX Media3 1.5.1's ExoPlayerImplInternal (there is no playback thread, so it counts as released).
package q;

import android.os.Looper;

public class N_2 {
    public boolean J = true;
    public Looper r;
    public m.v_2 p;
    public long C;

    public void n0(Object condition, long timeoutMs) {
    }
}
