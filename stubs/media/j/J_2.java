// Stand-in for AndroidX Media3 1.5.1's MediaMetadata.Builder (F = station).
package j;

import android.net.Uri;

public class J_2 {
    public CharSequence a, b, c, F;
    public Uri m_3;
    byte[] k;

    public J_2 b(byte[] data, int pictureType) {
        k = data;
        return this;
    }
}
