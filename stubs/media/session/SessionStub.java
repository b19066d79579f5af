// Stand-in for AndroidX Media3 1.5.1's MediaSessionStub.
package session;

public class SessionStub {
    public app.dispatch.ControllerRegistry registry;
    public mobi.peltetra.app.ClientHolder controllers;
    public java.util.Set pendingControllers;
    public PlayerState playerInfoFor(Object a) { return null; }
}
