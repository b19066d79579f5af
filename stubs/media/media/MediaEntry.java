// Stand-in for AndroidX Media3 1.5.1's MediaItem.
package media;

public interface MediaEntry {
}
