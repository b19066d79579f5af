// Stand-in for AndroidX Media3 1.5.1's ConnectionState.
package session;

public class ConnectionInfo {
    public static String KEY_IN_PROCESS_BINDER;
    public ConnectionInfo(int a, int b, SessionStub c, Object d, collect.FixedList e, collect.FixedList f, Object g, Object h, Object i, Object j, android.os.Bundle k, Object l, PlayerState m, android.media.session.MediaSession.Token n) {}
    /**
     * Returns null; Media3's toBundle builds a Bundle.
     */
    public android.os.Bundle toBundle(int a) { return null; }
}
