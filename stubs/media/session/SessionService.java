// Stand-in for AndroidX Media3 1.5.1's MediaSessionService.
package session;

public class SessionService {
    public java.util.HashMap pendingFutures;
}
