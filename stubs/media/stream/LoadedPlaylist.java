// Stand-in for AndroidX Media3 1.5.1's HlsMediaPlaylist.
package stream;

public class LoadedPlaylist {
    public Object key;
}
