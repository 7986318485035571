/*
 * Starts the Google sign-in flow through GoogleSignInManager when the login screen's Google button
 * is tapped, passing the screen's context cast to an Activity.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.payment.GoogleSignInManager;

public class GoogleLoginListener implements View.OnClickListener {
   public final LoginView loginView;

   public GoogleLoginListener(LoginView loginView) {
      this.loginView = loginView;
   }

   @Override
   public void onClick(View view) {
      GoogleSignInManager signInManager = GoogleSignInManager.getInstance();
      Context context = LoginView.getContext(this.loginView);
      signInManager.startLogin( ( Activity ) context);
   }
}
