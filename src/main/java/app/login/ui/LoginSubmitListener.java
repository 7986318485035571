/*
 * Handles the login button. It logs a click event and reads the username and password from the
 * LoginView. It then starts a password login through LoginManager, or shows a toast when either
 * field is empty.
 */
package app.login.ui;

import app.sdk.SdkCallbackDispatcher;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.payment.LoginManager;

import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.ToastUtils;

public class LoginSubmitListener implements View.OnClickListener {
   public final LoginView loginView;

   public LoginSubmitListener(LoginView loginView) {
      this.loginView = loginView;
   }

   @Override
   public void onClick(View view) {
      SdkCallbackDispatcher events = SdkCallbackDispatcher.getInstance();
      events.logEvent( "hz_click_button_login", events.createEventBundle() );
      // The username is trimmed but the password is not, so a password of only spaces counts as
      // filled.
      String userName = LoginView.getUsernameInput(this.loginView).getText().toString().trim();
      String userPwd = LoginView.getPasswordInput(this.loginView).getText().toString();
      if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
         LoginManager loginManager = LoginManager.getInstance();
         Context activityContext = LoginView.getContext(this.loginView);
         // The view's context is cast to Activity; a context of any other kind throws
         // ClassCastException here.
         loginManager.loginWithPassword( ( Activity ) activityContext, userName, userPwd );
      }
      else {
         Context toastContext = LoginView.getContext(this.loginView);
         String message = toastContext.getString( R.string.length_empty );
         ToastUtils.showToast(toastContext,message);
      }
   }
}
