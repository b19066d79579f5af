// Stand-in for AndroidX Media3 1.5.1's MediaSession.ControllerInfo.
package session;

public class ClientInfo extends r0.q0 {
    public ClientInfo(compat.CallerIdentity a, int b, int c, boolean d, Object e, android.os.Bundle f) { super(a, d); }
}
