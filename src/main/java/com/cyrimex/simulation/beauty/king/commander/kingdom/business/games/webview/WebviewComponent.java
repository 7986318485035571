/*
 * Owns the game WebView and its helpers. initView creates and configures the WebView, then wires
 * in the asset-serving client, the native-to-JS bridge, the JS-to-native handler and the chrome
 * client. It adds the WebView to web_frame, loads the game URL while the view is hidden and shows
 * a spinner. showWebview and reloadWebview switch between that loading state and the visible game.
 * onDestroy releases the WebView first and then each helper.
 */
package com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.webview;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.R;

import java.util.Date;

public class WebviewComponent {
    private Activity _activity;
    private WebView _webView;
    private String _javascriptInterfaceKey = "JSToAndroid";
    private WebviewClientCustom _webviewClientCustom;
    private GameWebChromeClient _gameWebChromeClient;
    private WebviewJSToAndroid _webviewJSToAndroid;
    private String _gameUrl="http://game.example/game/index.php?ver=2.0.0";
    private WebviewAndroidToJS _webviewAndroidToJS;
    private KProgressHUD _loadingControl;

    public void init() {

    }

    public void initView(Activity mainActivity) {
        _activity = mainActivity;
        _webView = new WebView(mainActivity);
        WebSettings settings = _webView.getSettings();
        settings.setDomStorageEnabled(true);    //启用或禁用 DOM 缓存；默认情况下禁用 DOM 缓存
        settings.setJavaScriptEnabled(true);    //使用 webView 组件支持 JavaScript
        settings.setBlockNetworkImage(false);   //设置是否应加载网络图像（通过网络）资源; 默认情况下不阻止网络图像
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);   //启用或禁止 WebView 内容的文件访问，但是 Android 中的资源和 Asset 文件访问权限不受限制
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //设置 JavaScript 是否可以打开 Windows
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);//设置是否应该加载图像资源。这里自动
        } else {
            settings.setLoadsImagesAutomatically(false);//设置是否应该加载图像资源。这里不自动
        }
        settings.setDefaultTextEncodingName("utf-8");

        _webviewClientCustom = new WebviewClientCustom();
        _webviewClientCustom.init(mainActivity);

        _webView.setWebViewClient(_webviewClientCustom);//设置 WebViewClient 对象供此 WebView 执行客户端工作，WebViewClient 作为回调，用于捕获有关渲染的各种通知和请求

        // The helpers are built in dependency order: the bridge needs the WebView, the JS handler
        // needs the client, the bridge and this component, and the chrome client needs the
        // handler.
        _webviewAndroidToJS = new WebviewAndroidToJS();
        _webviewAndroidToJS.init(mainActivity,_webView);

        _webviewJSToAndroid = new WebviewJSToAndroid();
        _webviewJSToAndroid.init(mainActivity,_webviewClientCustom,_webviewAndroidToJS, this);

        _gameWebChromeClient = new GameWebChromeClient();
        _gameWebChromeClient.init(mainActivity, _webviewJSToAndroid);

        // web_frame must already exist in the activity's content view, so setContentView has to
        // run before initView.
        FrameLayout layout = (FrameLayout) _activity.findViewById(R.id.web_frame);
        layout.addView(_webView);

        _webView.setWebChromeClient(_gameWebChromeClient);//主要辅助 WebView 处理 JavaScript 的对话框、网站图标、网站标题、加载进度等


        // Appending &time=<current milliseconds> makes each launch's URL distinct, so a cache
        // keyed on the URL cannot serve an earlier copy of the page.
        _webView.loadUrl(_gameUrl + "&time="+new Date().getTime());

        // The WebView stays hidden under the loading frame and spinner until showWebview is
        // called.
        _webView.setVisibility(View.INVISIBLE);

        // 加载管理器控制
        _loadingControl = KProgressHUD.create(_activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * An empty page is loaded first to stop the running content. The view is detached from its
     * parent before destroy() is called, and then each helper drops its activity reference, with
     * the bridge also clearing the SDK listener.
     */
    public void onDestroy() {
        if (_webView != null) {
            _webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            _webView.setTag(null);
            _webView.clearHistory();
            ((ViewGroup) _webView.getParent()).removeView(_webView);
            _webView.destroy();
            _webView = null;
        }
        if (_webviewClientCustom != null) {
            _webviewClientCustom.onDestroy();
        }
        if (_webviewJSToAndroid != null) {
            _webviewJSToAndroid.onDestroy();
        }
        if(_webviewAndroidToJS!= null) {
            _webviewAndroidToJS.onDestroy();
        }

        _activity = null;
    }

    /**
     * Needs initView to have run first: it dismisses the spinner, hides loading_frame and reveals
     * the game.
     */
    public void showWebview() {
        _loadingControl.dismiss();
        final FrameLayout loadingFrameLayout = (FrameLayout) _activity.findViewById(R.id.loading_frame);
        loadingFrameLayout.setVisibility(View.INVISIBLE);
        _webView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns to the loading state: the spinner and loading_frame are shown, and the page reloads
     * hidden until showWebview is called again.
     */
    public void reloadWebview() {
        _loadingControl.show();
        final FrameLayout loadingFrameLayout = (FrameLayout) _activity.findViewById(R.id.loading_frame);
        loadingFrameLayout.setVisibility(View.VISIBLE);
        _webView.reload();
        _webView.setVisibility(View.INVISIBLE);

    }
}
