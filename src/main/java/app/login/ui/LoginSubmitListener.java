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
      SdkCallbackDispatcher sendEvent;
      sendEvent = SdkCallbackDispatcher.getInstance();
      sendEvent.logEvent( "hz_click_button_login", sendEvent.createEventBundle() );
      String userName = LoginView.getUsernameInput(this.loginView).getText().toString().trim();
      String userPwd = LoginView.getPasswordInput(this.loginView).getText().toString();
      if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
         LoginManager loginManager = LoginManager.getInstance();
         Context activityContext = LoginView.getContextG(this.loginView);
         loginManager.loginWithPassword( ( Activity ) activityContext, userName, userPwd );
      }
      else {
         ToastUtils toast = null;
         Context toastContext = LoginView.getContextE(this.loginView);
         String message = LoginView.getContextF(this.loginView).getString( R.string.length_empty );
         toast.showToast(toastContext,message);
      }
   }
}
