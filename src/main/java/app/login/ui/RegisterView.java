/*
 * Quick-registration view. It fills the username and password fields with generated values, wires
 * the register, login, close and privacy controls to their listeners, and can log in with the
 * current field values. login can run at once or after one second. A permission result sent
 * through sendEvent can save a screenshot of this view before the delayed login. refresh cancels a
 * pending delayed login. The context must be an Activity, because several methods cast it.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.HZSnapshot;
import com.sytavel.sdk.utils.ToastUtils;

import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net.SdkUtils;
import app.payment.LoginManager;
import app.sdk.base.SdkFrameView;

/**
 * 注册
 */
public class RegisterView extends SdkFrameView {

    public Button registerButton;
    public Button loginButton;
    public EditText usernameInput;
    public EditText passwordInput;
    public TextView nameText;
    public ImageView closeButton;
    public TextView privacyText;
    public CheckBox privacyCheckBox;
    /**
     * Set only by login(true). Only the handler from the latest delayed login is kept.
     */
    public Handler delayHandler;

    public RegisterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.handzonesdk_register, this, true);

        registerButton = findViewById(R.id.btn_register);
        loginButton = findViewById(R.id.btn_login);
        usernameInput = findViewById(R.id.et_username);
        passwordInput = findViewById(R.id.et_password);
        nameText = findViewById(R.id.text_name);
        closeButton = findViewById(R.id.btn_close);
        privacyText = findViewById(R.id.privateText);
        privacyCheckBox = findViewById(R.id.private_checkBox);

        // The username joins SdkUtils.randomString(1), the current time in seconds from
        // SdkUtils.toSeconds, and another randomString(1). The password is randomString(10).
        String username = String.format("%s%d%s", SdkUtils.randomString(1), SdkUtils.toSeconds(new Date()), SdkUtils.randomString(1));
        String password = SdkUtils.randomString(10);

        usernameInput.setText(username);
        passwordInput.setText(password);
        nameText.setText(R.string.register_username);

        registerButton.setOnClickListener(new RegisterSubmitListener(this));
        loginButton.setOnClickListener(new NavigateToLoginListener(this));
        closeButton.setOnClickListener(new NavigateToLoginAltListener(this));
        privacyText.setOnClickListener(new PrivacyPolicyListener(this));
    }

    /**
     * Captures this view as a bitmap and saves it through the Activity. A null bitmap skips the
     * save, and any exception is swallowed, so a failed save never stops the login that follows.
     */
    public final void saveScreenshot() {
        try {
            Bitmap bitmap = HZSnapshot.getViewBitmap(this);
            if (bitmap != null) {
                Activity activity = (Activity) context;
                HZSnapshot.saveBitmap(activity, bitmap);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the fields when called: the username is trimmed, the password is not. With delayed
     * set, a new Handler on the calling thread's Looper posts LoginDelayTask to run after 1000 ms.
     * Otherwise the login runs at once.
     */
    public final void login(boolean delayed) {
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        Activity activity = (Activity) context;
        if (delayed) {
            delayHandler = new Handler();
            Runnable runnable = new LoginDelayTask(this, activity, username, password);
            delayHandler.postDelayed(runnable, 1000);
        } else {
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.loginWithPassword(activity, username, password);
        }
    }

    /**
     * removeCallbacksAndMessages(null) removes everything queued on the delay handler, which
     * cancels a login that has not run yet.
     */
    @Override
    public void refresh() {
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void sendEvent(String event, Map<String, Object> map) {
        switch (event) {
            case "onRequestPermissionsResult": {
                String[] permissions = (String[]) map.get("permissions");
                int[] grantResults = (int[]) map.get("grantResults");
                // Only the first grant result is checked. A denial or an empty result still logs
                // in, after the save-failed toast.
                if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showToast((Activity) context, context.getString(R.string.save_fail_tips));
                    login(true);
                    break;
                }

                // Granted, with WRITE_EXTERNAL_STORAGE in the request: the screenshot is saved
                // first and the delayed login runs once, because the inner break ends the loop. If
                // that permission is not in the list, nothing happens.
                for (String permission : permissions) {
                    if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        saveScreenshot();
                        login(true);
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Checks the length first, with a separate toast for each failed rule. For example, "abc12" (5
     * characters) fails the minimum and a 21-character name fails the maximum.
     */
    public final boolean validateUsername(String username) {
        if (username.length() < 6) {
            ToastUtils.showToast(context, context.getString(R.string.username_check_tip1));
            return false;
        }
        if (username.length() > 20) {
            ToastUtils.showToast(context, context.getString(R.string.username_check_tip2));
            return false;
        }
        // Matches a space, underscore, common ASCII punctuation, full-width punctuation, newline,
        // carriage return or tab anywhere in the name. For example, "player_01" fails on the
        // underscore.
        String regex = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(username);
        if (matcher.find()) {
            ToastUtils.showToast(context, context.getString(R.string.username_check_tip3));
            return false;
        }
        return true;
    }

    /**
     * These static methods read this view's fields or call its methods for code that holds a
     * RegisterView.
     */
    public static Context getContext(RegisterView registerView) {
        return registerView.context;
    }











    public static CheckBox getPrivacyCheckBox(RegisterView registerView) {
        return registerView.privacyCheckBox;
    }

    public static EditText getUsernameInput(RegisterView registerView) {
        return registerView.usernameInput;
    }

    public static EditText getPasswordInput(RegisterView registerView) {
        return registerView.passwordInput;
    }

    public static boolean validateInput(RegisterView registerView, String input) {
        return registerView.validateUsername(input);
    }

    public static void saveScreenshot(RegisterView registerView) {
        registerView.saveScreenshot();
    }

    public static void login(RegisterView registerView, boolean delayed) {
        registerView.login(delayed);
    }

}
