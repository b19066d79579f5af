// Stand-in for AndroidX Media3 1.5.1's MediaSessionImpl.
package r0;

import android.os.Handler;
import android.view.KeyEvent;

public class z0_2 extends session.SessionImpl {
    public z1 j_3;
    public Object w, i, e;
    public g1 g;
    public J0 h;
    public o1 t;
    public Handler l;

    public void q() {
    }

    public boolean g(q0 controller) {
        return false;
    }

    public void a(KeyEvent event, boolean doubleTap) {
    }

    public boolean h() {
        return false;
    }

    public void r(q0 controller) {
    }

    public void o(q0 controller) {
    }
}
