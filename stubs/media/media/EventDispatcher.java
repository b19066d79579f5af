// Stand-in for AndroidX Media3 1.5.1's Video/AudioRendererEventListener.EventDispatcher.
package media;

public class EventDispatcher {
    public EventDispatcher.Listener listener;
    public android.os.Handler handler;
    public static class Listener {
        public player.PlayerImpl player;
    }
}
