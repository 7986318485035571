/*
 * Toggles the stored-account list panel of a LoginView each time its button is tapped.
 */
package app.login.ui;

import android.view.View;

public class AccountListToggleListener implements View.OnClickListener {
   public final LoginView loginView;

   public AccountListToggleListener(LoginView loginView) {
      this.loginView = loginView;
   }

   @Override
   public void onClick(View view) {
      // Only VISIBLE counts as shown, so a panel that is INVISIBLE or GONE becomes VISIBLE on the
      // next tap.
      if (LoginView.getAccountListLayout(this.loginView).getVisibility() == View.VISIBLE) {
         LoginView.getAccountListLayout(this.loginView).setVisibility(View.INVISIBLE);
      } else {
         LoginView.getAccountListLayout(this.loginView).setVisibility(View.VISIBLE);
      }

   }
}
