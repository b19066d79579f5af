/*
 * Carries a JSON result and an error to a JsonResultCallback and passes both on unchanged when
 * run, so the delivery can be posted as a Runnable.
 */
package mobi.peltetra.app;

import org.json.JSONObject;

public final class JsonCallbackTask implements Runnable {
  public final JsonResultCallback callback;
  public final JSONObject json;
  public final String error;

  public JsonCallbackTask(JsonResultCallback callback, JSONObject json, String error,
                          int mode) {
    this.mode = mode;
    this.callback = callback;
    this.json = json;
    this.error = error;
  }
  public final int mode;
  public final void run() {
    this.callback.onResult(this.json, this.error);
  }
}
