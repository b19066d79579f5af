// Stand-in for AndroidX Media3 1.5.1's MediaSessionImpl.PlayerListener.
package session;

public class SessionPlayerListener {
    public SessionPlayerListener(SessionImpl a, PlayerWrapper b) {}
}
