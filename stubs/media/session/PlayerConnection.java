// Stand-in for AndroidX Media3 1.5.1's MediaController.
package session;

public class PlayerConnection extends r0.w_2 {
    /**
     * Returns null; Media3 never gives a null timeline.
     */
    public PlayerConnection.Timeline getTimeline() { return null; }
    public void addListener(ControllerListener a) {}
    public static class Timeline {
        public boolean isEmpty() { return false; }
    }
}
