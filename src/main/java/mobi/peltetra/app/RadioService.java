/*
 * Runs the playback service: onCreate builds one player and one media session, then registers
 * RadioPlayerListener on the player. Raw stream text and item metadata go through received, which
 * turns them into a StationInfo and publishes it to the volatile statics, to a track history in
 * preferences, and back into the player's current item. A static instance reference, set in
 * onCreate and cleared in onDestroy, lets timer schedule the sleep runnable on the main-looper
 * handler. onDestroy removes the session and then releases the player's locks, listeners, state
 * and surface step by step.
 */
package mobi.peltetra.app;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Spatializer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Surface;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import r0.M0;

public class RadioService extends M0 {
    /**
     * Null before onCreate and after onDestroy; timer does nothing while it is null.
     */
    static RadioService instance;
    private r0.s0_2 session;
    private q.r_2 player;
    /**
     * Bound to the main looper, so the sleep runnable runs on the main thread; onDestroy clears
     * all of its callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only through the static accessors below.
     */
    private String lastId = ""; private int retries = 0;
    public static volatile String error = "";
    public static volatile String track = "";
    public static volatile byte[] trackCoverBytes = null;
    /**
     * Holds the last published StationInfo; track holds its display name and starts empty.
     */
    public static volatile StationInfo now = StationUtils.EMPTY;
    /**
     * Wall-clock milliseconds at which the sleep timer fires, or 0 when none is set.
     */
    public static volatile long sleepAt = 0;
    public static volatile String audioCodec = "", audioBitrate = "", streamGenre = "";
    /**
     * True only while received replaces the current item, and readable through
     * isPublishingMetadata.
     */
    private boolean publishingMetadata = false;

    // Static access to the service's private state.
    public static Handler getHandler(RadioService service) {
        return service.handler;
    }

    public static String getLastId(RadioService service) {
        return service.lastId;
    }

    public static q.r_2 getPlayer(RadioService service) {
        return service.player;
    }

    public static boolean isPublishingMetadata(RadioService service) {
        return service.publishingMetadata;
    }

    public static int getRetries(RadioService service) {
        return service.retries;
    }

    public static void setLastId(RadioService service, String lastId) {
        service.lastId = lastId;
    }

    public static void setRetries(RadioService service, int retries) {
        service.retries = retries;
    }

    /**
     * Lets other classes push raw text and item metadata into received; both may carry track data.
     */
    public static void deliverMetadata(RadioService service, String raw, j.K_2 metadata) {
        service.received(raw, metadata);
    }

    public static String getStation(RadioService service) {
        return service.station();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // HTTP data source settings.
        d0.e_2 httpFactory = new d0.e_2(1);
        httpFactory.l = "PelteTra Android";
        httpFactory.j = true;
        httpFactory.h = 15000;
        httpFactory.i = 20000;
        q.p_2 builder = new q.p_2(this);
        A.u_2 mediaSourceFactory = new A.u_2(new G.a_2(this), new I.m_2());
        mediaSourceFactory.b = httpFactory;
        A.s_2 delegate = mediaSourceFactory.a;
        if (httpFactory != delegate.e) {
            delegate.e = httpFactory;
            ((HashMap) delegate.c).clear();
            ((HashMap) delegate.d).clear();
        }
        m.b_2.h(!builder.t);
        builder.d = new A.r_2(1, mediaSourceFactory);
        m.b_2.h(!builder.t);
        builder.t = true;
        q.H_2 exoPlayer = new q.H_2(builder);
        player = exoPlayer;
        exoPlayer.F0(new j.c_2(2, 0, 1, 1, 0), true);
        exoPlayer.q1();
        if (!exoPlayer.Z) {
            exoPlayer.A_3.b(true);
        }
        exoPlayer.q1();
        exoPlayer.C.a(true);
        exoPlayer.D.a(true);
        // FLAG_IMMUTABLE is required for PendingIntents from API 31 on, and FLAG_UPDATE_CURRENT
        // updates an existing matching intent instead of creating another.
        PendingIntent launch = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        A.o_2 sessionCallback = new A.o_2(15);
        Bundle sessionExtras = new Bundle();
        Bundle tokenExtras = new Bundle();
        v0.c0_2 emptyList = v0.c0_2.l;
        if (app.dispatch2.A_2.a >= 31) {
            m.b_2.c(launch.isActivity());
        }
        G.a_2 bitmapLoader = new G.a_2(new o.j_2(this));
        session = new r0.s0_2(this, player, launch, emptyList, emptyList, emptyList, sessionCallback, sessionExtras, tokenExtras, bitmapLoader);
        // The listener gets this service and is added only after the session exists.
        exoPlayer.l_3.a(new RadioPlayerListener(this));
    }

