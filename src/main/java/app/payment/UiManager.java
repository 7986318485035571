/*
 * Shared entry point for SDK screens, overlays, the loading indicator and the floating ball. Each
 * show, hide, close and remove action posts a small Runnable to the given activity's UI thread, so
 * callers on any thread can use it. Each runnable receives this manager, which holds the
 * currentView, loadingView and floatingView fields.
 */
package app.payment;

import android.app.Activity;
import android.view.View;

import app.login.ui.floating.FloatingView;
import app.sdk.base.SdkFrameView;

import java.util.Map;

/**
 *
 * 游戏UI管理
 *
 */
public class UiManager {

    public static UiManager instance = null;
    public SdkFrameView currentView = null;
    public View loadingView = null;
    public FloatingView floatingView = null;

    public static UiManager getInstance() {
        if (instance == null) {
            synchronized (UiManager.class) {
                if (instance == null) {
                    instance = new UiManager();
                }
            }
        }
        return instance;
    }

    public SdkFrameView getCurrentView() {
        return currentView;
    }

    public void hideFloatBall(final Activity context) {
        context.runOnUiThread(new FloatingHider(this));
    }

    public void hideLoading(Activity context) {
        context.runOnUiThread(new LoadingHider(this, context));
    }

    public void showLoading(Activity context) {
        context.runOnUiThread(new LoadingShower(this, context));
    }

    public void showView(Activity a, ViewType type) {
        // A null params map is passed on for screens that need no arguments.
        showViewWithParams(a, type, null);
    }

    public void showViewWithParams(Activity a, final ViewType type, final Map<String, Object> params) {
        a.runOnUiThread(new ViewOpener(this, a, type, params));
    }

    public void closeView(Activity a) {
        a.runOnUiThread(new ViewCloser(this, a));
    }

    public void showViewAnimated(Activity a, final View view, final boolean animated) {
        a.runOnUiThread(new OverlayAdder(this, view, a, animated));
    }

    public void removeView(Activity a, final View view) {
        a.runOnUiThread(new OverlayRemover(this, view, a));
    }

    public void showFloatBall(Activity a, int size, int rightPadding) {
        a.runOnUiThread(new FloatingShower(this, a, size, rightPadding));

    }

    /**
     * THREE_VIEW is the screen CreateOrderCallback opens when the order reply's official value is
     * "2".
     */
    public enum ViewType {
        LOGIN_VIEW, AUTO_LOGIN_VIEW, REGISTER_VIEW, THREE_VIEW, USER_CENTER_VIEW
    }

    public interface UiCallback {

    }
}
