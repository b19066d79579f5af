/*
 * Holds an action code, a value and a title. When run, it calls MainActivity.loadStations once,
 * with a URL worked out from the code. Codes 0 and 4, and any unknown code, wrap the value with
 * PelteTraApi.buildUrl; codes 1 to 3 pass it on as a ready URL.
 */
package mobi.peltetra.app;

// Opens a station list in MainActivity, chosen by the action code.
public final class ActivityCommandRunnable implements Runnable {

    public final int action;
    public final MainActivity activity;
    public final String value;
    public final String title;

    public ActivityCommandRunnable(int action, String value, String title, MainActivity activity) {
        this.action = action;
        this.activity = activity;
        this.value = value;
        this.title = title;
    }

    @Override
    public final void run() {
        String title = this.title;
        String value = this.value;
        MainActivity mainActivity = this.activity;

        // Code 3 differs from codes 1 and 2 only by passing false as the last argument; every
        // other branch passes true.
        switch (this.action) {
            case 0:
                mainActivity.loadStations(PelteTraApi.buildUrl(7, "id", value), title, true);
                break;
            case 1:
                mainActivity.loadStations(value, title, true);
                break;
            case 2:
                mainActivity.loadStations(value, title, true);
                break;
            case 3:
                mainActivity.loadStations(value, title, false);
                break;
            case 4:
                mainActivity.loadStations(PelteTraApi.buildUrl(2, "id", value), title, true);
                break;
            default:
                mainActivity.loadStations(PelteTraApi.buildUrl(7, "id", value), title, true);
                break;
        }
    }
}
