// Stand-in for AndroidX Media3 1.5.1's PlayerWrapper.
package session;

public class PlayerHolder {
    public Object createPlayerState() { return null; }
    public Object getAvailableCommands() { return null; }
}
