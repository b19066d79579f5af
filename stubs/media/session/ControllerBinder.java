// Stand-in for AndroidX Media3 1.5.1's IMediaController.
package session;

public class ControllerBinder {
    public android.os.IBinder asBinder() { return null; }
    public void onConnected(int a, android.os.Bundle b) throws android.os.RemoteException {}
    public void onDisconnected() throws android.os.RemoteException {}
}
