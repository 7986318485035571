/*
 * Base FrameLayout for SDK screens. It keeps its context and an optional params map and implements
 * UiManager.UiCallback. refresh and sendEvent do nothing here, so only subclass overrides react
 * when ViewCloser calls refresh or BindGoogleCallback calls sendEvent.
 */
package app.sdk.base;

import app.payment.UiManager;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Base for SDK overlay views, shown and tracked through UiManager.currentView.
 */
public class SdkFrameView extends FrameLayout implements UiManager.UiCallback {
    public Context context;
    public Map<String, Object> params;

    /**
     * params stays null with this constructor.
     */
    public SdkFrameView(Context context) {
        super(context);
        this.context = context;
    }

    public SdkFrameView(Context context, Map<String, Object> params) {
        super(context);
        this.params = params;
        this.context = context;
    }

    public void refresh() {
    }

    public void sendEvent(String event, Map<String, Object> map) {
    }
}
