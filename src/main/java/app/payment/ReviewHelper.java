/*
 * Singleton holding the state shared by the in-app review classes: the Play ReviewManager, the
 * delay timer, and whether a rating was already detected.
 */
package app.payment;

import android.app.Activity;

import app.sdk.base.SdkFrameView;

import com.google.android.play.core.review.ReviewManager;

import java.util.Timer;

public class ReviewHelper {
    public static ReviewHelper instance;

    public ReviewManager reviewManager;
    public Timer delayTimer;

    /**
     * Set to true by ReviewRateListener when a flow stays open 500 ms or longer.
     */
    public boolean rated = false;

    /**
     * The activity is not used here. The method only forwards a gotoGooglePlayStore event to the
     * current view and does nothing when no view is shown.
     */
    public void openGooglePlayStore(Activity activity) {
        SdkFrameView currentView = UiManager.getInstance().getCurrentView();
        if (currentView != null) {
            currentView.sendEvent("gotoGooglePlayStore", null);
        }
    }

    public static ReviewHelper getInstance() {
        if (instance == null) {
            synchronized (ReviewHelper.class) {
                if (instance == null)
                    instance = new ReviewHelper();
            }
        }
        return instance;
    }
}
