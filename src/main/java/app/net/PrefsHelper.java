/*
 * Wraps one SharedPreferences file in private mode. Its static prefs and editor are set once by
 * init, and every put and get method reads them, so init must run before any of them. The put
 * methods share one editor and call commit, which writes to disk synchronously.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

public class PrefsHelper {
    public static String PREFS_NAME = "SytaVelSDKSPUserDefaults";
    public static PrefsHelper instance;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;


    /**
     * Double-checked: only the first call creates the instance and opens the file. Later calls,
     * even with another Context, change nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper();
                    prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    editor = prefs.edit();
                }
            }
        }
    }

    public void putString(String key, String value) {
        editor.putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).commit();
    }

    public String getString(String key, String value) {
        return prefs.getString(key, value);
    }

    public boolean getBoolean(String key, boolean value) {
        return prefs.getBoolean(key, value);
    }

    public long getLong(String key, long value) {
        return prefs.getLong(key, value);
    }

    public int getInt(String key, int value) {
        return prefs.getInt(key, value);
    }

    /**
     * Stores the list as one JSON string under the key, using Gson.
     */
    public <T> void putList(String key, List<T> list) {
        String jsonString = new Gson().toJson(list);
        editor.putString(key, jsonString).commit();
    }
}
