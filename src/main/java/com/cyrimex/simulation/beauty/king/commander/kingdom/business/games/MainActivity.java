/*
 * Hosts the game screen: it makes the window fullscreen, sets the layout, starts the SDK wrapper
 * and then builds the WebView component that runs the game. On destroy it has the component
 * release its WebView and helpers before the activity itself is torn down.
 */
package com.cyrimex.simulation.beauty.king.commander.kingdom.business.games;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.sytavel.sdk.SytavelSDKAppCompatActivity;
import com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.platform.SytavelSDKManager;
import com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.webview.WebviewComponent;

public class MainActivity extends SytavelSDKAppCompatActivity {
    private WebviewComponent _webviewComponet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below API 30 the legacy fullscreen window flag is used; from API 30 the insets
        // controller further down hides the bars instead.
        if (Build.VERSION.SDK_INT < 30) {
            Window win = getWindow();
            int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            win.setFlags(flag, flag);
        }

        // The WebView component looks up web_frame and loading_frame in this layout, so the
        // content view must be set before initView runs.
        setContentView(R.layout.activity_web_detail);
        //Android11以及之上设置全屏(隐藏状态栏和导航栏)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = getWindow()
                .getInsetsController();
            if (controller != null) {
                // Both the status and navigation bars are hidden, and with this behaviour a swipe
                // from the edge shows them again.
                controller.hide(WindowInsets.Type.statusBars()
                    | WindowInsets
                    .Type.navigationBars());
                controller.setSystemBarsBehavior(
                    WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_SWIPE);
            }
        }

        SytavelSDKManager.getInstance().initSDK(this);

        _webviewComponet = new WebviewComponent();
        _webviewComponet.init();
        _webviewComponet.initView(this);
    }

    @Override
    protected void onDestroy() {
        // The component is cleaned up first, so its WebView is removed and the SDK listener
        // cleared before the activity's own teardown.
        _webviewComponet.onDestroy();
        super.onDestroy();
    }
}
