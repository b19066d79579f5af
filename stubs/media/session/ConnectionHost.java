// Stand-in for AndroidX Media3 1.5.1's MediaSessionStub connection holder.
package session;

public class ConnectionHost {
    public SessionCore session;
}
