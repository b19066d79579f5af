// Stand-in for AndroidX Media3 1.5.1's MediaItem (a = mediaId, b = uri, d = mediaMetadata).
package j;

import android.net.Uri;

public class H_2 implements common.PlayableItem, media.MediaEntry {
    public final String a;
    public final Uri b;
    public final K_2 d;

    H_2(u_2 builder) {
        a = builder.a;
        b = builder.b;
        d = builder.k;
    }

    public u_2 a() {
        u_2 builder = new u_2();
        builder.a = a;
        builder.b = b;
        builder.k = d;
        return builder;
    }
}
