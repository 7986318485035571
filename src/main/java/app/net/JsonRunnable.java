package app.net;

import org.json.JSONObject;

public class JsonRunnable implements Runnable {
    public final HttpRequestTask handler;
    public final JSONObject data;

    public JsonRunnable(HttpRequestTask httpRequestTask, JSONObject jsonValue) {
        handler = httpRequestTask;
        data = jsonValue;
    }

    @Override
    public void run() {
        try {
            handler.callback.onResponse(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
