/*
 * Runs one of sixteen unrelated jobs on whatever thread executes it, chosen by the integer kind
 * and fed by three untyped captured values whose meaning differs per kind. Most kinds cast the
 * values back, hand them to another object and return. The larger kinds complete a future from
 * another one (0, 1), send a vote request and post the parsed reply to the main handler (2),
 * refresh dialog and button state in MainActivity (5–8), forward a custom command to a player
 * session (11), or create a session controller once per key (14). Any throwable escaping a job is
 * rethrown unchanged through sneakyThrow, so checked exceptions leave run() without being wrapped.
 */
package app.dispatch2;

import A.G_2;
import A.L_2;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import j.Y_2;
import j.e0;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import app.dispatch2.A_2;

import mobi.peltetra.app.JsonCallbackTask;
import mobi.peltetra.app.JsonResultCallback;
import mobi.peltetra.app.MainActivity;
import mobi.peltetra.app.MultiTaskRunnable;
import mobi.peltetra.app.ShowMoreButton;
import mobi.peltetra.app.PelteTraApi;

import org.json.JSONObject;

import q.W_2;

import r0.A0_2;
import r0.J0;
import r0.M0;
import r0.U0;
import r0.h1;
import r0.l0_2;
import r0.m0_2;
import r0.o1;
import r0.q0;
import r0.r0_2;
import r0.s0_2;
import r0.t1;
import r0.u1;
import r0.v0_2;
import r0.x1;
import r0.z0_2;
import r0.z1;

import s0.Z_2;

import v0.I_2;
import v0.c0_2;

import z0.F_2;

/**
 * Runnable whose work is selected by {@code kind}; the three captured values are interpreted per kind.
 */
public final class TaskRunner implements Runnable {
    
