// Stand-in for AndroidX Media3 1.5.1's MediaSessionLegacyStub.
package session;

public class LegacyStub {
    public LegacyStub.BroadcastCallback broadcastCallback;
    public compat.SessionCompat sessionCompat;
    public static class BroadcastCallback {
        public void onPlayerChanged(int a, PlayerWrapper b) throws android.os.RemoteException {}
    }
}
