/*
 * Runnable that inflates the loading layout into the manager's loadingView. It shows the view
 * through showViewAnimated with animation off, then starts the view's progress wheel spinning.
 */
package app.payment;

import android.app.Activity;
import android.view.LayoutInflater;

import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.ProgressWheel;

public class LoadingShower implements Runnable {
    public final Activity activity;
    public final UiManager manager;

    public LoadingShower(UiManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // loadingView guards against a second loading view; while one is shown, further calls do
        // nothing.
        if (manager.loadingView != null) {
            return;
        }
        // The field is set before the view is shown, so LoadingHider can later find and remove
        // this same view.
        manager.loadingView = LayoutInflater.from(activity).inflate(R.layout.handzonesdk_loading, null);
        manager.showViewAnimated(activity, manager.loadingView, false);
        ((ProgressWheel) manager.loadingView.findViewById(R.id.progressWheel)).startSpinning();
    }
}
