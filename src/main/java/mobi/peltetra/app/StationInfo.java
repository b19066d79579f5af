package mobi.peltetra.app;

/**
 * Immutable description of the playing track, whose fields are normalised on construction, so
 * none of them is ever null.
 */
public final class StationInfo {
    public final String artist;
    public final String title;
    public final String album;
    public final String artworkUrl;
    public final String program;
    public final String dj;
    public final String genre;

    public StationInfo(String artist, String title, String album, String artworkUrl, String program, String dj, String genre) {
        this.artist = StationUtils.cleanText(artist);
        this.title = StationUtils.cleanText(title);
        this.album = StationUtils.cleanText(album);
        // Only the artwork URL is checked as an HTTPS address with a host; any other value becomes an
        // empty string.
        this.artworkUrl = StationUtils.sanitizeHttpsUrl(artworkUrl);
        this.program = StationUtils.cleanText(program);
        this.dj = StationUtils.cleanText(dj);
        this.genre = StationUtils.cleanText(genre);
    }

    /**
     * Joins artist and title with a dash; returns an empty string when both are empty.
     */
    public String getDisplayName() {
        if (artist.isEmpty()) return title;
        if (title.isEmpty()) return artist;
        return artist + " — " + title;
    }

    public boolean hasAnyText() {
        return !artist.isEmpty() || !title.isEmpty();
    }
}
