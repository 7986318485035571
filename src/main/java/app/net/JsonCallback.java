package app.net;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject result) throws Exception;
}
