/*
 * Handles a tap on an account row's delete icon by passing that row's account to the row's
 * callback, which the cast requires to be an AccountSelector.
 */
package app.login.ui;

import android.view.View;

import com.sytavel.sdk.model.HZUserAccount;

public class AccountDeleteListener implements View.OnClickListener {
   public final AccountItemView accountItem;

   public AccountDeleteListener(AccountItemView owner) {
      this.accountItem = owner;
   }

   @Override
   public void onClick(View view) {
      AccountCallback cb = AccountItemView.getCallback( this.accountItem );
      AccountSelector sel = ( AccountSelector ) cb;
      HZUserAccount acct = AccountItemView.getAccount( this.accountItem );
      sel.onAccountDeleted( acct );
   }
}
