/*
 * Debounces typing in a station search field. Each change cancels the pending task, increments the
 * shared request counter and clears the results; for a trimmed query of two or more characters it
 * then posts a new DelayedSearchTask 500 ms later. The counter array is shared with each task and
 * its StationSearchCallback, so only the newest request number passes their staleness checks.
 * Nothing happens while enabledFlags[0] is false.
 */
package mobi.peltetra.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

public final class SearchInputWatcher implements TextWatcher {
    public final MainActivity activity;

    public final boolean[] enabledFlags;

    public final Runnable[] pendingTask;

    public final int[] counter;

    public final LinearLayout container;

    public final ShowMoreButton searchButton;

    public final int generation;

    public SearchInputWatcher(MainActivity activity, boolean[] enabledFlags, Runnable[] pendingTask, int[] counter, LinearLayout container, ShowMoreButton searchButton, int generation) {
        this.activity = activity;
        this.enabledFlags = enabledFlags;
        this.pendingTask = pendingTask;
        this.counter = counter;
        this.container = container;
        this.searchButton = searchButton;
        this.generation = generation;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean canSearch;
        if (this.enabledFlags[0]) {
            Runnable[] pending = this.pendingTask;
            if (pending[0] != null) {
                this.activity.mainHandler.removeCallbacks(pending[0]);
            }
            int[] counts = this.counter;
            // The counter goes up even for short queries, so a search already started for an
            // earlier text is ignored when its reply arrives.
            counts[0] = counts[0] + 1;
            int requestId = counts[0];
            String query = s.toString().trim();
            this.container.removeAllViews();
            // Example: "  a " trims to "a" with length 1, so the button is disabled and dimmed to
            // alpha 0.5, and no task is posted.
            if (query.length() < 2) {
                canSearch = false;
            } else {
                canSearch = true;
            }
            this.searchButton.setEnabled(canSearch);
            float alpha = 1.0f;
            if (!canSearch) {
                alpha = 0.5f;
            }
            this.searchButton.setAlpha(alpha);
            if (canSearch) {
                // Debounce: start the search only after typing pauses
                Runnable[] slots = this.pendingTask;
                DelayedSearchTask task = new DelayedSearchTask(this, this.generation, this.counter, requestId, this.container, query);
                slots[0] = task;
                this.activity.mainHandler.postDelayed(task, 500);
            }
        }
    }
}
