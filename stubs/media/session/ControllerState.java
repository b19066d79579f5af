// Stand-in for AndroidX Media3 1.5.1's MediaControllerImpl state.
package session;

public class ControllerState {
    public boolean released;
}
