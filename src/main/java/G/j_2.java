package G;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

import app.dispatch2.TaskRunner;
import mobi.peltetra.app.PelteTraApi;

/**
 * Background task chosen by kind: 1 runs the update check off the main thread (posted by
 * PeriodicTask), 5 is the media library's analytics release (posted by RadioService.onDestroy).
 */
public final class j_2 implements Runnable {
    public final int kind;
    public final Object target;

    public j_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                JSONObject json = null;
                String error = null;
                HttpURLConnection connection = null;
                try {
                    connection = PelteTraApi.openConnection(PelteTraApi.buildUrl(10), "GET", null);
                    int code = connection.getResponseCode();
                    if (code != 200) {
                        throw new IOException("HTTP " + code);
                    }
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    try (InputStream input = connection.getInputStream()) {
                        byte[] chunk = new byte[4096];
                        int read;
                        while ((read = input.read(chunk)) != -1) {
                            buffer.write(chunk, 0, read);
                        }
                    }
                    json = new JSONObject(buffer.toString("UTF-8"));
                    if (!json.optBoolean("success")) {
                        throw new IOException(json.optString("error", "API error"));
                    }
                } catch (Exception e) {
                    // A non-null error tells the callback that the check failed.
                    json = null;
                    error = String.valueOf(e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // The result handler (A.d0_2) runs on the main thread.
                PelteTraApi.mainHandler.post(new TaskRunner(this.target, json, error, 3));
                return;
            }
            default:
                // Kind 5: the analytics collector's release.
                ((r.f_2) this.target).a();
                return;
        }
    }
}
