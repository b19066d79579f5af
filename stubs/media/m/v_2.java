// Stand-in for AndroidX Media3 1.5.1's SystemHandlerWrapper (on the main looper).
package m;

import android.os.Handler;
import android.os.Looper;

public class v_2 {
    public final Handler a = new Handler(Looper.getMainLooper());

    public boolean c(Runnable runnable) {
        return a.post(runnable);
    }

    public boolean e(int what) {
        return a.sendEmptyMessage(what);
    }
}
