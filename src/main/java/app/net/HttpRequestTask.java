/*
 * Runnable that sends one HTTP request and hands the parsed JSON response to a JsonRunnable on the
 * main thread. GET sends params in the query string, and any other method sends them as a JSON
 * body. The shared UserManager token goes out as the Authorization header, and an Authorization
 * header on a 200 response replaces the stored token. Any failure, or any code other than 200,
 * leaves the result null. The result is posted even then, so the response step always runs once.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import com.sytavel.sdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

import app.user.UserManager;

public final class HttpRequestTask implements Runnable {
    public final Map params;
    public final String url;
    public final String method;
    public final JsonCallback callback;

    public HttpRequestTask(Map params, String url, String method, JsonCallback callback) {
        this.params = params;
        this.url = url;
        this.method = method;
        this.callback = callback;
    }

    public void run() {
        JSONObject object = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;

        try {
            LogUtils.d(params.toString());
            URL resource = new URL(url);
            // For GET the URL is rebuilt with params through SdkUtils.buildUrl, and the plain URL
            // above is replaced.
            if (method.equals("GET")) {
                resource = new URL(SdkUtils.buildUrl(url, params));
            }

            conn = (HttpURLConnection) resource.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            UserManager userManager = UserManager.getInstance();
            // No header is sent while the token is null.
            if (userManager.token != null) {
                conn.setRequestProperty("Authorization", userManager.token);
            }
            conn.setRequestMethod(method);

            if (!method.equals("GET")) {
                conn.setDoOutput(true);
                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                // The body is the params map serialized as a JSON object, and getBytes uses the
                // platform charset, which is UTF-8 on Android.
                byte[] input = new JSONObject(params).toString().getBytes();
                os.write(input);
                os.flush();
            }

            int responseCode = conn.getResponseCode();
            LogUtils.d(String.format("HTTP responseCode %d", responseCode));
            // Only HTTP 200 reads the body. A 201 or 204 still ends with a null result.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String token = conn.getHeaderField("Authorization");
                if (token != null) {
                    UserManager.getInstance().setToken(token);
                }

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // Lines are joined without separators, which JSON parsing tolerates.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                object = new JSONObject(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            // Runs in finally, so errors and non-200 codes still post, with object left null.
            new Handler(Looper.getMainLooper()).post(new JsonRunnable(this, object));
        }
    }
}
