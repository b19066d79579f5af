package mobi.peltetra.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ScrollView;

// Resets the shown item count, redraws the list and scrolls back to the top on each text change.
public final class ScrollResetWatcher implements TextWatcher {

    public final int[] limit;
    public final Runnable[] render;
    public final ScrollView[] scroll;

    public ScrollResetWatcher(int[] limit, Runnable[] render, ScrollView[] scroll) {
        this.limit = limit;
        this.render = render;
        this.scroll = scroll;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The list is cut back to the first 32 items on every change before it is redrawn.
        limit[0] = 32;
        render[0].run();
        // Scrolling happens after the redraw so the view shows the top of the new results.
        scroll[0].scrollTo(0, 0);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
