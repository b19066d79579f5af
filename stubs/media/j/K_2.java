// Stand-in for AndroidX Media3 1.5.1's MediaMetadata (a = title, b = artist, c = albumTitle, E = genre, G = station).
package j;

import android.net.Uri;

public class K_2 {
    public final CharSequence a, b, c, E, G;
    public final Uri m_3;
    public final byte[] k;

    public K_2(J_2 builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
        E = null;
        G = builder.F;
        m_3 = builder.m_3;
        k = builder.k;
    }

    public J_2 a() {
        J_2 builder = new J_2();
        builder.a = a;
        builder.b = b;
        builder.c = c;
        builder.F = G;
        builder.m_3 = m_3;
        builder.k = k;
        return builder;
    }
}
