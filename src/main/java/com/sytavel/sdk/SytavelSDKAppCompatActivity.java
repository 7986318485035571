/*
 * AppCompat base activity that forces the SDK's saved language onto the activity's resources
 * before creation. It then forwards permission, resume and leave-hint events to SytavelSDK and
 * sends activity results to Google sign-in, Facebook, or UiManager's current view. Dark or light
 * mode comes from the night mode set in SytavelApplication; this class does not set it.
 */
package com.sytavel.sdk;

import app.net.PrefsHelper;
import app.net.SdkUtils;
import app.payment.FacebookManager;
import app.payment.GoogleSignInManager;
import app.payment.UiManager;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 文件选择和语言切换，由于使用了AppCompatActivity进行集成
 */
public class SytavelSDKAppCompatActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The locale comes from the "sytavel_sdk_local" preference, with SdkUtils.getSdkLanguage
        // as the default. "zh_CN" maps to SIMPLIFIED_CHINESE, "zh_TW" to TRADITIONAL_CHINESE, and
        // anything else, including "en_US", to ENGLISH. Any exception in this block leaves the
        // locale unchanged and creation carries on.
        try {
            //强制复写语言。
            String sdkLanguage = PrefsHelper.instance.getString(
                    "sytavel_sdk_local",
                    SdkUtils.getSdkLanguage(this)
            );
            Locale locale = Locale.ENGLISH;
            if (TextUtils.equals(sdkLanguage, SytavelSdkDefines.LANG_SIMPLIFIED_CHINESE)) {
                locale = Locale.SIMPLIFIED_CHINESE;
            } else if (TextUtils.equals(sdkLanguage, SytavelSdkDefines.LANG_TRADITIONAL_CHINESE)) {
                locale = Locale.TRADITIONAL_CHINESE;
            }
            // 提前初始化WebView
            new WebView(this).destroy();

            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // The base context's resources are updated before super.onCreate, so layouts inflated
            // afterwards use the forced locale.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        } catch (Exception e) {

        }

        // super.onCreate sits outside the try, so it runs whether or not the locale step
        // succeeded.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SytavelSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        SytavelSDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        SytavelSDK.getInstance().onUserLeaveHint();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // There are three routes. Code 9001 goes to Google sign-in. Code 10000 sends
        // onChooseFileResult with the resultCode and the Intent to the current view. Every other
        // code goes to Facebook and also sends onChooseFileCancel to the current view, so any
        // unrelated result also tells a showing view that file choice was cancelled.
        if (requestCode == 9001) { /** google login */
            GoogleSignInManager.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 10000 /** filechooser */) {
            Map<String, Object> params = new HashMap<>();
            params.put("resultCode", resultCode);
            params.put("data", data);
            if (UiManager.getInstance().currentView != null) {
                UiManager.getInstance().currentView.sendEvent("onChooseFileResult", params);
            }
        } else /** fb */ {
            if (null != FacebookManager.getInstance().callbackManager) {
                FacebookManager.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            if (UiManager.getInstance().currentView != null) {
                UiManager.getInstance().currentView.sendEvent("onChooseFileCancel", null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
