/*
 * Opens the register screen through UiManager when the login screen's register button is tapped,
 * with the login view's context cast to an Activity.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.payment.UiManager;

public class RegisterClickListener implements View.OnClickListener {
   public final LoginView loginView;

   public RegisterClickListener(LoginView loginView) {
      this.loginView = loginView;
   }

   @Override
   public void onClick(View view) {
      UiManager uiManager = UiManager.getInstance();
      Context context = LoginView.getContext(this.loginView);
      uiManager.showView( ( Activity ) context, UiManager.ViewType.REGISTER_VIEW );
   }
}
