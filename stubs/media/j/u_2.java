// Stand-in for AndroidX Media3 1.5.1's MediaItem.Builder (a = mediaId, b = uri, k = mediaMetadata).
package j;

import android.net.Uri;

public class u_2 {
    public String a = "";
    public Uri b;
    public K_2 k = new K_2(new J_2());

    public H_2 a() {
        return new H_2(this);
    }
}
