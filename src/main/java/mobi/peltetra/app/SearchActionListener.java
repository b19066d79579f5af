/*
 * Runs the given action only for the keyboard's search action and returns true to consume it; any
 * other action id returns false and is left to default handling.
 */
package mobi.peltetra.app;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final Runnable action;

    public SearchActionListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        this.action.run();
        return true;
    }
}
