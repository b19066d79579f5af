// Stand-in for AndroidX Media3 1.5.1's BandwidthMeter.EventListener.EventDispatcher.
package E;

import java.util.concurrent.CopyOnWriteArrayList;

public class g_2 {
    public final Object h = new CopyOnWriteArrayList<c_2>();
}