    /**
     * Turns raw text and optional metadata into a StationInfo and, when the visible track changed,
     * updates now, track, the cover bytes, the history and the player's current item.
     */
    private void received(String raw, j.K_2 metadata) {
        String text = StationUtils.cleanText(raw);
        StationInfo parsed = StationUtils.EMPTY;
        // A case-insensitive StreamTitle= prefix is cut off, along with matching quotes or a
        // trailing semicolon; JSON text fills each field from the first key present, preferring a
        // now_playing object; other text not starting with [ or < is split once on a dash with
        // spaces around it. Example: StreamTitle='Artist - Song'; yields part Artist - Song, then
        // artist Artist and title Song; text without such a dash becomes the title alone. Invalid
        // JSON leaves parsed empty.
        if (!text.isEmpty()) { if (text.regionMatches(true, 0, "StreamTitle=", 0, 12)) { String part = text.substring(12).trim(); if (part.startsWith("'") || part.startsWith("\"")) { int end = part.indexOf(part.charAt(0), 1); part = end >= 0 ? part.substring(1, end) : part.substring(1); } else if (part.endsWith(";")) { part = part.substring(0, part.length() - 1); } text = StationUtils.cleanText(part); } if (text.startsWith("{")) try { JSONObject root = new JSONObject(text); JSONObject nowPlaying = root.optJSONObject("now_playing"); if (nowPlaying != null) root = nowPlaying; parsed = new StationInfo(StationUtils.optFirstText(root, "artist", "artist_name", "performer", "singer"), StationUtils.optFirstText(root, "title", "track", "song", "name"), StationUtils.optFirstText(root, "album", "album_title"), StationUtils.optFirstText(root, "artwork_url", "artwork", "cover_url", "cover", "album_art", "image_url"), StationUtils.optFirstText(root, "program", "show"), StationUtils.optFirstText(root, "dj", "presenter", "host"), StationUtils.optFirstText(root, "genre", "style")); } catch (Exception ignored) { } else if (!text.startsWith("[") && !text.startsWith("<")) { String[] pair = text.split("\\s+[-–—]\\s+", 2); parsed = pair.length == 2 && !StationUtils.cleanText(pair[0]).isEmpty() && !StationUtils.cleanText(pair[1]).isEmpty() ? new StationInfo(pair[0], pair[1], "", "", "", "", "") : new StationInfo("", text, "", "", "", "", ""); } }
        String currentStation = station();

        byte[] coverBytes = null;

        if (metadata != null) {
            String metaArtist = metadata.b == null ? "" : StationUtils.cleanText(metadata.b.toString());
            // A metadata artist equal to the station name, ignoring case, is ignored, so the
            // station name never replaces the artist part.
            if (!metaArtist.isEmpty() && !metaArtist.equalsIgnoreCase(currentStation)) { String baseTitle = parsed.title.isEmpty() ? StationUtils.cleanText(raw) : parsed.title; parsed = new StationInfo(metaArtist, baseTitle, parsed.album, parsed.artworkUrl, parsed.program, parsed.dj, parsed.genre); }
            String metaAlbum = metadata.c == null ? "" : metadata.c.toString(); String metaGenre = metadata.E == null ? "" : metadata.E.toString();
            // A URI equal to the one already on the current item is blanked, so it cannot take the
            // place of parsed.artworkUrl below.
            String uri = metadata.m_3 == null ? "" : metadata.m_3.toString(); j.H_2 currentItem = ((O.d_2) player).M0(); String currentUri = currentItem == null || currentItem.d.m_3 == null ? "" : currentItem.d.m_3.toString(); if (uri.equals(currentUri)) uri = "";
            // Album, genre and artwork from the metadata replace the parsed ones only when
            // non-empty, and the artwork URI must also survive sanitizeHttpsUrl.
            parsed = new StationInfo(parsed.artist, parsed.title, StationUtils.cleanText(metaAlbum).isEmpty() ? parsed.album : metaAlbum, StationUtils.sanitizeHttpsUrl(uri).isEmpty() ? parsed.artworkUrl : uri, StationUtils.cleanText("").isEmpty() ? parsed.program : "", StationUtils.cleanText("").isEmpty() ? parsed.dj : "", StationUtils.cleanText(metaGenre).isEmpty() ? parsed.genre : metaGenre);

            // Embedded cover bytes are kept only when non-empty and shorter than 2,000,000 bytes.
            if (metadata.k != null && metadata.k.length > 0 && metadata.k.length < 2000000) {
                coverBytes = metadata.k;
            }
        }

        // When hasAnyText is false nothing is changed.
        if (!parsed.hasAnyText()) return;
        // Nothing visible changed since the last update.
        if (parsed.getDisplayName().equals(now.getDisplayName()) && parsed.artworkUrl.equals(now.artworkUrl) && parsed.album.equals(now.album)) return;

        // A new display name drops the previous track's cover bytes; the same name keeps them
        // unless fresh bytes arrived.
        if (!parsed.getDisplayName().equals(now.getDisplayName())) {
            trackCoverBytes = null;
        }
        if (coverBytes != null) {
            trackCoverBytes = coverBytes;
        }

        now = parsed; track = parsed.getDisplayName();
        // History is stored as a JSON array string under "tracks"; an unreadable value is treated
        // as an empty list and overwritten.
        SharedPreferences prefs = getSharedPreferences("radio", MODE_PRIVATE);
        // Track history: newest first, at most 200 entries, no repeat of the latest entry.
        if (track != null && !track.trim().isEmpty()) { String title = track.trim(); if (title.length() > 300) title = title.substring(0, 300); JSONArray old; try { old = new JSONArray(prefs.getString("tracks", "[]")); } catch (Exception ignored) { old = new JSONArray(); } JSONArray next = new JSONArray(); JSONObject latest = old.optJSONObject(0); if (latest == null || !title.equals(latest.optString("title")) || !currentStation.equals(latest.optString("station"))) { try { next.put(new JSONObject().put("station", currentStation).put("title", title).put("time", System.currentTimeMillis())); } catch (Exception ignored) { } for (int i = 0; i < old.length() && next.length() < 200; i++) next.put(old.opt(i)); prefs.edit().putString("tracks", next.toString()).apply(); } }

        // Without a current item, or with index -1, the item is not updated, though now, track and
        // history have already changed.
        j.H_2 item = ((O.d_2) player).M0(); int index = ((q.H_2) player).E0(); if (item == null || index == -1) return;

        j.J_2 metadataBuilder = item.d.a();

        // The title falls back to the display name, so the item always gets text; empty artist and
        // album become null.
        metadataBuilder.a = parsed.title.isEmpty() ? parsed.getDisplayName() : parsed.title;
        metadataBuilder.b = parsed.artist.isEmpty() ? null : parsed.artist;
        metadataBuilder.c = parsed.album.isEmpty() ? null : parsed.album;
        metadataBuilder.F = currentStation;

        // An artwork URL wins over embedded cover bytes, which are used only when no URL is
        // present.
        if (!parsed.artworkUrl.isEmpty()) {
            metadataBuilder.m_3 = Uri.parse(parsed.artworkUrl);
        } else if (trackCoverBytes != null) {
            metadataBuilder.b(trackCoverBytes, 3);
        }

        // Resetting the flag in finally means an exception from the replace call cannot leave it
        // stuck at true.
        publishingMetadata = true;
        try {
            j.u_2 itemBuilder = item.a();
            itemBuilder.k = new j.K_2(metadataBuilder);
            j.H_2 updatedItem = itemBuilder.a();
            ((O.d_2) player).e0(index, updatedItem);
        } finally {
            publishingMetadata = false;
        }
    }

