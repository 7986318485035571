/*
 * WebViewClient that can answer page requests from bundled app assets instead of the network.
 * Three lists set through setters decide this: a URL that contains any exclusion string is left to
 * the network; otherwise the first match string it contains selects the asset path at the same
 * index. Interception is active only once both the match and exclusion lists are set. Both
 * shouldInterceptRequest overloads feed one lookup, each only in its own API range, and the MIME
 * type comes from an extension table filled in init.
 */
package com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WebviewClientCustom extends WebViewClient {

    private Activity _activity;
    private String[] _localAssetStartStrList = null;
    /**
     * Parallel to _localAssetStartStrList: entry i is the asset path used when match string i is
     * found, so this list must be at least as long.
     */
    private String[] _localAssetLocalUrlList = null;
    private String[] _notLocalAssetStartStrList = null;
    /**
     * Maps a file extension to a MIME type; json, and any extension not listed, are served as
     * application/x-javascript.
     */
    Map<String, String> mimeTypeDic = new HashMap<String,String>();

    public void init(Activity activity) {
        _activity = activity;
        mimeTypeDic.put("png", "image/png");
        mimeTypeDic.put("jpg", "image/jpeg");
        mimeTypeDic.put("css", "text/css");
        mimeTypeDic.put("js", "application/x-javascript");
        mimeTypeDic.put("mp3", "audio/mpeg");
        mimeTypeDic.put("json", "application/x-javascript");
    }

    public void setLocalAssetStartStrList(String[] list) {
        _localAssetStartStrList = list;
    }

    public void setLocalAssetLocalUrlList(String[] list) {
        _localAssetLocalUrlList = list;
    }

    public void setNotLocalAssetStartStrList(String[] list) {
        _notLocalAssetStartStrList = list;
    }

    // 匹配的请求改由本地 assets 提供
    private WebResourceResponse getWebViewResourceResponse(WebView view, String url) {
        // Nothing is intercepted unless both the match list and the exclusion list are set.
        if(_localAssetStartStrList == null ||_notLocalAssetStartStrList == null) {
            return null;
        }
        for (int i = 0; i < _notLocalAssetStartStrList.length; i++) {
            if (url.contains(_notLocalAssetStartStrList[i])) {
                return null;
            }
        }
        String localUrl = null;
        for (int i = 0; i < _localAssetStartStrList.length; i++) {
            if (url.contains(_localAssetStartStrList[i])) {
                localUrl = _localAssetLocalUrlList[i];
                break;
            }
        }
        if (localUrl == null) {
            return null;
        }
        try {
            String[] args = url.split(localUrl);
            if (args.length > 1)
            {
                for (int i = 1; i < args.length; i++)
                    localUrl += args[i];
            }
            // The query string is dropped to get the asset path, and the extension is the text
            // after its last dot: "game/img/a.png" gives "png", which maps to image/png.
            String idx = localUrl.split("\\?")[0];
            String[] ext = idx.split("\\.");
            String extension = "";
            if (ext.length > 0) {
                extension = ext[ext.length - 1];
            }

            String type = mimeTypeDic.get(extension);
            if (type == null || type == "") {
                type = "application/x-javascript";
            }

            // A missing asset throws IOException, which is caught below; null is then returned, so
            // the caller falls back to the normal network load.
            return new WebResourceResponse(type, "utf-8", _activity.getBaseContext().getAssets().open(idx));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void onDestroy() {
        _activity = null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The string overload acts only below API 21 and the request overload only from 21, so
        // each request is resolved in exactly one place.
        if (Build.VERSION.SDK_INT < 21) {
            WebResourceResponse response = getWebViewResourceResponse(view, url);
            if (response != null)
                return response;
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= 21) {
            String url = request.getUrl().toString();
            WebResourceResponse response = getWebViewResourceResponse(view, url);
            if (response != null)
                return response;
        }
        return super.shouldInterceptRequest(view, request);
    }
}
