// Stand-in for AndroidX Media3 1.5.1's MediaController: connects in-process to the session of the token's
// service (the running one, or one created as the framework would) and drives that session's player.
package r0;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class w_2 {
    public v_2 c;
    private q.H_2 player;
    private final ArrayList<j.W_2> listeners = new ArrayList<>();

    protected w_2() {
    }

    public w_2(Context context, z1 token, Bundle hints, l0_2 listener, Looper looper, x_2 future, G.a_2 bitmapLoader) {
        new Handler(looper).post(() -> {
            try {
                String name = token.a.c.getClassName();
                M0 service = null;
                for (M0 running : M0.running) if (running.getClass().getName().equals(name)) service = running;
                if (service == null) {
                    service = (M0) Class.forName(name).getDeclaredConstructor().newInstance();
                    Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                    attach.setAccessible(true);
                    attach.invoke(service, context.getApplicationContext());
                    service.onCreate();
                }
                s0_2 session = service.onGetSession(new q0(new s0.Z_2(context.getPackageName()), false));
                if (session == null) throw new SecurityException("Session rejected the connection request");
                player = (q.H_2) session.p;
                future.set(this, null);
            } catch (Exception e) {
                future.set(null, e);
            }
        });
    }

    public void T(j.W_2 listener) {
        listeners.add(listener);
        // Registers straight on the player's listener set, so events arrive unrelayed; in Media3
        // the session forwards them.
        player.l_3.a(listener);
    }

    public j.H_2 M0() {
        return player.M0();
    }

    public void setMediaItem(j.H_2 item) {
        player.setMediaItem(item);
    }

    public void prepare() {
        player.prepare();
    }

    public void play() {
        player.play();
    }

    public void pause() {
        player.pause();
    }

    public void u0(float volume) {
        player.u0(volume);
    }

    public float getVolume() {
        return player.getVolume();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    /**
     * Only detaches listeners and keeps the player, so later calls still drive it; a Media3
     * controller disconnects on release and then ignores commands.
     */
    public void release() {
        if (player != null) player.l_3.b.removeAll(listeners);
        listeners.clear();
    }

    public void U0() {
    }
}
