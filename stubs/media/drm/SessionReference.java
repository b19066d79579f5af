// Stand-in for AndroidX Media3 1.5.1's DefaultDrmSessionManager.PreacquiredSessionReference.
package drm;

public class SessionReference {
    public SessionManager manager;
    public boolean released;
    public Object session;
    public Object eventDispatcher;
}
