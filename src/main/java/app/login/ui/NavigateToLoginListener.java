/*
 * Shows the login screen via UiManager when tapped on the register screen, with the register
 * view's context cast to an Activity for the call.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.payment.UiManager;

public class NavigateToLoginListener implements View.OnClickListener {
   public final RegisterView registerView;

   public NavigateToLoginListener(RegisterView registerView) {
      this.registerView = registerView;
   }

   @Override
   public void onClick(View view) {
      Context ctx = RegisterView.getContext(this.registerView);
      UiManager uiMgr = UiManager.getInstance();

      uiMgr.showView(( Activity ) ctx, UiManager.ViewType.LOGIN_VIEW);
   }
}
