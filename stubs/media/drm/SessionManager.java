// Stand-in for AndroidX Media3 1.5.1's DefaultDrmSessionManager.
package drm;

public class SessionManager {
    public int prepareCount;
    public android.os.Looper playbackLooper;
    public java.util.Collection references;
    /**
     * Always null here, even for a DRM-protected format.
     */
    public Object acquireSession(android.os.Looper a, Object b, common.TrackFormat c, boolean d) { return null; }
}
