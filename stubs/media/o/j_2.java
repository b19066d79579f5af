// Stand-in for AndroidX Media3 1.5.1's DataSourceBitmapLoader.
package o;

import android.content.Context;

public class j_2 {
    public j_2(Context context) {
    }
}
