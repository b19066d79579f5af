// Stand-in for AndroidX Media3 1.5.1's MediaSession.ControllerInfo.
package session;

public class ControllerEntry {
    public Object callback;
    public int interfaceVersion;
}
