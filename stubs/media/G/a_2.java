// Stand-in for AndroidX Media3 1.5.1's DefaultDataSource.Factory / CacheBitmapLoader.
package G;

import android.content.Context;

public class a_2 {
    public a_2(Context context) {
    }

    public a_2(o.j_2 bitmapLoader) {
    }
}
