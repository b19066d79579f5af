// Stand-in for AndroidX Media3 1.5.1's DefaultHlsPlaylistTracker.
package stream;

public class PlaylistTracker {
    public PlaylistTracker.State state;
    public static class State {
        public java.util.Map bundles;
    }
}
