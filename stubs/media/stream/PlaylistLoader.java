// Stand-in for AndroidX Media3 1.5.1's HlsPlaylistTracker helper.
package stream;

public class PlaylistLoader {
    public core.Holder trackerHolder;
}
