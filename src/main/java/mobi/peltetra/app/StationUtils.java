/*
 * Static text helpers for station data: cleanText normalises a possibly null string, and
 * optFirstText and sanitizeHttpsUrl build on it.
 */
package mobi.peltetra.app;

import java.net.URI;

import org.json.JSONObject;

public abstract class StationUtils {
    public static final StationInfo EMPTY = new StationInfo("", "", "", "", "", "", "");

    public static String optFirstText(JSONObject source, String... candidates) {
        for (String key : candidates) {
            Object value = source.opt(key);
            if (value instanceof String text) {
                text = cleanText(text);
                // Non-string values, and values that still look like a JSON object or array after
                // cleaning, are skipped so the next key is tried.
                if (!text.startsWith("{") && !text.startsWith("[") && !text.isEmpty()) return text;
            }
        }
        return "";
    }

    public static String cleanText(String raw) {
        if (raw == null) return "";
        String text = raw.trim().replace('\n', ' ').replace('\r', ' ');
        // Placeholder values become empty, with the first three compared case-insensitively;
        // longer results are cut to 300 characters.
        if (text.equalsIgnoreCase("null") || text.equalsIgnoreCase("undefined") || text.equalsIgnoreCase("unknown") || text.equals("-") || text.equals("0")) return "";
        if (text.length() > 300) return text.substring(0, 300);
        return text;
    }

    public static String sanitizeHttpsUrl(String raw) {
        String value = cleanText(raw);
        if (!value.startsWith("https://")) return "";
        try {
            URI uri = new URI(value);
            // URLs without a host or with user info are rejected, and malformed ones fall into the
            // catch below.
            return uri.getHost() != null && uri.getUserInfo() == null ? value : "";
        } catch (Exception ignored) {
            return "";
        }
    }
}
