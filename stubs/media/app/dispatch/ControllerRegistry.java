// Stand-in for AndroidX Media3 1.5.1's ConnectedControllersManager.
package app.dispatch;

public class ControllerRegistry {
    public session.ClientInfo findByBinder(android.os.IBinder a) { return null; }
    public void remove(session.ClientInfo a) {}
    public void disconnect(session.ClientInfo a) {}
}
