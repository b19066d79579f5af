// Stand-in for AndroidX Media3 1.5.1's MediaControllerCompat.Callback.
package session;

public class ControllerCallback {
    public Object frameworkCallback;
    public Object extraCallback;
    public ControllerCallback.Controller controller;
    public void setHandler(android.os.Handler a) {}
    /**
     * Drops the event instead of posting it to the handler.
     */
    public void postEvent(int a, Object b, Object c) {}
    public static class Controller {
        public android.os.IBinder asBinder() { return null; }
    }
}
