/*
 * Handles the Cancel button of the storage permission dialog by calling RegisterView.login with
 * false on the requester's register view, where the granted path passes true after saving a
 * screenshot.
 */
package app.login.ui;

import android.content.DialogInterface;

public class PermissionDenyListener implements DialogInterface.OnClickListener {
   public final PermissionRequester requester;

   public PermissionDenyListener(PermissionRequester requester) {
      this.requester = requester;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      RegisterView registerView = requester.submitListener.registerView;
      RegisterView.login(registerView, false);
   }
}
