/*
 * Forwards every j.W_2 O event to MainActivity.updatePlayerUi and ignores the event object itself.
 */
package mobi.peltetra.app;

public final class ActivityRefresher implements j.W_2 {
    public final MainActivity activity;

    public ActivityRefresher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void O(j.V_2 event) {
        this.activity.updatePlayerUi();
    }
}
