/*
 * Receives the outcome of the Facebook login dialog registered by FacebookManager. On success it
 * asks for the user's profile, which FacebookGraphCallback then handles; cancel and failure clear
 * bindMode and show a toast.
 */
package app.payment;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.ToastUtils;

import app.net.SdkUtils;

public class FacebookLoginCallback implements FacebookCallback {

    public final FacebookManager facebookManager;

    public FacebookLoginCallback(FacebookManager facebookManager) {
        this.facebookManager = facebookManager;
    }

    @Override
    public void onSuccess(Object o) {
        // 登录成功
        LoginResult loginResult = (LoginResult) o;
        facebookManager.requestProfile(loginResult.getAccessToken());
    }

    @Override
    public void onCancel() {
        // 取消登录
        facebookManager.bindMode = false;
        ToastUtils.showToast(facebookManager.activity, facebookManager.activity.getString(R.string.cancel_login));
    }

    @Override
    public void onError(FacebookException error) {
        // 登录失败
        if (AccessToken.getCurrentAccessToken() != null) {
            facebookManager.requestProfile(AccessToken.getCurrentAccessToken());
        } else {
            facebookManager.bindMode = false;
            ToastUtils.showToast(facebookManager.activity, facebookManager.activity.getString(R.string.faild_login));
            SdkUtils.log("facebook登录失败:" + error.getMessage());
        }
    }
}
