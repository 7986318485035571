/*
 * Decides what follows a finished review flow, based on how long it took after launch. A flow that
 * returns in under 500 ms is treated as not shown. One that lasts longer marks the helper as rated
 * and thanks the user with a toast and an onRateViewGet event.
 */
package app.payment;

import android.view.Gravity;

import app.sdk.base.SdkFrameView;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.ToastUtils;

import java.util.Timer;

public class ReviewRateListener implements OnCompleteListener<Void> {
    public final ReviewInfoListener reviewFlow;
    public final long startTime;

    public ReviewRateListener(ReviewInfoListener reviewFlow, long startTime) {
        this.reviewFlow = reviewFlow;
        this.startTime = startTime;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Example: a flow completing 300 ms after launch takes this branch. If an earlier flow
        // already set rated, the view gets onRateViewSuccess; otherwise the Play Store event is
        // sent after 800 ms via ReviewDelayTask.
        if (System.currentTimeMillis() - this.startTime < 500) {
            if (reviewFlow.helper.rated) {
                SdkFrameView currentView = UiManager.getInstance().getCurrentView();
                if (currentView != null) {
                    currentView.sendEvent("onRateViewSuccess", null);
                }
            } else {
                // The timer is stored on the helper so that ReviewDelayTask can cancel it when it
                // runs.
                reviewFlow.helper.delayTimer = new Timer();
                reviewFlow.helper.delayTimer.schedule(new ReviewDelayTask(this), 800);
            }
        } else {

            this.reviewFlow.helper.rated = true;
            ToastUtils.showToast(this.reviewFlow.activity, reviewFlow.activity.getString(R.string.review_tips), Gravity.CENTER, 0, 80);
            SdkFrameView currentView = UiManager.getInstance().getCurrentView();
            if (currentView != null) {
                currentView.sendEvent("onRateViewGet", null);
            }
        }


    }
}
