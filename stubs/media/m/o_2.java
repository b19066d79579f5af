// Stand-in for AndroidX Media3 1.5.1's ListenerSet: calls each listener, then its onEvents, on the calling (main) thread.
package m;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class o_2 {
    public final CopyOnWriteArrayList<j.W_2> b = new CopyOnWriteArrayList<>();

    public void a(j.W_2 listener) {
        b.addIfAbsent(listener);
    }

    public void f(int event, Consumer<j.W_2> call) {
        for (j.W_2 listener : b) {
            if (call != null) call.accept(listener);
            listener.O(new j.V_2());
        }
    }

    public void d() {
        b.clear();
    }

    public void sendEvent(int event, Object call) {
    }
}
