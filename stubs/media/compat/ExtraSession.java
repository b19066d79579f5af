// Stand-in for AndroidX Media3 1.5.1's IMediaSession.
package compat;

public class ExtraSession {
    public void registerCallbackListener(ExtraCallbackStub a) throws android.os.RemoteException {}
}
