/*
 * Handles the OK button of the storage permission dialog by asking the system, through SdkUtils,
 * for the permissions it was built with on the requester's Activity.
 */
package app.login.ui;

import android.content.DialogInterface;

import app.net.SdkUtils;

public class PermissionGrantListener implements DialogInterface.OnClickListener {
   public final PermissionRequester requester;
   public final String[] permissions;

   public PermissionGrantListener(PermissionRequester requester, String[] permissions) {
      this.requester = requester;
      this.permissions = permissions;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      SdkUtils.requestPermissions(requester.activity, permissions);
   }
}
