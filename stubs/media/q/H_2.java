// Stand-in for AndroidX Media3 1.5.1's ExoPlayerImpl: keeps the playlist, state and volume and, instead
// of decoding audio, reads the current item's stream for its ICY headers and StreamTitle metadata.
package q;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each read runs on a thread of its own and hands its events to the main looper. There, the
 * generation count that close bumps drops any event from a stopped read. Unlike ExoPlayer, the
 * builder and the audio attributes are ignored.
 */
public class H_2 extends player.PlayerImpl implements r_2 {
    public volatile boolean Z;
    public final a_2 A_3 = new a_2();
    public final p0_2 C = new p0_2(), D = new p0_2();
    public final m.o_2 l_3 = new m.o_2();
    public final f_2 B = new f_2();
    public final N_2 k = new N_2();
    public final m.v_2 i = new m.v_2();
    public final E.d_2 t = new E.h_2();
    public final r.f_2 r = new r.f_2();
    public h0_2 d0 = new h0_2();
    public final Object h = new D.s_2();
    public android.view.Surface P;
    public l.c_2 V;
    private final ArrayList<j.H_2> items = new ArrayList<>();
    private int index = -1, state = 1;
    private volatile boolean playWhenReady;
    private volatile int generation;
    private float volume = 1;
    private HttpURLConnection connection;

    public H_2(p_2 builder) {
    }

    public void F0(j.c_2 audioAttributes, boolean handleAudioFocus) {
    }

    public void q1() {
    }

    public int E0() {
        return index;
    }

    public boolean O() {
        return playWhenReady;
    }

    @Override
    public j.H_2 M0() {
        return index < 0 ? null : items.get(index);
    }

    @Override
    public j.H_2 currentItem() {
        return M0();
    }

    public void setMediaItem(j.H_2 item) {
        stop();
        items.clear();
        items.add(item);
        index = 0;
        l_3.f(1, listener -> listener.R(3, item));
    }

    /** Replaces an item; replacing the current one reports its new metadata. */
    @Override
    public void e0(int position, j.H_2 item) {
        items.set(position, item);
        if (position == index) l_3.f(14, listener -> listener.J(item.d));
    }

    public void prepare() {
        if (state != 1 || index < 0) return;
        setState(2);
        read();
    }

    public void play() {
        playWhenReady = true;
        l_3.f(5, null);
        if (state == 3 && connection == null) read();
    }

    @Override
    public void e() {
        pause();
    }

    public void pause() {
        playWhenReady = false;
        l_3.f(5, null);
        // Unlike ExoPlayer, pausing a ready stream closes its connection, and play then opens a
        // fresh one.
        if (state == 3) close();
    }

    public void stop() {
        close();
        setState(1);
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && state == 3;
    }

    public int getPlaybackState() {
        return state;
    }

    public void u0(float volume) {
        // Only stored here, unlike ExoPlayer, since no audio is output.
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    private void setState(int state) {
        if (this.state == state) return;
        this.state = state;
        l_3.f(4, listener -> listener.h(state));
    }

    private void close() {
        generation++;
        if (connection != null) connection.disconnect();
        connection = null;
    }

    /** Posts an event of this read to the main looper, dropped once the read is stopped. */
    private void post(int read, Runnable event) {
        i.a.post(() -> {
            if (read == generation && !Z) event.run();
        });
    }

    private void read() {
        int read = generation;
        j.H_2 item = M0();
        HttpURLConnection c;
        try {
            c = connection = (HttpURLConnection) new URL(item.b.toString()).openConnection();
        } catch (Exception e) {
            fail(read, e);
            return;
        }
        c.setRequestProperty("Icy-MetaData", "1");
        c.setConnectTimeout(15000);
        c.setReadTimeout(20000);
        new Thread(() -> {
            try (DataInputStream in = new DataInputStream(c.getInputStream())) {
                int bitrate = c.getHeaderFieldInt("icy-br", 0) * 1000;
                j.o_2 format = new j.o_2(c.getContentType(), bitrate, new j.M_2(new V.b_2(bitrate, c.getHeaderField("icy-genre"))));
                j.p0_2 tracks = new j.p0_2(new v0.I_2(Collections.singletonList(new j.o0_2(format))));
                post(read, () -> {
                    setState(3);
                    l_3.f(2, listener -> listener.c(tracks));
                });
                int interval = c.getHeaderFieldInt("icy-metaint", 0);
                Pattern pattern = Pattern.compile("StreamTitle='(.*?)';", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                String last = null;
                // After the first title the stream is read on only while playing, for later titles.
                while (interval > 0 && read == generation && !Z && (playWhenReady || last == null)) {
                    // The metadata block after each run of icy-metaint audio bytes is its first
                    // byte times 16 long, so a first byte of 2 gives 32 bytes.
                    in.readFully(new byte[interval]);
                    byte[] block = new byte[in.readUnsignedByte() * 16];
                    in.readFully(block);
                    Matcher matcher = pattern.matcher(new String(block, StandardCharsets.UTF_8));
                    if (matcher.find() && !matcher.group(1).equals(last)) {
                        j.J_2 builder = new j.J_2();
                        builder.a = last = matcher.group(1);
                        j.K_2 metadata = new j.K_2(builder);
                        post(read, () -> l_3.f(14, listener -> listener.J(metadata)));
                    }
                }
            } catch (Exception e) {
                fail(read, e);
            } finally {
                c.disconnect();
            }
            post(read, () -> connection = null);
        }).start();
    }

    private void fail(int read, Exception e) {
        post(read, () -> {
            connection = null;
            setState(1);
            l_3.f(10, listener -> listener.e(new j.Q_2(e)));
        });
    }
}
