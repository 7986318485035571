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
      Context context = LoginView.getContextH(this.loginView);
      UiManager.ViewType viewType = null;
      uiManager.showView( ( Activity ) context, viewType.REGISTER_VIEW );
   }
}
