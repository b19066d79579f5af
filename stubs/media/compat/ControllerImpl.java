// Stand-in for AndroidX Media3 1.5.1's MediaControllerCompat.MediaControllerImplApi21.
package compat;

/**
 * Callbacks are never registered here, and extraBinder always gives null.
 */
public class ControllerImpl {
    public ControllerImpl.Controller controller;
    public Object lock;
    public ControllerImpl.Token token;
    public java.util.Map callbackMap;
    public java.util.List pendingCallbacks;
    public static class Controller {
        public void registerCallback(Object a, android.os.Handler b) {}
    }
    public static class Token {
        public ExtraSession extraBinder() { return null; }
    }
}
