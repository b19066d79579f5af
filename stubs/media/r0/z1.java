// Stand-in for AndroidX Media3 1.5.1's SessionToken (of a session service component).
package r0;

import android.content.ComponentName;
import android.content.Context;

public class z1 {
    public final b2 a;

    public z1(Context context, ComponentName service) {
        a = new b2(service);
    }
}
