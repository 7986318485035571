/*
 * Failure listener attached to the in-app review flow that ReviewInfoListener launches. It logs
 * the error and uses that listener's helper and activity to fall back to the Play Store event.
 */
package app.payment;

import app.net.SdkUtils;

import com.google.android.play.core.tasks.OnFailureListener;

public class ReviewFailureListener implements OnFailureListener {
    public final ReviewInfoListener reviewFlow;

    public ReviewFailureListener(ReviewInfoListener reviewFlow) {
        this.reviewFlow = reviewFlow;
    }

    @Override
    public void onFailure(Exception e) {
        SdkUtils.log("========== review " + e.getMessage());
        reviewFlow.helper.openGooglePlayStore(reviewFlow.activity);
    }
}
