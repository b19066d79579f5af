/*
 * Reacts to player callbacks for a RadioService by writing status fields on RadioService: track
 * text, codec, bitrate, genre and error text. J and o forward titles through deliverMetadata, and
 * R clears per-item state when the item id changes. c reads audio formats and stream entries. e
 * and h manage a retry counter that h resets on state 3.
 */
package mobi.peltetra.app;

import java.util.Locale;

public final class RadioPlayerListener implements j.W_2 {
    public final RadioService service;

    public RadioPlayerListener(RadioService service) {
        this.service = service;
    }

    @Override
    public void J(j.K_2 info) {
        String liveTrack;
        if (RadioService.isPublishingMetadata(service)) return;
        CharSequence text = info.a;
        liveTrack = text == null ? "" : text.toString();
        String stationName = RadioService.getStation(service);

        // Blank text, or text equal to the station name, is not passed on as a track title.
        if (liveTrack.trim().isEmpty()) return;

        if (liveTrack.equals(stationName)) return;

        RadioService.deliverMetadata(service, liveTrack, info);
    }

    @Override
    public void R(int reason, j.H_2 item) {
        String id;
        id = item == null ? "" : item.a;
        // A repeated id leaves state untouched; this includes consecutive null items, which both
        // give an empty id.
        if (id.equals(RadioService.getLastId(service))) return;

        RadioService.setLastId(service, id);
        // A new item clears every per-item field and the retry count, so values from the previous
        // stream do not remain.
        RadioService.track = "";
        RadioService.now = StationUtils.EMPTY;
        RadioService.trackCoverBytes = null;
        RadioService.audioCodec = "";
        RadioService.audioBitrate = "";
        RadioService.streamGenre = "";
        RadioService.error = "";
        RadioService.setRetries(service, 0);
    }

    @Override
    public void c(j.p0_2 groups) {
        v0.G_2 iterator = groups.a.listIterator(0);
        while (iterator.hasNext()) {
            j.o0_2 group = (j.o0_2) iterator.next();
            for (int index = 0; index < group.a; index++) {
                if (!group.e[index]) continue;

                j.o_2 format = group.b.d[index];
                if (format.n != null && format.n.startsWith("audio/")) {
                    String codec = format.n.toLowerCase(Locale.ROOT);
                    // The checks run in order on the lower-cased string: for example, audio/mpeg
                    // gives MP3, and a string with none of the four markers clears the codec.
                    RadioService.audioCodec = codec.contains("aac") ? "AAC" : codec.contains("mpeg") ? "MP3" : codec.contains("opus") ? "Opus" : codec.contains("flac") ? "FLAC" : "";
                    // Bitrate is shown in whole kilobits; for example, 128000 becomes 128 кбит/с.
                    if (format.j_3 > 0) RadioService.audioBitrate = format.j_3 / 1000 + " кбит/с";
                }
                if (format.l == null) continue;

                for (int metadataIndex = 0; metadataIndex < format.l.h.length; metadataIndex++) {
                    j.L_2 entry = format.l.h[metadataIndex];
                    if (entry instanceof V.b_2 icy) {
                        // This entry's bitrate is used only when the format supplied none.
                        if (icy.h > 0 && RadioService.audioBitrate.isEmpty()) RadioService.audioBitrate = icy.h / 1000 + " кбит/с";
                        if (icy.i_3 != null) RadioService.streamGenre = StationUtils.cleanText(icy.i_3);
                    }
                }
            }
        }
    }

    @Override
    public void e(j.Q_2 error) {
        RadioService.error = "Не удалось воспроизвести эфир. Проверьте сеть или попробуйте снова.";
        // After three scheduled retries, the player's e() is called, and no further retries are
        // posted until h or R resets the count.
        if (RadioService.getRetries(service) >= 3) {
            ((O.d_2) RadioService.getPlayer(service)).e();
            return;
        }

        int retryCount = RadioService.getRetries(service);
        RadioService.setRetries(service, retryCount + 1);
        if (retryCount < 3) {
            j.H_2 current = ((O.d_2) RadioService.getPlayer(service)).M0();
            // The delay grows linearly with the updated count: 3 s, then 6 s, then 9 s.
            RadioService.getHandler(service).postDelayed(new app.dispatch.TaskRunner(this, current, 12), 3000L * RadioService.getRetries(service));
        }
    }

    @Override
    public void h(int state) {
        if (state == 3) {
            RadioService.error = "";
            RadioService.setRetries(service, 0);
        }
    }

    @Override
    public void o(j.M_2 metadata) {
        for (int index = 0; index < metadata.h.length; index++) {
            j.L_2 entry = metadata.h[index];
            if (!(entry instanceof V.c_2 id3)) continue;

            String title = id3.i;
            if (title != null && !title.trim().isEmpty()) RadioService.deliverMetadata(service, title, null);
        }
    }
}
