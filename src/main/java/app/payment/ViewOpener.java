/*
 * Runnable that opens one SDK view by type. It first asks the manager to close any current view.
 * It then creates the view for the requested type as the new currentView, logs an open event for
 * every type except the user center, and shows the view through showViewAnimated. The params map
 * reaches only KfView and UserCenterView; the other views are built from the activity alone.
 */
package app.payment;

import app.login.ui.AutoLoginView;
import app.login.ui.KfView;
import app.login.ui.LoginView;
import app.login.ui.RegisterView;
import app.login.ui.UserCenterView;
import app.sdk.SdkCallbackDispatcher;

import android.app.Activity;

import java.util.Map;

public class ViewOpener implements Runnable {
    public final Activity activity;
    public final Map params;
    public final UiManager manager;
    public final UiManager.ViewType viewType;

    public ViewOpener(UiManager manager, Activity activity, UiManager.ViewType viewType, Map params) {
        this.manager = manager;
        this.activity = activity;
        this.viewType = viewType;
        this.params = params;
    }

    @Override
    public void run() {
        // Animation is on by default; only AUTO_LOGIN_VIEW turns it off.
        boolean anim = true;
        // A view already on screen is handed to closeView before currentView is
        // reassigned.
        if(this.manager.currentView != null) {
            this.manager.closeView(activity);
        }

        switch(this.viewType) {
            case AUTO_LOGIN_VIEW:
                anim = false;
                manager.currentView = new AutoLoginView(activity);
                SdkCallbackDispatcher.getInstance()
                        .logEvent("hz_open_view_autologin", SdkCallbackDispatcher.getInstance().createEventBundle());
                break;
            case LOGIN_VIEW:
                manager.currentView = new LoginView(activity);
                SdkCallbackDispatcher.getInstance()
                        .logEvent("hz_open_view_login", SdkCallbackDispatcher.getInstance().createEventBundle());
                break;
            case REGISTER_VIEW:
                manager.currentView = new RegisterView(activity);
                SdkCallbackDispatcher.getInstance()
                        .logEvent("hz_open_view_regis", SdkCallbackDispatcher.getInstance().createEventBundle());
                break;
            case THREE_VIEW:
                manager.currentView = new KfView(activity, params);
                SdkCallbackDispatcher.getInstance()
                        .logEvent("hz_open_view_kf", SdkCallbackDispatcher.getInstance().createEventBundle());
                break;
            // USER_CENTER_VIEW logs no open event, unlike the other four cases.
            case USER_CENTER_VIEW:
                manager.currentView = new UserCenterView(activity, params);
                break;
        }

        // A type not listed above leaves currentView as it was, so this check guards against a
        // null.
        if (manager.currentView != null) {
            // For example, LOGIN_VIEW is shown with animation, while AUTO_LOGIN_VIEW appears
            // without it.
            manager.showViewAnimated(activity, manager.currentView, anim);
        }
    }
}
