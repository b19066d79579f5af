// Stand-in for AndroidX Media3 1.5.1's DefaultAnalyticsCollector (a() = releaseInternal; nothing to release).
package r;

public class f_2 extends analytics.EventCollector {
    public final m.v_2 o = new m.v_2();
    public j.Y_2 n;
    public e_2 k;

    public void a() {
    }

    public void H(int windowIndex, A.G_2 periodId, Exception error) {
    }
}
