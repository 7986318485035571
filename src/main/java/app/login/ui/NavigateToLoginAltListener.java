/*
 * Switches from the register screen back to the login screen through UiManager, using the register
 * view's context, which must be an Activity for the cast to succeed.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.payment.UiManager;

public class NavigateToLoginAltListener implements View.OnClickListener {
   public final RegisterView registerView;

   public NavigateToLoginAltListener(RegisterView registerView) {
      this.registerView = registerView;
   }

   @Override
   public void onClick(View view) {
      UiManager uiManager = UiManager.getInstance();
      Context context = RegisterView.getContext(this.registerView);

      uiManager.showView((Activity)context,UiManager.ViewType.LOGIN_VIEW );
   }
}
