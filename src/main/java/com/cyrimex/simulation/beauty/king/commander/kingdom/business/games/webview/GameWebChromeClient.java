/*
 * Acts as the JavaScript-to-native channel. The page calls prompt() with a command name as the
 * message and, for commands that take arguments, a JSON array string as the default value.
 * onJsPrompt reads that array by position and calls the matching method on the WebviewJSToAndroid
 * passed to init, which must run before the first prompt. Every prompt is confirmed with an empty
 * string and consumed, so no dialog appears and the page always gets "" back, whatever the command
 * or its outcome.
 */
package com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.webview;

import android.app.Activity;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sytavel.sdk.utils.LogUtils;

import org.json.JSONArray;

public class GameWebChromeClient extends WebChromeClient {
    private Activity _activity;
    private WebviewJSToAndroid _webviewJSToAndroid;
    public void init(Activity activity, WebviewJSToAndroid webviewJSToAndroid) {
        _activity = activity;
        _webviewJSToAndroid = webviewJSToAndroid;
    }

    /**
     * Copies each element through getString, so ["a","b"] becomes {"a","b"}. On any failure,
     * including a null array, it logs the error and returns null instead of a partial array.
     */
    public String[] JsonArrayToStringArray(JSONArray jsonArray) {
        try
        {
            int len = jsonArray.length();
            String[] strings = new String[len];
            for (int i = 0; i<len;  i++) {
                strings[i] = jsonArray.getString(i);
            }
            return strings;
        } catch (Exception e) {
            LogUtils.i("JsonArrayToStringArray error："+e.getMessage());
            return null;
        }
    }

    //这里直接设置回调
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
    {
        LogUtils.i("onJsPrompt message:"+message+" defaultValue:"+defaultValue);
        // A message that matches no case makes no call, but the prompt is still confirmed below.
        switch (message) {
            case "login":
                _webviewJSToAndroid.login();
                break;
            case "logout":
                _webviewJSToAndroid.logout();
                break;
            case "showFloatBall":
                _webviewJSToAndroid.showFloatBall();
                break;
            case "hideFloatBall":
                _webviewJSToAndroid.hideFloatBall();
                break;
            case "reloadWebview":
                _webviewJSToAndroid.reloadWebview();

                break;
            //统一通过传字符串的方式调用带参数的JS方法
            case "openUrl":
                // Expects ["<url>"] and reads only element 0. A parse error is logged and the page
                // is not told.
                try{
                    JSONArray jsonArray = new JSONArray(defaultValue);
                    final String url1 = jsonArray.getString(0);
                    _webviewJSToAndroid.openUrl(url1);
                } catch (Exception e) {
                    LogUtils.i("openUrl error："+e.getMessage());
                }
                break;
            case "showWebview":
                _webviewJSToAndroid.showWebview();
                break;

            // Expects three inner arrays of ids, names and price texts, e.g.
            // [["p1"],["Gem"],["$0.99"]]. A missing or non-array slot aborts the call, while a bad
            // element inside one inner array passes null for that slot.
            case "initWebviewData":
                try{
                    JSONArray jsonArray = new JSONArray(defaultValue);
                    final String[] products = JsonArrayToStringArray(jsonArray.getJSONArray(0));
                    final String[] names = JsonArrayToStringArray(jsonArray.getJSONArray(1));
                    final String[] priceDescriptions = JsonArrayToStringArray(jsonArray.getJSONArray(2));

                    _webviewJSToAndroid.initWebviewData(products,names,priceDescriptions);
                } catch (Exception e) {
                    LogUtils.i("initWebviewData error："+e.getMessage());
                }
                break;

            // Expects [["id1","id2",...]]; only the first inner array is read as the product ids.
            case "initPayments":
                try{
                    JSONArray jsonArray = new JSONArray(defaultValue);
                    final String[] productIds = JsonArrayToStringArray(jsonArray.getJSONArray(0));


                    _webviewJSToAndroid.initPayments(productIds);
                } catch (Exception e) {
                    LogUtils.i("initPayments error："+e.getMessage());
                }
                break;

            // Position order is [roleId, roleName, serverName, level, vipLevel, isLogin], e.g.
            // [1001,"Hero","s1",10,2,1].
            case "updateRoleInfoWith":
                try{
                    JSONArray jsonArray = new JSONArray(defaultValue);
                    final long roleId = jsonArray.getLong(0);
                    final String roleName = jsonArray.getString(1);
                    final String serverName = jsonArray.getString(2);
                    final int level = jsonArray.getInt(3);
                    final int vipLevel = jsonArray.getInt(4);
                    final int isLogin = jsonArray.getInt(5);


                    _webviewJSToAndroid.updateRoleInfoWith(roleId, roleName,serverName,level,vipLevel,isLogin);
                } catch (Exception e) {
                    LogUtils.i("updateRoleInfoWith error："+e.getMessage());
                }

                break;

            // Position order is [roleId, server, roleName, level, amount, outOrderNo, productId],
            // so server comes before roleName here, unlike updateRoleInfoWith; e.g.
            // [1001,"s1","Hero",10,499,"o-1","gem_1"].
            case "payOrder":
                try{
                    JSONArray jsonArray = new JSONArray(defaultValue);
                    final long roleId = jsonArray.getLong(0);
                    final String server = jsonArray.getString(1);
                    final String roleName = jsonArray.getString(2);
                    final int level = jsonArray.getInt(3);
                    final int amount = jsonArray.getInt(4);
                    final String outOrderNo = jsonArray.getString(5);
                    final String productId = jsonArray.getString(6);

                    _webviewJSToAndroid.payOrder(roleId, server,roleName,level,amount,outOrderNo,productId);
                } catch (Exception e) {
                    LogUtils.i("payOrder error："+e.getMessage());
                }
                break;
        }
        // Returning true after confirm marks the prompt as handled, so WebView shows no dialog and
        // prompt() returns "".
        result.confirm("");
        return true;
    }
}
