// Stand-in for AndroidX Media3 1.5.1's PlayerMessage.
package player;

public class PlayerMessage {
    public PlayerMessage.Target target;
    public int type;
    public Object payload;
    /**
     * Marks nothing here and wakes no waiting thread.
     */
    public void markProcessed(boolean a) {}
    public static class Target {
        public void handleMessage(int a, Object b) throws PlayerFailureException {}
    }
}
