// Stand-in for AndroidX Media3 1.5.1's ListenerSet.Event lambda (kind 5: release timed out; not reached here).
package o0;

import java.util.function.Consumer;

public class d_2 implements Consumer<j.W_2> {
    public d_2(int kind) {
    }

    public void accept(j.W_2 listener) {
    }
}
