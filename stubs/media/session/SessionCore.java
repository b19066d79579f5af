// Stand-in for AndroidX Media3 1.5.1's MediaSessionImpl.
package session;

public class SessionCore {
    public PlayerHolder player;
    public LegacySessionBridge legacyStub;
    public Object sessionActivity;
    public collect.FixedList defaultCustomLayout;
    public collect.FixedList defaultButtonPreferences;
    public Object itemButtons;
    public SessionCore.SessionToken sessionToken;
    public Object sessionExtras;
    public ConnectResult connect(ControllerEntry a) { return null; }
    /**
     * Always false, even after release.
     */
    public boolean isReleased() { return false; }
    public static class SessionToken {
        public SessionCore.SessionToken.Impl impl;
        public static class Impl {
            public android.os.Bundle getExtras() { return null; }
        }
    }
}
