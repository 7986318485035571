/*
 * Receives the result of a review-info request. On success it launches the in-app review flow with
 * that info and attaches ReviewFailureListener. It also records the launch time, so
 * ReviewRateListener can judge how long the flow stayed open. On failure it falls back to the Play
 * Store event.
 */
package app.payment;

import android.app.Activity;

import app.net.SdkUtils;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewInfoListener implements OnCompleteListener<ReviewInfo> {

    public final ReviewHelper helper;
    public final Activity activity;


    public ReviewInfoListener(ReviewHelper reviewHelper, Activity activity) {
        this.helper = reviewHelper;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // The time is taken before launchReviewFlow, so the measured span covers the whole
            // flow.
            long startFlowTime = System.currentTimeMillis();
            ReviewInfo reviewInfo = task.getResult();
            SdkUtils.log("========== review info isSuccessful");
            // reviewManager must already be set on the helper, since it is used here without a
            // check.
            helper.reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(new ReviewRateListener(this, startFlowTime)).addOnFailureListener(new ReviewFailureListener(this));
        } else {
            SdkUtils.log("========== review reviewInfo There was some problem, continue regardless of the result.");
            helper.openGooglePlayStore(activity);
            // There was some problem, continue regardless of the result.
        }
    }

}
