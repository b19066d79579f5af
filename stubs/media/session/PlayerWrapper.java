// Stand-in for AndroidX Media3 1.5.1's PlayerWrapper.
package session;

public class PlayerWrapper extends PlayerHolder {
    public void addListener(SessionPlayerListener a) {}
    public Object createPlayerInfo() { return null; }
    public Object availableCommands() { return null; }
}