    /**
     * Reads the current item's G field, then b, and returns empty when there is no item or neither
     * is set.
     */
    private String station() { j.H_2 item = ((O.d_2) player).M0(); if (item == null) return ""; j.K_2 metadata = item.d; return metadata.G != null ? metadata.G.toString() : metadata.b != null ? metadata.b.toString() : ""; }
    /**
     * Any pending sleep is cancelled first, so at most one is queued; minutes of 0 or less only
     * cancel and zero sleepAt. Example: 30 sets sleepAt to now plus 1,800,000 ms and posts sleep
     * with that delay; the 60000L literal keeps the product in long.
     */
    public static void timer(int minutes) { if (instance == null) return; instance.handler.removeCallbacks(instance.sleep); sleepAt = minutes <= 0 ? 0 : System.currentTimeMillis() + minutes * 60000L; if (minutes > 0) instance.handler.postDelayed(instance.sleep, minutes * 60000L); }
    // Runs when the sleep timer expires.
    private final Runnable sleep = () -> { q.r_2 current = player; if (current != null) ((O.d_2) current).e(); sleepAt = 0; };

    @Override
    public r0.s0_2 onGetSession(r0.q0 controllerInfo) {
        // The session goes only to controllers with d set or whose package equals this app's;
        // returning null refuses all others.
        if (controllerInfo.d || getPackageName().equals(controllerInfo.a.a.a)) return session;
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the task is removed the service stops itself if there is no player or O() on it is
        // false.
        if (player == null || !((q.H_2) player).O()) stopSelf();
    }

