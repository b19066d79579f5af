package android.support.v4.media.session;

import android.net.Uri;

import mobi.peltetra.app.PelteTraApi;

/** Flag image URL normaliser used by CountryFlags: protocol- and site-relative values become absolute. */
public final class b_2 {
    public static String t(String value) {
        if (value.startsWith("//")) {
            return "https:".concat(value);
        }
        if (value.startsWith("/")) {
            Uri base = Uri.parse(PelteTraApi.BASE);
            return base.getScheme() + "://" + base.getEncodedAuthority() + value;
        }
        return value;
    }
}
