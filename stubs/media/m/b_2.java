// Stand-in for AndroidX Media3 1.5.1's Assertions and Log helpers.
package m;

import android.util.Log;

public final class b_2 {
    public static void h(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    public static void c(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    /**
     * Unlike Media3's checkStateNotNull, this returns nothing instead of the reference.
     */
    public static void i(Object reference) {
        if (reference == null) throw new IllegalStateException();
    }

    public static void r(String tag, String message) {
        Log.i(tag, message);
    }
}
