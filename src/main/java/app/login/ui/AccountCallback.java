package app.login.ui;

import com.sytavel.sdk.model.HZUserAccount;

/**
 * Told which saved account's delete icon was tapped in an AccountItemView.
 */
public interface AccountCallback {
   void onAccountDeleted(HZUserAccount account);
}
