/*
 * Opens the register screen through UiManager when the add-account row is tapped, using the row's
 * context, which must be an Activity for the cast to succeed.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.payment.UiManager;

public class AddAccountListener implements View.OnClickListener {
   public final AddAccountView addAccountView;

   public AddAccountListener(AddAccountView addAccountView) {
      this.addAccountView = addAccountView;
   }

   @Override
   public void onClick(View view) {
      UiManager uiManager = UiManager.getInstance();
      Context context = AddAccountView.getContext( this.addAccountView );
      uiManager.showView( ( Activity ) context, UiManager.ViewType.REGISTER_VIEW );
   }
}
