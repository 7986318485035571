/*
 * Failure listener for a review task. It logs the exception message and falls back to
 * openGooglePlayStore, which sends the gotoGooglePlayStore event to the current SDK view if one
 * exists.
 */
package app.payment;

import android.app.Activity;

import app.net.SdkUtils;

import com.google.android.play.core.tasks.OnFailureListener;

public class ReviewFailureHandler implements OnFailureListener {
    public final ReviewHelper helper;

    public final Activity activity;


    public ReviewFailureHandler(ReviewHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        SdkUtils.log("========== review onFailure:" + e.getMessage());
        helper.openGooglePlayStore(activity);
    }
}
