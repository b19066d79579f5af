// Stand-in for AndroidX Media3 1.5.1's LegacyConversions.
package session;

public class Conversions {
    public static compat.ItemDescription toDescription(media.MediaEntry a, android.graphics.Bitmap b) { return null; }
}
