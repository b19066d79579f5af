// Stand-in for AndroidX Media3 1.5.1's ExoPlayer.Builder.
package q;

import android.content.Context;

public class p_2 {
    public boolean t;
    public Object d;

    public p_2(Context context) {
    }
}
