/*
 * Submits the register form: it checks that the privacy box is ticked, reads and validates the
 * user name and password, then posts a register request whose answer goes to a RegisterCallback.
 * The callback is also given a new PermissionRequester tied to this listener, through which the
 * permission step can reach this listener's registerView.
 */
package app.login.ui;

import app.sdk.SdkCallbackDispatcher;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import app.net.SdkUtils;
import app.payment.LoginManager;
import app.payment.RegisterCallback;
import app.payment.UiManager;
import app.user.UserManager;

import com.sytavel.sdk.R;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterSubmitListener implements View.OnClickListener {

   public final RegisterView registerView;

   public RegisterSubmitListener(RegisterView registerView) {
      this.registerView = registerView;
   }

   @Override
   public void onClick(View view) {
      // Without the tick only a toast is shown, centered with a y offset of 80, and nothing is
      // logged or sent.
      if (!RegisterView.getPrivacyCheckBox(this.registerView).isChecked()) {
         Context toastContext = RegisterView.getContext(this.registerView);
         String msg = toastContext.getString(R.string.agree_protocol);
         ToastUtils.showToast(toastContext, msg, Gravity.CENTER, 0, 80);
      }
      else {
         SdkCallbackDispatcher events = SdkCallbackDispatcher.getInstance();
         // The click event is logged before validation, so it is counted even when the input is
         // rejected below.
         events.logEvent( "hz_click_button_regis", events.createEventBundle() );
         // Only the user name is trimmed, so "  bob " becomes "bob" while spaces in the password
         // are kept.
         String userName = RegisterView.getUsernameInput(this.registerView).getText().toString().trim();
         String password = RegisterView.getPasswordInput(this.registerView).getText().toString();
         Activity activity = (Activity)RegisterView.getContext(this.registerView);
         // A false result from validateInput ends the click with no request and no toast from this
         // method.
         if(!RegisterView.validateInput(this.registerView, userName)) {
            return;
         }

         if(!RegisterView.validateInput(this.registerView, password)) {
            return;
         }

         // If either field is empty after validation, a toast is shown instead of a request.
         if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            LoginManager loginManager = LoginManager.getInstance();
            PermissionRequester permissionRequester = new PermissionRequester( this, activity );
            loginManager.registerDevice();
            SdkCallbackDispatcher requestEvents = SdkCallbackDispatcher.getInstance();
            requestEvents.logEvent( "hz_network_request_regis", requestEvents.createEventBundle() );
            HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
            Map<String, Object> params = new HashMap<>();
            params.put( "username", userName );
            params.put( "password", password );
            // The confirmation is sent as a copy of the password, so the two always match.
            params.put( "passwordConfirmation", password );
            params.put( "deviceId", userInfo.deviceId );
            UiManager uiManager = UiManager.getInstance();
            // The loading indicator is shown before the request is sent.
            uiManager.showLoading( activity );
            RegisterCallback registerCallback
                    = new RegisterCallback(loginManager, activity, userName, password, permissionRequester);
            SdkUtils.sendRequest("https://www.gameportal.example/api/register",
                    "POST", params, registerCallback);
         }
         else {
            Context toastContext = RegisterView.getContext(this.registerView);
            String message = toastContext.getString( R.string.length_empty );
            ToastUtils.showToast(toastContext,message);
         }
      }

   }
}
