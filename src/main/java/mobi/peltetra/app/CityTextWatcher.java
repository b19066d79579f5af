/*
 * Restarts a paged search on each text change. It bumps a shared request counter, resets the
 * paging state and empties the result list, then posts a DelayedSearchTask to the activity's main
 * handler 300 ms later. The single-element arrays are shared by reference with the code that built
 * the watcher, so it sees each write made here.
 */
package mobi.peltetra.app;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

// Clears the results on each text change and starts a new search after a short delay.
public final class CityTextWatcher implements TextWatcher {

    public final MainActivity activity;
    public final int[] requestCounter;
    public final int[] offset;
    public final boolean[] loading;
    public final boolean[] hasMore;
    public final LinearLayout[] results;
    public final ScrollView[] scroll;
    public final PopupWindow popup;
    public final int generation;
    public final Runnable[] loadNext;

    public CityTextWatcher(MainActivity activity, int[] requestCounter, int[] offset, boolean[] loading, boolean[] hasMore, LinearLayout[] results, ScrollView[] scroll, PopupWindow popup, int generation, Runnable[] loadNext) {
        this.activity = activity;
        this.requestCounter = requestCounter;
        this.offset = offset;
        this.loading = loading;
        this.hasMore = hasMore;
        this.results = results;
        this.scroll = scroll;
        this.popup = popup;
        this.generation = generation;
        this.loadNext = loadNext;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int[] counter = this.requestCounter;
        // The id read after the increment goes to the delayed task along with the live counter
        // array, which each later keystroke increments again. For example, typing three characters
        // quickly posts tasks with ids n+1, n+2 and n+3, and the counter ends at n+3.
        counter[0] = counter[0] + 1;
        int requestId = this.requestCounter[0];
        this.offset[0] = 0;
        this.loading[0] = false;
        this.hasMore[0] = true;
        this.results[0].removeAllViews();
        this.scroll[0].scrollTo(0, 0);
        Handler handler = this.activity.mainHandler;
        handler.postDelayed(new DelayedSearchTask(this, requestId, counter, this.popup, this.generation, this.loadNext), 300L);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
