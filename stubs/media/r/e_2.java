// Stand-in for AndroidX Media3 1.5.1's DefaultAnalyticsCollector.MediaPeriodQueueTracker.
package r;

public class e_2 {
    public Object a;
    public Object e;
    public Object f;
    public Object d;
    public Object b;
    public static Object b(j.Y_2 a, v0.I_2 b, A.G_2 c, j.e0 d) { return null; }
    public void d(Object a) {}
}
