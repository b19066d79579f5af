package mobi.peltetra.app;

import android.widget.LinearLayout;

public final class LayoutActionRunnable implements Runnable {
    public final MainActivity activity;
    public final LinearLayout[] layouts;
    public final String text;
    public final String tag;
    public final String value;
    public final int kind;

    /**
     * The three strings have different meanings for each kind, as shown by the different argument
     * orders in run().
     */
    public LayoutActionRunnable(MainActivity activity, LinearLayout[] layouts, String text, String tag, String value, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.layouts = layouts;
        this.text = text;
        this.tag = tag;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 passes value as the section title and passes the strings to
                // StationLookupCallback in a different order from kind 1.
                this.activity.loadCityPicker(this.layouts[0], this.text, this.value,
                        new StationLookupCallback(this.activity, this.value, this.text, this.tag, 0));
                return;
            case 1:
                this.activity.loadCountryPicker(this.layouts[0], this.text,
                        new StationLookupCallback(this.activity, this.text, this.tag, this.value, 1));
                return;
            default:
                // Any kind other than 0 or 1 loads through CategoryCallback mode 0 and uses tag as
                // the title.
                CategoryCallback loader = new CategoryCallback(0, this.tag, this.value, this.activity);
                this.activity.loadCityPicker(this.layouts[0], this.text, this.tag, loader);
                return;
        }
    }
}
