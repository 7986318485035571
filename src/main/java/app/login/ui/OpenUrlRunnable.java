package app.login.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a url outside the app, e.g. the user center's links and the store page.
 */
public class OpenUrlRunnable implements Runnable {
    public final UserCenterView view;
    public final String url;
    public final Activity activity;

    public OpenUrlRunnable(UserCenterView view, String url, Activity activity) {
        this.view = view;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
