/*
 * Runnable that applies an SDK theme. It stores the theme on the shared user info and in
 * preferences under "sytavel_sdk_theme", then sets the process-wide AppCompat night mode. If
 * asked, it then shows a dialog whose OK button recreates the activity and whose cancel button
 * does nothing. Without user info it reports a not-login SDK error and stops; any other exception
 * is logged.
 */
package app.sdk;

import app.net.PrefsHelper;
import app.net.SdkUtils;
import app.user.UserManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.R;
import com.sytavel.sdk.SytavelSdkDefines;
import com.sytavel.sdk.model.HZUserInfoModel;

public class ThemeSwitcher implements Runnable {
    public final String theme;
    public final boolean showDialog;
    /**
     * Also read by RecreateClickListener, which calls recreate on it.
     */
    public final Activity activity;

    public ThemeSwitcher(SytavelSDK sdk, String theme, boolean showDialog, Activity activity) {
        this.theme = theme;
        this.showDialog = showDialog;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo == null) {
                SdkCallbackDispatcher.getInstance().onSdkFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NOT_LOGIN, "请先初始化后接入");
                return;
            }
            userInfo.theme = theme;
            // The theme is saved even when showDialog is false; only the dialog step is optional.
            PrefsHelper.instance.putString("sytavel_sdk_theme", theme);
            // Only the exact string "dark" selects night mode. Any other value, null included,
            // selects day mode.
            if (TextUtils.equals(theme, "dark")) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            if (showDialog) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                // Not cancelable, so back presses and outside taps do not dismiss it; the user
                // must pick OK or cancel.
                alert.setCancelable(false);
                alert.setTitle(activity.getString(R.string.settip));
                alert.setMessage(activity.getString(R.string.settip2));
                alert.setPositiveButton(activity.getString(R.string.ok),
                        new RecreateClickListener(ThemeSwitcher.this));
                alert.setNegativeButton(activity.getString(R.string.cancel),
                        new CancelClickListener(ThemeSwitcher.this));
                alert.show();
            }
        } catch (Exception e) {
            // The failure is logged with the exception message and not rethrown.
            SdkUtils.log(new StringBuilder("设置应用主题失败:").append(e.getMessage()).toString());
        }
    }
}
