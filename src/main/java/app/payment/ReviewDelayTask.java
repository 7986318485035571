/*
 * Timer task that, when it runs, cancels the helper's delay timer and asks the current view to go
 * to the Google Play Store.
 */
package app.payment;

import java.util.TimerTask;

public class ReviewDelayTask extends TimerTask {
    public final ReviewRateListener owner;

    public ReviewDelayTask(ReviewRateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reviewFlow.helper.delayTimer.cancel();
        owner.reviewFlow.helper.openGooglePlayStore(owner.reviewFlow.activity);
    }
}
