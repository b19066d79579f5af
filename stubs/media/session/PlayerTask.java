// Stand-in for AndroidX Media3 1.5.1's MediaSessionStub player task.
package session;

public class PlayerTask {
    public void apply(PlayerHolder a, ControllerEntry b, java.util.List c) {}
}
