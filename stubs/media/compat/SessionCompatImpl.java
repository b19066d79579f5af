// Stand-in for AndroidX Media3 1.5.1's MediaSessionCompat.MediaSessionImplApi21.
package compat;

public class SessionCompatImpl {
    public SessionCompatImpl.Session session;
    public static class Session {
        public void setActive(boolean a) {}
    }
}
