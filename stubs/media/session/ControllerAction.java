// Stand-in for AndroidX Media3 1.5.1's deferred MediaControllerImpl action.
package session;

public class ControllerAction {
    public void apply(ControllerState a) {}
}
