/*
 * Deferred action that opens a genre search popup for kind 0, or a city picker for any other kind,
 * in the first layout of the shared array. In both cases it passes along a PlaceLookupCallback
 * built from the captured strings.
 */
package mobi.peltetra.app;

import android.widget.LinearLayout;

public final class GenreSearchRunnable implements Runnable {
    public final MainActivity activity;
    public final LinearLayout[] layouts;
    public final String text;
    public final String tag;
    public final String extra;
    public final String value;
    public final int kind;

    public GenreSearchRunnable(MainActivity activity, LinearLayout[] layouts, String text, String tag, String value, String extra, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.layouts = layouts;
        this.text = text;
        this.tag = tag;
        this.value = value;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 passes text to the popup and gives PlaceLookupCallback mode 1 the strings
                // in stored order: text, tag, value, extra.
                this.activity.setupSearchPopup(this.layouts[0], "genre", MainActivity.genreItems(), this.text,
                        Translator.enabled ? "Find genre" : "Найти жанр",
                        new PlaceLookupCallback(this.activity, this.text, this.tag, this.value, this.extra, 1));
                return;
            default:
                // Here the strings reach PlaceLookupCallback in a rotated order, with tag first
                // and text last.
                this.activity.loadCityPicker(this.layouts[0], this.text, this.tag,
                        new PlaceLookupCallback(this.activity, this.tag, this.value, this.extra, this.text, 0));
                return;
        }
    }
}
