// Stand-in for AndroidX Media3 1.5.1's ConnectionState.InProcessBinder.
package session;

public class InProcessBinder extends android.os.Binder {
    public InProcessBinder(ConnectionInfo a) {}
}
