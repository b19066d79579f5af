/*
 * One click listener that runs one of three actions, chosen by kind. Kind 0 asks MainActivity to
 * load more for a PageLoader. Kind 1 expands a CleanTextView to unlimited lines and hides the
 * payload view. Any other kind disables a ShowMoreButton, shows a loading label and requests the
 * country list with an ActivityCallback tagged 5.
 */
package mobi.peltetra.app;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;

    public final KeyEvent.Callback target;

    public final Object payload;

    public ClickHandler(KeyEvent.Callback target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Object payload = this.payload;
        KeyEvent.Callback target = this.target;
        switch (kind) {
            case 0 -> {
                ((MainActivity) target).loadMore((PageLoader) payload);
                return;
            }
            case 1 -> {
                TextView textView = (CleanTextView) target;
                textView.setMaxLines(Integer.MAX_VALUE);
                // Clearing the ellipsize mode together with lifting the line cap shows the whole
                // text without a trailing ellipsis.
                textView.setEllipsize(null);
                ((CleanTextView) payload).setVisibility(View.GONE);
                return;
            }
            default -> {
                MainActivity activity = (MainActivity) target;
                ShowMoreButton button = (ShowMoreButton) payload;
                // Disabling the button first blocks further taps on it until something enables it
                // again.
                button.setEnabled(false);
                button.setText(activity.pendingEnglish ? "Loading countries…" : "Загрузка стран…");
                PelteTraApi.fetchUrl(PelteTraApi.buildUrl(4), new ActivityCallback(activity, button, 5));
                return;
            }
        }
    }
}
