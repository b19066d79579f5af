/*
 * Drives RadioService's metadata handling without any UI. Raw titles in several forms are
 * delivered, and the test checks the track text, the player's current metadata and the track
 * history in the prefs. A media item for Волна FM is set on the player before the first delivery.
 * History entries come newest first and are capped at 200.
 */
package mobi.peltetra.app;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MetadataRulesTest extends AppTest {
    private RadioService service;

    private static j.K_2 metadata(String title, String artist) {
        j.J_2 builder = new j.J_2();
        builder.a = title;
        builder.b = artist;
        builder.F = "Волна FM";
        return new j.K_2(builder);
    }

    /**
     * Null metadata means only the raw string decides the result, which is read back from the
     * static track field.
     */
    private String track(String raw) {
        RadioService.deliverMetadata(service, raw, null);
        return RadioService.track;
    }

    @Test
    public void streamTitlesBecomeNowPlayingAndHistory() throws Exception {
        service = Robolectric.buildService(RadioService.class).create().get();
        q.H_2 player = (q.H_2) RadioService.getPlayer(service);
        j.u_2 item = new j.u_2();
        item.a = "volna-fm";
        item.b = Uri.parse("http://127.0.0.1/stream/volna-fm");
        item.k = metadata("Волна FM", null);
        player.setMediaItem(item.a());

        // "Artist - Title" inside StreamTitle='…' is split at the hyphen and joined again with an
        // em dash, and the two parts also reach the player's metadata.
        assertEquals("Queen — Innuendo", track("StreamTitle='Queen - Innuendo';"));
        assertEquals("Queen", player.M0().d.b.toString());
        assertEquals("Innuendo", player.M0().d.a.toString());
        assertEquals("Nena — 99 Luftballons", track("{\"now_playing\":{\"artist\":\"Nena\",\"title\":\"99 Luftballons\"}}"));
        // Text with no separator becomes the whole track with an empty artist.
        assertEquals("Новости часа", track("Новости часа"));
        assertEquals("", RadioService.now.artist);
        // Broken JSON and a JSON array leave the last track as it was.
        assertEquals("Новости часа", track("{broken"));
        assertEquals("Новости часа", track("[1, 2]"));
        // The listener gets metadata whose title is only the station name, and the track does not
        // change.
        new RadioPlayerListener(service).J(metadata("Волна FM", null));
        assertEquals("Новости часа", RadioService.track);
        RadioService.deliverMetadata(service, "Metallica - One", metadata("Metallica - One", "ВОЛНА FM"));
        assertEquals("Metallica — One", RadioService.track);
        // This repeats the newest track, and the history still holds four entries, so a repeat is
        // not stored twice.
        track("Metallica - One");

        JSONArray tracks = new JSONArray(prefs().getString("tracks", "[]"));
        assertEquals(4, tracks.length());
        assertEquals("Metallica — One", tracks.getJSONObject(0).getString("title"));
        assertEquals("Волна FM", tracks.getJSONObject(3).getString("station"));
        // 205 more titles exceed the cap: the 200 newest remain, with Song 204 first.
        for (int i = 0; i < 205; i++) {
            track("Song " + i);
        }
        tracks = new JSONArray(prefs().getString("tracks", "[]"));
        assertEquals(200, tracks.length());
        assertEquals("Song 204", tracks.getJSONObject(0).getString("title"));
    }
}
