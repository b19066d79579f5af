/*
 * Runs the FilterListRunnable during onTextChanged, once for each edit, when the text already
 * holds the change. The before and after hooks are left empty.
 */
package mobi.peltetra.app;

import android.text.Editable;
import android.text.TextWatcher;

public final class RunnableTextWatcher implements TextWatcher {
    public final FilterListRunnable callback;

    public RunnableTextWatcher(FilterListRunnable callback) {
        this.callback = callback;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.callback.run();
    }
}
