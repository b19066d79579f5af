/*
 * Runnable behind a filter chip that opens either the country picker or the city picker, chosen by
 * which constructor built it. The two constructors differ only in parameter order: country before
 * the layouts array sets mode 1, the array first sets mode 0. Both modes hand the picker a
 * JsonResultConsumer built with the layout and the follow-up runnable.
 */
package mobi.peltetra.app;

import android.widget.LinearLayout;

public final class CountrySelectTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final String country;
    public final LinearLayout[] layouts;
    public final LinearLayout layout;
    public final Runnable target;

    public CountrySelectTask(MainActivity activity, String country, LinearLayout[] layouts, LinearLayout layout, Runnable target) {
        this.mode = 1;
        this.activity = activity;
        this.country = country;
        this.layouts = layouts;
        this.layout = layout;
        this.target = target;
    }

    public CountrySelectTask(MainActivity activity, LinearLayout[] layouts, String country, LinearLayout layout, Runnable target) {
        this.mode = 0;
        this.activity = activity;
        this.layouts = layouts;
        this.country = country;
        this.layout = layout;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // layouts[0] is read at run time, so the chip stored in the slot after
                // construction is the one passed.
                this.activity.loadCountryPicker(this.layouts[0], this.country, new JsonResultConsumer(this.activity, this.layout, this.target, 1));
                break;
            default:
                final MainActivity activity = this.activity;
                // City mode needs a country key; an empty one shows a toast in the active language
                // and loads nothing.
                if (this.country.isEmpty()) {
                    activity.showToast(Translator.enabled ? "Choose a country first" : "Сначала выберите страну");
                } else {
                    activity.loadCityPicker(this.layouts[0], this.country, activity.cityFilter, new JsonResultConsumer(activity, this.layout, this.target, 0));
                }
                break;
        }
    }
}
