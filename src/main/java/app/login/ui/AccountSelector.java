package app.login.ui;

import com.sytavel.sdk.model.HZUserAccount;

public class AccountSelector implements AccountCallback {
   public final LoginView loginView;

   public AccountSelector(LoginView loginView) {
      this.loginView = loginView;
   }

   @Override
   public void onAccountSelected(HZUserAccount account) {
   }
}
