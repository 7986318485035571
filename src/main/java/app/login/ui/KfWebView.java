/*
 * Full-screen web payment page. From the params map it builds a query string for the payment page
 * and loads it in a WebView with JavaScript, popups and zoom enabled. KfWebChromeClient receives
 * the page's prompt() messages, which can set payOrderNo or call close. KfWebViewClient hands
 * non-http links to other apps. Closing, whether by the close button or by the page, queries the
 * order if an order number was received. It then destroys the WebView and removes this view
 * through UiManager.
 */
package app.login.ui;

import app.sdk.SdkCallbackDispatcher;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.R;

import java.net.URLEncoder;
import java.util.Map;

import app.net.SdkUtils;
import app.payment.OrderManager;
import app.payment.UiManager;
import app.sdk.base.SdkFrameView;
import app.user.UserManager;

public class KfWebView extends SdkFrameView {

    public TextView titleText;
    public WebView webView;
    public ImageView closeButton;
    /**
     * Starts empty and is filled only by a "zfOrderNo" prompt from the page. Its value decides
     * whether close queries the order.
     */
    public String payOrderNo = "";

    public KfWebView(Context context, Map<String, Object> params) {
        super(context, params);
        LayoutInflater.from(context).inflate(R.layout.handzonesdk_kf_webview, this, true);
        webView = findViewById(R.id.webView);
        closeButton = findViewById(R.id.btn_close);
        titleText = findViewById(R.id.text_name);
        titleText.setText(context.getString(R.string.online_kf));
        closeButton.setOnClickListener(new KfWebCloseListener(this));

        //WebView相关配置设置
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        //设置显示缩放按钮
        webSettings.setBuiltInZoomControls(true);
        //支持多窗口,支持通过JS打开新的窗口
        webSettings.setSupportMultipleWindows(true);
        //  允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许使用File协议
        webSettings.setAllowFileAccess(true);
        //设置允许JS脚本
        webSettings.setJavaScriptEnabled(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //加载自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // Database storage is enabled, and a wide viewport together with overview mode scales the
        // page to the screen width.
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Each client gets this view, so both can reach back to its WebView and order state.
        webView.setWebViewClient(new KfWebViewClient(this, context));

        webView.setWebChromeClient(new KfWebChromeClient(this, context));

        // With null params nothing is loaded, and the WebView stays blank.
        if (this.params != null) {
            // Every key used below must be present. A missing key, or a null token, throws inside
            // this block, and the catch drops it silently, so the page is not loaded and the start
            // event is not logged.
            try {
                // Only token, rolename, server, outOrderNo, mode and discount are URL-encoded.
                // amount, gameId, roleId, productId, level, lang and theme go into the query
                // string as they are.
                String token = URLEncoder.encode(UserManager.getInstance().token, "UTF-8");
                String rolename = URLEncoder.encode(params.get("rolename").toString(), "UTF-8");
                String amount = params.get("amount").toString();
                String gameId = params.get("gameId").toString();
                String server = URLEncoder.encode(params.get("server").toString(), "UTF-8");
                String roleId = params.get("roleId").toString();
                String productId = params.get("productId").toString();
                String outOrderNo = URLEncoder.encode(params.get("outOrderNo").toString(), "UTF-8");
                String mode = URLEncoder.encode(params.get("mode").toString(), "UTF-8");
                String level = params.get("level").toString();
                // channel is always sent as "1".
                String channel = "1";
                String discount = URLEncoder.encode(params.get("discount").toString(), "UTF-8");
                String lang = SytavelSDK.getInstance().getAppLanguage();
                String theme = SytavelSDK.getInstance().getAppTheme();

                String url = "https://www.sdk-portal.example/api/pay/kf.html?gameId=" + gameId
                        + "&server=" + server
                        + "&roleId=" + roleId
                        + "&rolename=" + rolename
                        + "&amount=" + amount
                        + "&productId=" + productId
                        + "&outOrderNo=" + outOrderNo
                        + "&mode=" + mode
                        + "&token=" + token
                        + "&level=" + level
                        + "&channel=" + channel
                        + "&discount=" + discount
                        + "&lang=" + lang
                        + "&theme=" + theme;
                // the token is masked so it never reaches the log
                SdkUtils.log("url ========= " + url.replace("&token=" + token, "&token=***"));
                webView.loadUrl(url);
                //支付页面显示事件
                SdkCallbackDispatcher sdkCallbackDispatcher = SdkCallbackDispatcher.getInstance();
                // The start event is logged only after loadUrl has been called, so a failure while
                // building the URL skips it.
                sdkCallbackDispatcher.logEvent("hz_pay_start", sdkCallbackDispatcher.createEventBundle());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the value it stored, so a caller can set and use it in one expression.
     */
    public static String setPayOrderNo(KfWebView kfWebView, String payOrderNo) {
        kfWebView.payOrderNo = payOrderNo;
        return payOrderNo;
    }

    public static WebView getWebView(KfWebView kfWebView) {
        return kfWebView.webView;
    }

    public static String getPayOrderNo(KfWebView kfWebView) {
        return kfWebView.payOrderNo;
    }

    /**
     * Accepts a non-empty order number only if it is not the literal "false". The order query
     * starts before the WebView is destroyed, and the view is removed last.
     */
    public static void close(KfWebView kfWebView) {
        //没有订单号说明没有开始跳转支付，这个时候直接返回游戏
        if (!TextUtils.isEmpty(kfWebView.payOrderNo) && !"false".equals(kfWebView.payOrderNo)) {
            String productId = kfWebView.params.get("productId").toString();

            // 查询订单请求
            OrderManager.getInstance().queryOrder(productId, kfWebView.payOrderNo);
        }
        kfWebView.webView.destroy();
        UiManager.getInstance().removeView((Activity) kfWebView.context, kfWebView);
    }
}
