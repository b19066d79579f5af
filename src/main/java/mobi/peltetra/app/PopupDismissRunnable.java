/*
 * Row click action for picker popups: it closes the popup, then passes the row's JSON item to the
 * consumer. Every kind runs the same two steps in the same order.
 */
package mobi.peltetra.app;

import android.widget.PopupWindow;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class PopupDismissRunnable implements Runnable {
    public final int kind;
    public final PopupWindow popup;
    public final Consumer consumer;
    public final JSONObject item;

    public PopupDismissRunnable(PopupWindow popup, Consumer consumer, JSONObject item, int kind) {
        this.kind = kind;
        this.popup = popup;
        this.consumer = consumer;
        this.item = item;
    }

    @Override // java.lang.Runnable
    public final void run() {
        JSONObject item = this.item;
        Consumer consumer = this.consumer;
        PopupWindow popup = this.popup;
        switch (this.kind) {
            case 0:
                // Dismissing first means popup.isShowing() is already false when the consumer
                // runs, so a CityListCallback still pending for this popup ignores its result.
                popup.dismiss();
                consumer.accept(item);
                return;
            case 1:
                popup.dismiss();
                consumer.accept(item);
                return;
            default:
                popup.dismiss();
                consumer.accept(item);
                return;
        }
    }
}
