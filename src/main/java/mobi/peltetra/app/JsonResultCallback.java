/*
 * Receives a parsed JSON result or an error message from a request.
 */
package mobi.peltetra.app;

import org.json.JSONObject;

public interface JsonResultCallback {
  void onResult(JSONObject data, String error);
}
