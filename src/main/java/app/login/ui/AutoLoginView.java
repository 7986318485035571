/*
 * Shows the auto-login screen with the first saved account's user name and a login button that
 * opens the full login view through LoginClickListener. It also schedules an AutoLoginRunnable
 * three seconds out, which refresh can cancel.
 */
package app.login.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.sytavel.sdk.R;
import com.sytavel.sdk.model.HZUserAccount;
import com.sytavel.sdk.model.HZUserInfoModel;

import app.sdk.base.SdkFrameView;
import app.user.UserManager;

public class AutoLoginView extends SdkFrameView {
    public Button loginButton;
    public TextView usernameView;
    public Handler handler;

    public AutoLoginView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.handzonesdk_autologin, this, true);
        loginButton = findViewById(R.id.btn_login);
        usernameView = findViewById(R.id.text_username);
        HZUserInfoModel hzUserInfoModel = UserManager.getInstance().getUserInfo();
        if (hzUserInfoModel != null) {
            // get(0) requires at least one stored account; it reads the same first account that
            // AutoLoginRunnable later logs in with.
            HZUserAccount userAccount = hzUserInfoModel.accouts.get(0);
            if (userAccount != null) {
                usernameView.setText(userAccount.getUserName().toCharArray(), 0, userAccount.getUserName().length());
            }
        }
        this.loginButton.setOnClickListener(new LoginClickListener(this));
        this.handler = new Handler();
        // Posted on this view's own handler so that refresh can remove it; if nothing cancels it,
        // auto-login starts 3000 ms after construction.
        this.handler.postDelayed(new AutoLoginRunnable(this), 3000L);
    }

    public static Context getLoginContext(AutoLoginView autoLoginView) {
        return autoLoginView.context;
    }

    public static Context getAutoLoginContext(AutoLoginView autoLoginView) {
        return autoLoginView.context;
    }

    @Override
    public void refresh() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, which drops
            // an auto-login that has not run yet.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
