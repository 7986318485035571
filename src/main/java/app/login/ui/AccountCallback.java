package app.login.ui;

import com.sytavel.sdk.model.HZUserAccount;

/**
 * Told which saved account an AccountItemView stands for.
 */
public interface AccountCallback {
   void onAccountSelected(HZUserAccount account);
}
