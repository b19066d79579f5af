// Stand-in for AndroidX Media3 1.5.1's MediaNotificationManager.
package session;

public class NotificationController extends r0.m0_2 {
    public java.util.concurrent.Executor mainExecutor;
    public NotificationController.Service service;
    public PlayerConnection getConnectedController(PlaybackSession a) { return null; }
    public static class Service {
        public void removeSession(PlaybackSession a) {}
    }
}
