/*
 * Refilters a station list as the user types. Each text change hands the whole current text, the
 * full item array and the target container straight to MainActivity.showStations, with no delay or
 * request counter.
 */
package mobi.peltetra.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import org.json.JSONArray;

// Refilters the list on each text change.
public final class SearchTextWatcher implements TextWatcher {

    public final MainActivity activity;
    public final JSONArray items;
    public final LinearLayout container;
    public final boolean selectable;

    public SearchTextWatcher(MainActivity activity, JSONArray items, LinearLayout container, boolean selectable) {
        this.activity = activity;
        this.items = items;
        this.container = container;
        this.selectable = selectable;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The full text is passed each time, not just the changed range, so each call filters the
        // complete items array again.
        String text = charSequence.toString();
        this.activity.showStations(this.items, text, this.container, this.selectable);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
