/*
 * Acts as the per-row callback for the account list: when a row's delete icon is tapped, it drops
 * the account from the user's stored accounts, saves the list and removes the matching row from
 * the LoginView.
 */
package app.login.ui;

import android.view.View;

import app.net.PrefsHelper;
import app.user.UserManager;

import com.sytavel.sdk.model.HZUserAccount;

public class AccountSelector implements AccountCallback {
   public final LoginView loginView;

   public AccountSelector(LoginView loginView) {
      this.loginView = loginView;
   }

   @Override
   public void onAccountDeleted(HZUserAccount account) {
      // the delete icon: forget the account and drop its row from the list
      UserManager.getInstance().getUserInfo().accouts.remove( account );
      PrefsHelper.instance.putList( "sytavel_sdk_accounts", UserManager.getInstance().getUserInfo().accouts );
      for ( int i = 0; i < this.loginView.accountListContainer.getChildCount(); ++i ) {
         View child = this.loginView.accountListContainer.getChildAt( i );
         // Rows are matched by reference, not equals, and only the first match is removed; the
         // add-account row is skipped by the instanceof check.
         if ( child instanceof AccountItemView && AccountItemView.getAccount( ( AccountItemView ) child ) == account ) {
            this.loginView.accountListContainer.removeView( child );
            break;
         }
      }
   }
}
