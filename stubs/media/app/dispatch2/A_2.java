// Stand-in for AndroidX Media3 1.5.1's Util.
package app.dispatch2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class A_2 {
    public static final int a = Build.VERSION.SDK_INT;
    public static final String e = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + a;

    public static Looper t() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }

    /**
     * Unlike Media3, there is no check that returns false when the looper's thread is dead.
     */
    public static boolean O(Handler handler, Runnable runnable) {
        if (handler.getLooper() != Looper.myLooper()) return handler.post(runnable);
        runnable.run();
        return true;
    }
}
