/*
 * Runs Google Sign-In either for a fresh login or to bind Google to the current account, sharing
 * one lazily built sign-in client. startLogin and startBind each set bindMode and the activity,
 * then launch the sign-in intent with request code 9001. The host must forward the result to
 * onActivityResult, which reads the signed-in account and calls LoginManager.loginWithGoogle or
 * bindGoogle. Both start methods catch NoClassDefFoundError, so an app without the sign-in library
 * only logs a message.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.LogUtils;
import com.sytavel.sdk.utils.ToastUtils;

import app.net.SdkUtils;

public class GoogleSignInManager {

    public static GoogleSignInManager instance = null;
    public Activity activity;
    public GoogleSignInClient client;
    public Boolean bindMode;

    public static GoogleSignInManager getInstance() {
        if (instance == null) {
            synchronized (GoogleSignInManager.class) {
                if (instance == null) {
                    instance = new GoogleSignInManager();
                }
            }
        }
        return instance;
    }

    public void startLogin(Activity context) {
        // bindMode is set before the intent is launched because onActivityResult reads it later to
        // choose between login and bind.
        bindMode = false;
        activity = context;
        try {
            // The client is built once with email requested and then reused by both start methods,
            // tied to the activity of the first call.
            if (client == null) {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                client = GoogleSignIn.getClient(activity, gso);
            }
            Intent intent = client.getSignInIntent();
            // onActivityResult does not compare requestCode, so the host decides which results
            // reach it.
            activity.startActivityForResult(intent, 9001);
        } catch (NoClassDefFoundError e) {
            LogUtils.i("谷歌登录失败 未集成谷歌登录api:" + e.getMessage());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null client means neither start method got as far as building one, so there is no
        // sign-in to finish.
        if (client == null) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException for a failed or cancelled sign-in, which lands in the
            // catch below.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            SdkUtils.log("google登录成功 name:" + account.getDisplayName());
            SdkUtils.log("google登录成功 id:" + account.getId());
            // 不输出令牌内容
            SdkUtils.log("google登录成功 idToken:" + (account.getIdToken() == null ? null : "***"));
            if (bindMode) {
                // LoginManager receives the account id and display name, not the ID token.
                LoginManager.getInstance().bindGoogle(activity, account.getId(), account.getDisplayName());
            } else {
                LoginManager.getInstance().loginWithGoogle(activity, account.getId(), account.getDisplayName());
            }
            // Both the success and the failure branch clear bindMode once a result has been
            // handled.
            bindMode = false;
        } catch (ApiException e) {
            bindMode = false;
            ToastUtils.showToast(activity, activity.getString(R.string.network_fail));
            SdkUtils.log("google登录失败failed code=" + e.getStatusCode() + "-" + e.getMessage());
        }
    }

    public void startBind() {
        try {
            bindMode = true;
            // Unlike startLogin, the activity here comes from the SDK's stored activity rather
            // than from a caller argument.
            activity = SytavelSDK.getInstance().getActivity();
            if (client == null) {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                client = GoogleSignIn.getClient(activity, gso);
            }
            Intent intent = client.getSignInIntent();
            activity.startActivityForResult(intent, 9001);
        } catch (NoClassDefFoundError e) {
            LogUtils.i("谷歌登录失败 未集成谷歌登录api:" + e.getMessage());
        }
    }
}
