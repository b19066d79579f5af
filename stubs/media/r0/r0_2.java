// Stand-in for AndroidX Media3 1.5.1's MediaSession.MediaItemsWithStartPosition.
package r0;

public class r0_2 {
}
