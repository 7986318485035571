/*
 * Fills the login form from a saved account row. On click it reads the row's account and callback
 * and copies the account's user name and password into the LoginView inputs, reached through the
 * AccountSelector. It then hides the account list.
 */
package app.login.ui;

import android.view.View;

import com.sytavel.sdk.model.HZUserAccount;

public class AccountFillClickListener implements View.OnClickListener {
    public final AccountItemView accountView;

    public AccountFillClickListener(AccountItemView accountItemView) {
        accountView = accountItemView;
    }

    @Override
    public void onClick(View view) {
        AccountCallback callback = AccountItemView.getCallback(accountView);
        HZUserAccount account = AccountItemView.getAccount(accountView);
        // The callback must be an AccountSelector. Any other type throws ClassCastException.
        AccountSelector selector = (AccountSelector) callback;
        LoginView.getUsernameInput(selector.loginView).setText(account.getUserName());
        LoginView.getPasswordInput(selector.loginView).setText(account.getUserPassword());
        LoginView.getAccountListLayout(selector.loginView).setVisibility(View.INVISIBLE);
    }
}
