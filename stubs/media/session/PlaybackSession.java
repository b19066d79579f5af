// Stand-in for AndroidX Media3 1.5.1's MediaSession.
package session;

public class PlaybackSession {
}
