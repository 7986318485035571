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
        AccountSelector loginCallback = (AccountSelector) callback;
        LoginView.getUsernameInput(loginCallback.loginView).setText(account.getUserName());
        LoginView.getPasswordInput(loginCallback.loginView).setText(account.getUserPassword());
        // INVISIBLE hides the list but keeps its layout space.
        LoginView.getAccountListLayout(loginCallback.loginView).setVisibility(View.INVISIBLE);
    }
}