    /**
     * Selects the branch in run(); values outside 0–15 fall through to the default branch.
     */
    public final int kind;
    /**
     * The three slots are cast in run() according to kind, so a constructor call must place each
     * value in the slot its kind reads, or run() fails with a ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * General constructor; the caller alone is responsible for matching the object types to the
     * chosen kind.
     */
    public TaskRunner(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind 11 and stores the session, the custom action name and its extras in the order
     * that branch casts them; the info argument is not stored.
     */
    public TaskRunner(m0_2 info, r0.w_2 session, String customAction, Bundle extras) {
        kind = 11;
        this.first = session;
        this.second = customAction;
        this.third = extras;
    }

    /**
     * Note the crossed slots: the future goes into second and the runnable into first, which is
     * exactly how the kind 1 branch reads them back.
     */
    public TaskRunner(F_2 outputFuture, L_2 runnable, x1 result) {
        kind = 1;
        this.second = outputFuture;
        this.first = runnable;
        this.third = result;
    }

    @Override
    public final void run() {
        try {
            switch(kind) {
                case 0: {
                    // Kind 0 takes the value of the input future, applies the function to it and
                    // passes the result or any failure on to outputFuture.
                    z0.z future = (z0.z)this.first;
                    F_2 outputFuture = (F_2)this.second;
                    z0.q_2 function = (z0.q_2)this.third;

                    Object input;
                    try {
                        input = t0.a_2.m(future);
                    } catch (CancellationException e) {
                        // A cancelled input cancels the output with false, so no interruption is
                        // requested.
                        outputFuture.cancel(false);
                        return;
                    } catch (ExecutionException e) {
                        Throwable cause = e.getCause();
                        // The wrapped cause is passed on when present, so the output sees the
                        // original exception; only an ExecutionException without a cause is passed
                        // on itself.
                        outputFuture.m(cause == null ? e : cause);
                        return;
                    } catch (RuntimeException | Error e) {
                        outputFuture.m(e);
                        return;
                    }

                    try {
                        // Exceptions from apply are caught separately from the unwrap step, so a
                        // failure in the function is also delivered through outputFuture.m rather
                        // than escaping run().
                        outputFuture.n(function.apply(input));
                        return;
                    } catch (Throwable e) {
                        outputFuture.m(e);
                        return;
                    }
                }
                case 1: {
                    z0.p_2 stateFuture = (F_2)this.second;
                    L_2 runnable = (L_2)this.first;
                    x1 result = (x1)this.third;

                    try {
                        // If stateFuture.h already holds a z0.a_2 instance the runnable is skipped
                        // entirely, and l is never called.
                        if (stateFuture.h instanceof z0.a_2) {
                            return;
                        }
                        runnable.run();
                        // l is reached only after runnable.run() returns normally; any throwable
                        // from either call goes to m instead.
                        stateFuture.l(result);
                        return;
                    } catch (Throwable throwable) {
                        stateFuture.m(throwable);
                        return;
                    }
                }
                case 2: {
                    // Kind 2 sends the vote request; a null second means a plain GET, while a
                    // Boolean second makes it a POST whose body depends on that Boolean.
                    String url = (String)this.first;
                    JSONObject response = null;
                    String error = null;
                    HttpURLConnection conn = null;

                    try {
                        Uri uri = Uri.parse(url);
                        Uri base = Uri.parse(PelteTraApi.BASE);
                        // Only the API base's vote endpoint is accepted.
                        if (!base.getScheme().equals(uri.getScheme()) || !base.getHost().equalsIgnoreCase(uri.getHost()) || !base.getPath().equals(uri.getPath())) {
                            throw new IOException("Invalid API address");
                        }

                        String method = this.second == null ? "GET" : "POST";
                        // For example, Boolean.TRUE sends "like=1&za=1" and Boolean.FALSE sends
                        // "like=1&no=1", both encoded as UTF-8.
                        byte[] body = this.second == null ? null : ((Boolean)this.second ? "like=1&za=1" : "like=1&no=1").getBytes("UTF-8");
                        conn = PelteTraApi.openConnection(url, method, body);
                        int code = conn.getResponseCode();
                        // For status 400 and above the body is read from the error stream, so an
                        // error reply's JSON (and its "error" field) still reaches the parser
                        // below.
                        InputStream stream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        if (stream != null) {
                            Throwable payloadThrowable = null;

                            try {
                                byte[] buffer = new byte[4096];

                                int read;
                                while((read = stream.read(buffer)) != -1) {
                                    output.write(buffer, 0, read);
                                    // The size is checked after each chunk, so reading stops with
                                    // an IOException as soon as more than 500000 bytes have been
                                    // collected.
                                    if (output.size() > 500000) {
                                        throw new IOException("Vote response too large");
                                    }
                                }
                            } catch (Throwable payloadThrown) {
                                payloadThrowable = payloadThrown;
                                throw payloadThrown;
                            } finally {
                                // When the read failed, a second exception from close is attached
                                // as suppressed so the read failure stays the one that propagates.
                                if (payloadThrowable != null) {
                                    try {
                                        stream.close();
                                    } catch (Throwable closeThrown) {
                                        payloadThrowable.addSuppressed(closeThrown);
                                    }
                                } else {
                                    stream.close();
                                }

                            }
                        }

                        // A null stream leaves the output empty, and parsing an empty string
                        // throws, so that case also ends in the catch with an error message.
                        response = new JSONObject(output.toString("UTF-8"));
                        // A parsed body can still be rejected: for example a 500 reply of
                        // {"error":"x"} leaves response set and error "x", and a 200 reply without
                        // success true and without an error field gives error "HTTP 200".
                        if (code != HttpURLConnection.HTTP_OK || !response.optBoolean("success")) {
                            throw new IOException(response.optString("error", "HTTP " + code));
                        }
                    } catch (Exception e) {
                        // Every failure is reduced to its message here, so the callback receives
                        // both values and must treat a non-null error as failure even when
                        // response is not null.
                        error = e.getMessage();
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }

                    }

                    // The callback is posted to PelteTraApi.mainHandler rather than called
                    // directly, so it runs on that handler's thread with the response, error and
                    // kind 0.
                    PelteTraApi.mainHandler.post(new JsonCallbackTask((JsonResultCallback)this.third, response, error, 0));
                    return;
                }
                case 3: {
                    ((JsonResultCallback)this.first).onResult((JSONObject)this.second, (String)this.third);
                    return;
                }
                case 4: {
                    ImageView view = (ImageView)this.second;
                    Object tag = view.getTag();
                    // The bitmap is applied only while the view's tag still equals the string in
                    // first, so a late result does not overwrite a view whose tag has changed in
                    // the meantime.
                    if (((String)this.first).equals(tag)) {
                        view.setImageBitmap((Bitmap)this.third);
                    }
                    return;
                }
                case 5: {
                    MainActivity activity = (MainActivity)this.first;
                    // Clearing the selection before updating the label lets selectedCountryName
                    // reflect the cleared state.
                    activity.pendingCountry = null;
                    ((ShowMoreButton)this.second).setText(activity.selectedCountryName());
                    ((AlertDialog)this.third).dismiss();
                    return;
                }
                case 6: {
                    ((AlertDialog)this.second).dismiss();
                    ((MainActivity)this.first).selectCountry((JSONObject)this.third);
                    return;
                }
                case 7: {
                    MainActivity activity = (MainActivity)this.first;
                    EditText input = (EditText)this.second;
                    LinearLayout dialogStations = (LinearLayout)this.third;
                    // The query is trimmed first, so for example " a " becomes "a", has length 1,
                    // and only empties the list without searching.
                    String queryText = input.getText().toString().trim();
                    // The old results are removed before the length check, so a query that is too
                    // short still leaves the list empty.
                    dialogStations.removeAllViews();
                    if (queryText.length() < 2) {
                        return;
                    }

                    // The last argument is true only when the activity's current section is
                    // "search".
                    activity.loadStations(activity.searchUrl(queryText), "Результаты поиска", "search".equals(activity.currentSection));
                    return;
                }
                case 8: {
                    MainActivity activity = (MainActivity)this.first;
                    ShowMoreButton active = (ShowMoreButton)this.second;
                    ShowMoreButton inactive = (ShowMoreButton)this.third;
                    // The two buttons swap the same pair of styles depending on pendingEnglish.
                    // Whichever is highlighted gets the bold typeface and the matching
                    // colours.
                    active.setBackground(activity.createCardBackground(activity.pendingEnglish ? -854534 : -2430465, 13, activity.pendingEnglish ? -1511432 : -16221190));
                    inactive.setBackground(activity.createCardBackground(activity.pendingEnglish ? -2430465 : -854534, 13, activity.pendingEnglish ? -16221190 : -1511432));
                    active.setTextColor(activity.pendingEnglish ? -10193517 : -16221190);
                    inactive.setTextColor(activity.pendingEnglish ? -16221190 : -10193517);
                    // When pendingEnglish is false the active button is the bold one and the
                    // inactive one is normal; setting it to true swaps both typefaces and both
                    // colour sets.
                    active.setTypeface(null, activity.pendingEnglish ? Typeface.NORMAL : Typeface.BOLD);
                    inactive.setTypeface(null, activity.pendingEnglish ? Typeface.BOLD : Typeface.NORMAL);
                    return;
                }
                case 9: {
                    W_2 controller = (W_2)this.first;
                    // The bare getClass() calls in this and later branches only force a
                    // NullPointerException when the value is null.
                    controller.getClass();
                    c0_2 queue = ((v0.F_2)this.second).h();
                    r.f_2 collector = controller.c;
                    Y_2 player = collector.n;
                    player.getClass();
                    r.e_2 tracker = collector.k;
                    tracker.getClass();
                    // The tracker's a is always replaced by I_2.k of the new queue, but e and f
                    // are replaced only when the queue has at least one element, so an empty queue
                    // keeps the previous e and f.
                    tracker.a = I_2.k(queue);
                    if (!queue.isEmpty()) {
                        tracker.e = (G_2)queue.get(0);
                        G_2 readingPeriod = (G_2)this.third;
                        readingPeriod.getClass();
                        tracker.f = readingPeriod;
                    }

                    // d is computed from player, a, e and b only while it is still null; an
                    // existing d is kept and only refreshed by the call below.
                    if ((G_2)tracker.d == null) {
                        tracker.d = r.e_2.b(player, (I_2)tracker.a, (G_2)tracker.e, (e0)tracker.b);
                    }

                    tracker.d(player.S());
                    return;
                }
                case 10: {
                    // Kind 10 unpacks the Integer and G_2 from the pair and passes them with the
                    // exception to the collector's H.
                    r.f_2 collector = ((q.d0_2)this.first).i.h;
                    Pair<Integer, G_2> windowAndPeriod = (Pair)this.second;
                    collector.H(windowAndPeriod.first, windowAndPeriod.second, (Exception)this.third);
                    return;
                }
                case 11: {
                    r0.w_2 session = (r0.w_2)this.first;
                    session.U0();
                    r0.v_2 player = session.c;
                    // When K0() is false the fixed u1.b set is searched instead of the player's
                    // L0().
                    u1 commands = !player.K0() ? u1.b : player.L0();
                    Iterator iterator = commands.a.g_4();
                    String action = (String)this.second;
                    Object customCommand = null;

                    while (iterator.hasNext()) {
                        t1 candidate = (t1)iterator.next();
                        // Only entries whose a is 0 and whose b equals the requested action name
                        // can match; the first such entry is used.
                        if (candidate.a == 0 && candidate.b.equals(action)) {
                            customCommand = candidate;
                            break;
                        }
                    }

                    if (customCommand != null) {
                        session.U0();
                        // The command set is read again, after another U0() call, and the match
                        // must still be contained in it before anything is sent.
                        commands = !player.K0() ? u1.b : player.L0();
                        commands.getClass();
                        if (commands.a.contains(customCommand)) {
                            // A new t1 is built from the action and the extras in third instead of
                            // reusing the matched entry.
                            t1 command = new t1(action, (Bundle)this.third);
                            Bundle emptyArgs = Bundle.EMPTY;
                            session.U0();
                            z0.z future;
                            if (player.K0()) {
                                future = player.R0(command, emptyArgs);
                            } else {
                                // Without K0() no call is made on the player; the result is a
                                // future created immediately from x1(-100) via t0.a_2.p.
                                future = t0.a_2.p(new x1(-100));
                            }

                            // The action name goes into the attached z0.t_2 together with the
                            // future; the z0.r_2.INSTANCE argument is given as the executor for
                            // it.
                            future.a(new z0.t_2(future, new I.o_2(action, false)), z0.r_2.INSTANCE);
                        }
                    }
                    return;
                }
                case 12: {
                    z0_2 target = (z0_2)this.first;
                    target.getClass();
                    ((Runnable)this.second).run();
                    target.g.c.d((q0)this.third);
                    return;
                }
                case 13: {
                    v0_2 host = (v0_2)this.first;
                    q0 command = (q0)this.second;
                    z0_2 target = (z0_2)host.c;
                    // When target.g accepts the command, the key event in third is passed to
                    // target.a with false; otherwise the command's listener is handed to the
                    // handler's G together with a new A0_2.
                    if (target.g(command)) {
                        target.a((KeyEvent)this.third, false);
                    } else {
                        Z_2 listener = command.a;
                        listener.getClass();
                        J0 handler = target.h;
                        handler.getClass();
                        handler.G(1, new A0_2(handler, 7), listener, true);
                    }

                    // host.b is cleared on both paths.
                    host.b = null;
                    return;
                }
                case 14: {
                    M0 session = (M0)this.first;
                    session.getClass();
                    m0_2 control = (m0_2)this.second;
                    HashMap controllers = control.g;
                    s0_2 information = (s0_2)this.third;
                    G.a_2 listener = null;
                    // A controller is created only for an information key not yet in the map, so
                    // repeated runs for the same key reuse the stored future.
                    if (!controllers.containsKey(information)) {
                        M0 session_ = control.a;
                        l0_2 listener_ = new l0_2(session_, information);
                        Bundle connectionHints = new Bundle();
                        // The connection hints carry this key set to true and are copied into
                        // sessionHints before the controller is built.
                        connectionHints.putBoolean("androidx.media3.session.MediaNotificationManager", true);
                        z1 sessionInfo = information.a.j_3;
                        session_.getClass();
                        sessionInfo.getClass();
                        Bundle emptyLibParams = Bundle.EMPTY;
                        A_2.t();
                        Bundle sessionHints = new Bundle(connectionHints);
                        Looper playerApplicationLooper = Looper.getMainLooper();
                        playerApplicationLooper.getClass();
                        r0.x_2 connectedFuture = new r0.x_2(playerApplicationLooper);
                        // The G.a_2 listener is created only when sessionInfo.a.q() is true;
                        // otherwise the controller receives null.
                        if (sessionInfo.a.q()) {
                            listener = new G.a_2(new o.j_2(session_));
                        }

                        r0.w_2 controller = new r0.w_2(session_, sessionInfo, sessionHints, listener_, playerApplicationLooper, connectedFuture, listener);
                        // The controller is posted to the main looper's Handler with the future
                        // rather than being used on this thread.
                        A_2.O(new Handler(playerApplicationLooper), new r0.t_2(connectedFuture, controller, 0));
                        // The future is stored in the map before the completion task is attached,
                        // so a second run for the same key finds it even before it completes.
                        controllers.put(information, connectedFuture);
                        connectedFuture.a(new MultiTaskRunnable(control, connectedFuture, listener_, information, 4), control.e_3);
                    }

                    // A new C.d_2 is assigned to information.a.w on every run, whether or not a
                    // controller was created.
                    C.d_2 callback = new C.d_2(session);
                    information.a.w = callback;
                    return;
                }
                case 15: {
                    z0_2 target = (z0_2)this.first;
                    // h1.i is reached only when target.h() returns false; otherwise the branch
                    // does nothing.
                    if (!target.h()) {
                        o1 finishedTracks = target.t;
                        U0 parser = (U0)this.second;
                        r0_2 fallback = (r0_2)this.third;
                        parser.getClass();
                        h1.i(finishedTracks, fallback);
                    }
                    return;
                }
                default: {
                    // Every other kind value treats first as a t.k_2 event and forwards its a, its
                    // b and the exception in third to the t.l_2 in second.
                    t.k_2 event = (t.k_2)this.first;
                    int id = event.a;
                    Exception error = (Exception)this.third;
                    ((t.l_2)this.second).H(id, event.b, error);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only satisfies the compiler,
            // and the original throwable leaves run() unchanged.
            throw sneakyThrow(thrown);
        }

    }

    /**
     * Because T is erased, the cast is unchecked and the throwable is thrown as it is, which lets
     * checked exceptions pass through run() even though Runnable declares none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
