/*
 * On each text change, runs callback and then scrolls scrollView back to the top, so a list
 * rebuilt from the new text starts at its first row. Mode 0 casts callback to MultiTaskRunnable2
 * and any other mode casts it to FilterListRunnable, so the mode must match the callback's class
 * or onTextChanged throws ClassCastException. The after and before hooks do nothing in either
 * mode.
 */
package mobi.peltetra.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ScrollView;

public final class ScrollTopWatcher implements TextWatcher {
    public final int mode;

    public final Runnable callback;

    public final ScrollView scrollView;

    public ScrollTopWatcher(Runnable callback, ScrollView scrollView, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.scrollView = scrollView;
    }

    private final void clearEditable(Editable editable) {
    }

    private final void onTextCountChanging(CharSequence s, int start, int before, int count) {
    }

    private final void onTextCountChanged(CharSequence s, int start, int before, int count) {
    }

    private final void trimEditable(Editable editable) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0 ->  {}
            default ->  {
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.mode) {
            case 0 ->  {}
            default ->  {
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.mode) {
            case 0 ->  {
                ((MultiTaskRunnable2) this.callback).run();
                // The scroll comes after the callback, so the reset applies to the content it has
                // just produced.
                this.scrollView.scrollTo(0, 0);
            }
            default ->  {
                ((FilterListRunnable) this.callback).run();
                this.scrollView.scrollTo(0, 0);
            }
        }
    }
}
