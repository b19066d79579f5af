// Stand-in for AndroidX Media3 1.5.1's MediaNotificationManager.
package r0;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class m0_2 {
    public HashMap g;
    public M0 a;
    public Executor e_3;
    public int h;
    public boolean c(s0_2 session, boolean startInForegroundWhenPaused) { return false; }
    public void d(s0_2 session, C.d_2 notification, boolean startInForegroundRequired) {}
}
