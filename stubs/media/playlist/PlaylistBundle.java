// Stand-in for AndroidX Media3 1.5.1's DefaultHlsPlaylistTracker.MediaPlaylistBundle.
package playlist;

public class PlaylistBundle {
    public boolean loadPending;
    public void reload(boolean a) {}
    public void load(android.net.Uri a) {}
}
