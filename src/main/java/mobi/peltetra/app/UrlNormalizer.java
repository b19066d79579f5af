package mobi.peltetra.app;

import android.net.Uri;

/** Flag image URL normaliser used by CountryFlags: protocol- and site-relative values become absolute. */
public final class UrlNormalizer {
    public static String absolute(String value) {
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
