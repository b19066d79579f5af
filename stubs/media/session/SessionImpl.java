// Stand-in for AndroidX Media3 1.5.1's MediaSessionImpl.
package session;

public class SessionImpl {
    public LegacyStub legacyStub;
    public PlayerWrapper playerWrapper;
    public SessionPlayerListener playerListener;
    public Object playerInfo;
    public Boolean queryResult() { return null; }
    public void updateCommands(Object a) {}
    public ClientInfo notificationController() { return null; }
    public boolean handleMediaButton(ClientInfo a, android.content.Intent b) { return false; }
}
