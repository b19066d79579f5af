/*
 * Runs one of three deferred jobs, chosen by kind, which the constructor overload fixes: 0 for a
 * debounced station search, 1 for a CityTextWatcher step, and 2 for a g1 job. The Object fields
 * are cast back to the types that overload stored, so kind and field types must stay in step.
 * Kinds 0 and 1 do nothing when the shared token array no longer holds their request number or the
 * activity generation has changed, so a stale run is dropped.
 */
package mobi.peltetra.app;

import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import r0.a1;
import r0.f1;
import r0.g1;
import r0.x1;

public final class DelayedSearchTask implements Runnable {
    public final int kind;

    public final Object target;

    public final int generation;

    /**
     * For kinds 0 and 1 this is a one-element array shared with the watcher; element 0 holds the
     * latest request number, which run compares to decide whether this task is stale.
     */
    public final Object token;

    public final int requestId;

    public final Object container;

    public final Object payload;

    public DelayedSearchTask(SearchInputWatcher target, int generation, int[] token, int requestId, LinearLayout container, String payload) {
        this.kind = 0;
        this.target = target;
        this.generation = generation;
        this.token = token;
        this.requestId = requestId;
        this.container = container;
        this.payload = payload;
    }

    public DelayedSearchTask(CityTextWatcher target, int generation, int[] token, PopupWindow container, int requestId, Runnable[] payload) {
        this.kind = 1;
        this.target = target;
        this.generation = generation;
        this.token = token;
        this.container = container;
        this.requestId = requestId;
        this.payload = payload;
    }

    public DelayedSearchTask(g1 target, r0.q0 token, int generation, int requestId, r0.z0_2 container, f1 payload) {
        this.kind = 2;
        this.target = target;
        this.token = token;
        this.generation = generation;
        this.requestId = requestId;
        this.container = container;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SearchInputWatcher task = (SearchInputWatcher) this.target;
                MainActivity activity = task.activity;
                // Only search if no newer query was typed in the meantime
                if (activity.isAlive() && this.generation == activity.generation && ((int[]) this.token)[0] == this.requestId) {
                    LinearLayout container = (LinearLayout) this.container;
                    // Earlier results are cleared before the loading label goes in, so the list
                    // shows only this one status line.
                    container.removeAllViews();
                    TextView loading = activity.makeLabel("Ищем радиостанции…", 13, -10193517, false);
                    loading.setPadding(0, activity.dp(15.0f), 0, activity.dp(10.0f));
                    container.addView(loading);
                    String query = (String) this.payload;
                    // The callback gets the same generation, token and requestId, so it can repeat
                    // the staleness check when the response arrives later.
                    activity.loadJson(activity.searchUrl(query), new StationSearchCallback(task, this.generation, (int[]) this.token, this.requestId, container, query));
                    return;
                }
                return;
            case 1:
                CityTextWatcher watcher = (CityTextWatcher) this.target;
                watcher.getClass();
                // In this overload, generation holds the request number and requestId holds the
                // activity generation, so the roles are swapped compared with kind 0. The stored
                // Runnable runs only while the popup is still showing.
                if (this.generation == ((int[]) this.token)[0] && ((PopupWindow) this.container).isShowing() && this.requestId == watcher.activity.generation) {
                    ((Runnable[]) this.payload)[0].run();
                    return;
                }
                return;
            default:
                g1 stub = (g1) this.target;
                A.a0_2 client = stub.c;
                r0.q0 app = (r0.q0) this.token;
                int code = this.generation;
                int seq = this.requestId;
                // When client.k returns false for app and code, g1.w1 is called with an x1 built
                // from -4 and the job ends without touching session.
                if (!client.k(app, code)) {
                    g1.w1(app, seq, new x1(-4));
                    return;
                }
                r0.z0_2 session = (r0.z0_2) this.container;
                session.r(app);
                session.e.getClass();
                f1 sessionTask = (f1) this.payload;
                // For code 27 the payload runs at once and client.b gets a new a1. Any other code
                // passes client.b a lambda that defers the payload call.
                if (code == 27) {
                    sessionTask.f(session, app, seq);
                    client.b(app, code, new a1());
                    return;
                }
                client.b(app, code, () -> sessionTask.f(session, app, seq));
                return;
        }
    }
}
