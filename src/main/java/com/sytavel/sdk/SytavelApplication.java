/*
 * Sets up SDK state once when the app process starts. Firebase is initialised only if its classes
 * are present. PrefsHelper is then initialised, and the app-wide night mode is set from the stored
 * "sytavel_sdk_theme" value, so every activity created later starts in that mode.
 */
package com.sytavel.sdk;

import app.net.PrefsHelper;

import android.app.Application;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.FirebaseApp;
import com.sytavel.sdk.utils.LogUtils;

public class SytavelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化firebase
        try {
            // NoClassDefFoundError is caught here, not Exception, because a missing Firebase
            // dependency shows up as a linkage error; startup carries on without Firebase.
            FirebaseApp.initializeApp(this);
        }catch (NoClassDefFoundError e){
            LogUtils.i("未集成firbase api:"+e.getMessage());
        }

        // Runs before the theme block because that block reads PrefsHelper.instance.
        PrefsHelper.init(this);
        // SDK 主题处理
        try {
            String themeType = PrefsHelper.instance.getString("sytavel_sdk_theme", SytavelSdkDefines.THEME_DARK);
            // A missing or empty value means dark: "" becomes "dark" and gives MODE_NIGHT_YES,
            // while "light" or any other value gives MODE_NIGHT_NO.
            if(TextUtils.isEmpty(themeType))
            {
                themeType = SytavelSdkDefines.THEME_DARK;
            }
            if(TextUtils.equals(themeType, SytavelSdkDefines.THEME_DARK)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }catch (Exception e)
        {

        }

    }
}
