// Stand-in for AndroidX Media3 1.5.1's ConnectedControllersManager.
package mobi.peltetra.app;

/**
 * Keeps no controllers here, so isConnected always gives false.
 */
public class ClientHolder extends app.dispatch.ControllerRegistry implements actions.CallbackOwner {
    public Object lock;
    public void dispatch(session.ResultHandler a) {}
    public boolean isConnected(session.ControllerEntry a) { return false; }
    public void addController(android.os.IBinder a, session.ControllerEntry b, Object c, Object d) {}
    public session.FutureSequencer sequencerFor(session.ControllerEntry a) { return null; }
}
