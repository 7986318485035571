/*
 * Starts a Facebook login from the login screen: it hands the screen's Activity to
 * FacebookManager, makes sure a callback manager exists, and then asks the Facebook LoginManager
 * for read access to the public profile.
 */
package app.login.ui;

import android.app.Activity;
import android.view.View;

import app.payment.FacebookManager;

import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

public class FacebookLoginListener implements View.OnClickListener {
   public final LoginView loginView;

   public FacebookLoginListener(LoginView loginView) {
      this.loginView = loginView;
   }

   @Override
   public void onClick(View view) {
      FacebookManager facebookManager = FacebookManager.getInstance();
      Activity activity = ( Activity ) LoginView.getContext(this.loginView);
      facebookManager.activity = activity;
      facebookManager.ensureCallbackManager();
      // If no callback manager exists after ensureCallbackManager, the tap does nothing and no
      // login starts.
      if (facebookManager.callbackManager != null) {
         facebookManager.bindMode = false;
         LoginManager loginManager = LoginManager.getInstance();
         List permList = Arrays.asList("public_profile");
         loginManager.logInWithReadPermissions(activity,permList);
      }
   }
}
