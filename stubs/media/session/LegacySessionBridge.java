// Stand-in for AndroidX Media3 1.5.1's MediaSessionLegacyStub.
package session;

public class LegacySessionBridge {
    public LegacySessionBridge.CompatSession compatSession;
    public static void setQueue(Object a, java.util.List b) {}
    public static class CompatSession {
        public Object impl;
    }
}
