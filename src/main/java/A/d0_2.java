package A;

import org.json.JSONObject;

import mobi.peltetra.app.JsonResultCallback;
import mobi.peltetra.app.MainActivity;
import mobi.peltetra.app.PelteTraApi;

/**
 * Result of the periodic update check (kind 6, started by PeriodicTask mode 0 through G.j_2 kind
 * 1 and delivered on the main thread by app.dispatch2.TaskRunner kind 3).
 */
public final class d0_2 implements JsonResultCallback {
    public final int kind;
    public final Object target;

    public d0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(JSONObject json, String error) {
        MainActivity activity = (MainActivity) this.target;
        // The check has ended, so the next PeriodicTask tick may start another one.
        activity.updateCheckRunning = false;
        if (error != null || json == null) {
            return;
        }
        String latest = json.optString("latest", "");
        activity.getSharedPreferences("peltetra_update112", 0).edit().putString("latest", latest).apply();
        if (json.optBoolean("required")) {
            PelteTraApi.updateRequired = true;
        }
        // showUpdateInfo shows nothing unless the version is newer or the update is required.
        if (!activity.isFinishing()) {
            activity.showUpdateInfo(latest, false);
        }
    }
}
