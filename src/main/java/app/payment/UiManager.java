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
    public SdkFrameView overlayConfig = null;
    public View overlayView = null;
    public FloatingView loadingView = null;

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

    public SdkFrameView getOverlayConfig() {
        return overlayConfig;
    }

    /** Takes the float ball off the screen. */
    public void hideLoading(final Activity context) {
        context.runOnUiThread(new FloatingHider(this));
    }

    /** Removes the loading overlay that showOverlay added. */
    public void showLoading(Activity context) {
        context.runOnUiThread(new LoadingHider(this, context));
    }

    /** Shows the loading overlay. */
    public void showOverlay(Activity context) {
        context.runOnUiThread(new LoadingShower(this, context));
    }

    public void showView(Activity a, ViewType type) {
        showViewWithParams(a, type, null);
    }

    public void showViewWithParams(Activity a, final ViewType type, final Map<String, Object> params) {
        a.runOnUiThread(new ViewOpener(this, a, type, params));
    }

    public void showDefaultView(Activity a) {
        a.runOnUiThread(new ViewCloser(this, a));
    }

    public void showViewAnimated(Activity a, final View overlay, final boolean isPay) {
        a.runOnUiThread(new OverlayAdder(this, overlay, a, isPay));
    }

    public void showViewOver(Activity a, final View overlay) {
        a.runOnUiThread(new OverlayRemover(this, overlay, a));
    }

    public void showSizedView(Activity a, int w, int h) {
        a.runOnUiThread(new FloatingShower(this, a, w, h));

    }

    public enum ViewType {
        LOGIN_VIEW, AUTO_LOGIN_VIEW, REGISTER_VIEW, THREE_VIEW, USER_CENTER_VIEW
    }

    public interface UiCallback {

    }
}
