// Stand-in for AndroidX Media3 1.5.1's MediaSession.
package r0;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

public class s0_2 extends session.PlaybackSession {
    public static final Object b = new Object();
    public static final HashMap c = new HashMap();
    public final z0_2 a = new z0_2();
    final q.r_2 p;

    /**
     * Only the player and a token for the context's own class are kept; every other argument is
     * ignored, unlike Media3.
     */
    public s0_2(Context context, q.r_2 player, PendingIntent activity, v0.c0_2 layout, v0.c0_2 preferences, v0.c0_2 buttons, A.o_2 callback, Bundle extras, Bundle tokenExtras, G.a_2 bitmapLoader) {
        p = player;
        a.j_3 = new z1(context, new ComponentName(context, context.getClass()));
    }
}
