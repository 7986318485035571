/*
 * Callback that receives a parsed JSON response and is allowed to throw.
 */
package app.net;

import org.json.JSONObject;

public interface JsonCallback {
    void onResponse(JSONObject result) throws Exception;
}
