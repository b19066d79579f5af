// Stand-in for AndroidX Media3 1.5.1's MediaItem under its readable name.
package common;

public interface PlayableItem {
}
