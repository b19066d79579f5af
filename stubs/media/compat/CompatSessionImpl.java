// Stand-in for AndroidX Media3 1.5.1's MediaSessionCompat implementation.
package compat;

public class CompatSessionImpl {
    public CompatSessionImpl.SessionToken sessionToken;
    public static class SessionToken {
        public Object token;
    }
}
