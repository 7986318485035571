/*
 * Hands a JSON response to the callback of its HttpRequestTask when run; any exception the
 * callback throws is printed and swallowed, so nothing escapes run.
 */
package app.net;

import org.json.JSONObject;

public class JsonRunnable implements Runnable {
    public final HttpRequestTask task;
    public final JSONObject data;

    public JsonRunnable(HttpRequestTask httpRequestTask, JSONObject jsonValue) {
        task = httpRequestTask;
        data = jsonValue;
    }

    @Override
    public void run() {
        try {
            task.callback.onResponse(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
