package mobi.peltetra.app;

/**
 * Immutable station description whose fields are normalised on construction, so none of them is
 * ever null.
 */
public final class StationInfo {
    public final String name;
    public final String subtitle;
    public final String tag;
    public final String url;
    public final String website;
    public final String logo;
    public final String imageUrl;

    public StationInfo(String name, String subtitle, String tag, String url, String website, String logo, String imageUrl) {
        this.name = StationUtils.cleanText(name);
        this.subtitle = StationUtils.cleanText(subtitle);
        this.tag = StationUtils.cleanText(tag);
        // Only the URL is checked as an HTTPS address with a host; any other value becomes an
        // empty string.
        this.url = StationUtils.sanitizeHttpsUrl(url);
        this.website = StationUtils.cleanText(website);
        this.logo = StationUtils.cleanText(logo);
        this.imageUrl = StationUtils.cleanText(imageUrl);
    }

    /**
     * Joins name and subtitle with a dash; returns an empty string when both are empty.
     */
    public String getDisplayName() {
        if (name.isEmpty()) return subtitle;
        if (subtitle.isEmpty()) return name;
        return name + " — " + subtitle;
    }

    public boolean hasAnyText() {
        return !name.isEmpty() || !subtitle.isEmpty();
    }
}
