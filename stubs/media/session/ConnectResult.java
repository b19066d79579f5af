// Stand-in for AndroidX Media3 1.5.1's MediaSession.ConnectionResult.
package session;

public class ConnectResult {
    public Object sessionCommands;
    public Object playerCommands;
    public collect.FixedList customLayout;
    public collect.FixedList buttonPreferences;
}
