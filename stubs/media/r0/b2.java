// Stand-in for AndroidX Media3 1.5.1's SessionTokenImplBase.
package r0;

import android.content.ComponentName;

public class b2 {
    final ComponentName c;

    b2(ComponentName c) {
        this.c = c;
    }

    public boolean q() {
        return false;
    }
}
