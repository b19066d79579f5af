/*
 * Holds an owner, four untyped slots and an action code, and on run casts the slots to what that
 * code needs. Code 0 rebuilds the country picker rows for the text typed so far. Code 1 opens
 * MainActivity's genre search popup, and any other code passes its slots on to a MultiTaskRunnable
 * with action 2. The casts are the only check, so each caller must fill the slots in the layout
 * its code expects.
 */
package mobi.peltetra.app;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import actions.CallbackOwner;
import app.dispatch.TaskRunner;

// Runs one of several list tasks, chosen by the action code.
public final class MultiTaskRunnable2 implements Runnable {

    public final int action;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public MultiTaskRunnable2(Object owner, Object first, Object second, Object third, Object fourth, int action) {
        this.action = action;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes the action to 1 and stores the arguments out of order: container in first, anchor
     * array in second, listener in third and genres in fourth, matching the casts in case 1.
     */
    public MultiTaskRunnable2(MainActivity activity, JSONArray genres, LinearLayout[] popupAnchor, LinearLayout container, Runnable listener) {
        this.action = 1;
        this.owner = activity;
        this.fourth = genres;
        this.second = popupAnchor;
        this.first = container;
        this.third = listener;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                // Filters the country list by the typed text
                MainActivity activity = (MainActivity) this.owner;
                ViewGroup container = (LinearLayout) this.first;
                EditText input = (EditText) this.second;
                AlertDialog dialog = (AlertDialog) this.third;
                JSONArray countries = (JSONArray) this.fourth;
                container.removeAllViews();
                // The query and each candidate name are lowercased with Locale.ROOT, so matching
                // is a case-insensitive substring test. For example, "  GER " trims to "ger" and
                // matches an en_name of "Germany".
                String query = input.getText().toString().toLowerCase(Locale.ROOT).trim();
                // The "all countries" row is kept while the query is empty or appears within its
                // translated label. It is marked as chosen when PelteTraApi.country is empty.
                if (query.isEmpty() || Translator.translate("Все страны").toLowerCase(Locale.ROOT).contains(query)) {
                    container.addView(activity.createOptionRow(Translator.translate("Все страны"), PelteTraApi.country.isEmpty(), new TaskRunner(activity, dialog, 8)));
                }
                for (int i = 0; i < countries.length(); i++) {
                    // optJSONObject gives null for entries that are not objects, and those entries
                    // are skipped.
                    JSONObject country = countries.optJSONObject(i);
                    if (country != null) {
                        String trName = country.optString("tr_name", "");
                        String name = country.optString("name", "");
                        String enName = country.optString("en_name", "");
                        // _original_name falls back to name when it is absent, so such a country
                        // is matched on name twice.
                        String originalName = country.optString("_original_name", name);
                        // Countries without a tr_name are never listed. tr_name is the value
                        // compared with PelteTraApi.country to mark the current choice.
                        if (!trName.isEmpty()) {
                            if (!(query.isEmpty() || name.toLowerCase(Locale.ROOT).contains(query) || originalName.toLowerCase(Locale.ROOT).contains(query) || enName.toLowerCase(Locale.ROOT).contains(query))) {
                                continue;
                            }
                            container.addView(activity.createCountryRow(country, name, trName.equals(PelteTraApi.country), new app.dispatch2.TaskRunner(activity, dialog, country, 6)));
                        }
                    }
                }
                return;
            }
            case 1: {
                // Opens the genre search popup with an "all genres" entry first
                MainActivity activity = (MainActivity) this.owner;
                JSONArray genres = (JSONArray) this.fourth;
                LinearLayout[] popupAnchor = (LinearLayout[]) this.second;
                LinearLayout container = (LinearLayout) this.first;
                Runnable listener = (Runnable) this.third;
                // A fresh array is built so the extra entry comes first without changing the
                // caller's genres array; its tr_name is empty, like the empty country value above.
                JSONArray items = new JSONArray();
                JSONObject allGenres = new JSONObject();
                try {
                    allGenres.put("tr_name", "");
                    allGenres.put("name", Translator.enabled ? "All genres" : "Все жанры");
                } catch (JSONException e) {
                }
                items.put(allGenres);
                for (int i = 0; i < genres.length(); i++) {
                    items.put(genres.opt(i));
                }
                // The current genreFilter goes in as the selected value, and the
                // JsonResultConsumer with code 2 is given the container and the listener.
                activity.setupSearchPopup(popupAnchor[0], "genre", items, activity.genreFilter,
                        Translator.enabled ? "Find genre" : "Найти жанр",
                        new JsonResultConsumer(activity, container, listener, 2));
                return;
            }
            default: {
                CallbackOwner callbackOwner = (CallbackOwner) this.owner;
                ((r0.e_2) this.first).run()
                        .a(new MultiTaskRunnable(callbackOwner, (AtomicBoolean) this.second, (r0.f_2) this.third, (AtomicBoolean) this.fourth, 2),
                        z0.r_2.INSTANCE);
                return;
            }
        }
    }
}