    @Override
    public void onDestroy() {
        // Clearing every callback also cancels a pending sleep before instance becomes null.
        handler.removeCallbacksAndMessages(null);
        sleepAt = 0; instance = null;
        if (session != null) {
            try {
                // The session is removed from the shared static map under its lock before q() is
                // called; any exception is swallowed so the player release below still runs.
                synchronized (r0.s0_2.b) {
                    r0.s0_2.c.remove(session.a.i);
                }
                session.a.q();
            } catch (Exception ignored) { }
        }
        if (player != null) {
            // Player release, written out.
            q.H_2 exoPlayer = (q.H_2) player;
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(exoPlayer))).append(" [AndroidXMedia3/1.5.1] [")
                    .append(app.dispatch2.A_2.e).append("] [");
            String modules;
            synchronized (j.I_2.class) {
                modules = j.I_2.b;
            }
            m.b_2.r("ExoPlayerImpl", builder.append(modules).append("]").toString());
            exoPlayer.q1();
            exoPlayer.A_3.b(false);
            q.p0_2 wakeLockManager = exoPlayer.C;
            wakeLockManager.d = false;
            // Each lock manager's d is cleared first, then its stored lock object is released if
            // one exists.
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) wakeLockManager.e;
            if (wakeLock != null) {
                wakeLock.release();
            }
            q.p0_2 wifiLockManager = exoPlayer.D;
            wifiLockManager.d = false;
            WifiManager.WifiLock wifiLock = (WifiManager.WifiLock) wifiLockManager.e;
            if (wifiLock != null) {
                wifiLock.release();
            }
            q.f_2 audioFocusManager = exoPlayer.B;
            audioFocusManager.c = null;
            audioFocusManager.a();
            audioFocusManager.c(0);
            q.N_2 internalPlayer = exoPlayer.k;
            boolean released;
            synchronized (internalPlayer) {
                if (!internalPlayer.J && internalPlayer.r.getThread().isAlive()) {
                    internalPlayer.p.e(7);
                    internalPlayer.n0(new A.r_2(2, internalPlayer), internalPlayer.C);
                    released = internalPlayer.J;
                } else {
                    released = true;
                }
            }
            if (!released) {
                exoPlayer.l_3.f(10, new o0.d_2(5));
            }
            exoPlayer.l_3.d();
            exoPlayer.i.a.removeCallbacksAndMessages(null);
            E.d_2 meter = exoPlayer.t;
            r.f_2 analytics = exoPlayer.r;
            CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) ((E.h_2) meter).b.h;
            // Only entries bound to this player's analytics collector are marked and removed;
            // CopyOnWriteArrayList allows removal while iterating without
            // ConcurrentModificationException.
            for (E.c_2 entry : (CopyOnWriteArrayList<E.c_2>) listeners) {
                if (entry.b == analytics) {
                    entry.c = true;
                    listeners.remove(entry);
                }
            }
            q.h0_2 state = exoPlayer.d0;
            if (state.p) {
                exoPlayer.d0 = state.a();
            }
            q.h0_2 idleState = exoPlayer.d0.g(1);
            exoPlayer.d0 = idleState;
            q.h0_2 resetState = idleState.b(idleState.b);
            exoPlayer.d0 = resetState;
            resetState.q = resetState.s;
            exoPlayer.d0.r = 0L;
            r.f_2 analyticsCollector = exoPlayer.r;
            m.v_2 analyticsHandler = analyticsCollector.o;
            m.b_2.i(analyticsHandler);
            analyticsHandler.c(new G.j_2(5, analyticsCollector));
            D.s_2 trackSelector = (D.s_2) exoPlayer.h;
            Object lock = trackSelector.c;
            synchronized (lock) {
                if (app.dispatch2.A_2.a >= 32) {
                    D.n_2 spatializerHelper = trackSelector.h;
                    if (spatializerHelper != null) {
                        D.m_2 stateListener = (D.m_2) spatializerHelper.d;
                        // Listener and handler are removed together and both fields nulled, so
                        // this cleanup cannot run twice.
                        if (stateListener != null && (Handler) spatializerHelper.c != null) {
                            ((Spatializer) spatializerHelper.b).removeOnSpatializerStateChangedListener(stateListener);
                            ((Handler) spatializerHelper.c).removeCallbacksAndMessages(null);
                            spatializerHelper.c = null;
                            spatializerHelper.d = null;
                        }
                    }
                }
            }
            trackSelector.a = null;
            trackSelector.b = null;
            Surface surface = exoPlayer.P;
            // The surface is released once and the field nulled, so no later call reaches a
            // released surface.
            if (surface != null) {
                surface.release();
                exoPlayer.P = null;
            }
            exoPlayer.V = l.c_2.c;
            exoPlayer.Z = true;
            // The field is cleared last, so the null checks in the sleep runnable and
            // onTaskRemoved treat the player as gone.
            this.player = null;
        }
        super.onDestroy();
    }

}
