// Stand-in for AndroidX Media3 1.5.1's BandwidthMeter.EventListener.EventDispatcher.HandlerAndListener.
package E;

public class c_2 {
    public Object b;
    public boolean c;
}
