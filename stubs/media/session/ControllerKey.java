// Stand-in for AndroidX Media3 1.5.1's MediaSessionService pending-controller key.
package session;

public class ControllerKey {
    public ControllerKey.Owner owner;
    public static class Owner {
        public Object pendingTask;
    }
}
