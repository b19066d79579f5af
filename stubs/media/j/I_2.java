// Stand-in for AndroidX Media3 1.5.1's MediaLibraryInfo.
package j;

public final class I_2 {
    public static String b = "media3.common, media3.exoplayer, media3.session";
}
