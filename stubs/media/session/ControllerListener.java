// Stand-in for AndroidX Media3 1.5.1's MediaNotificationManager.MediaControllerListener.
package session;

public class ControllerListener {
    public PlaybackSession session;
    public ControllerListener.Service service;
    public static class Service {
        public void onUpdateNotificationInternal(PlaybackSession a, boolean b) {}
    }
}
