/*
 * Created for each register request and handed to RegisterCallback. When its onPermissionResult is
 * called, it decides whether the register view can save its screenshot. With write access to
 * external storage it saves the screenshot and calls login with true; without it, a dialog asks
 * the user, whose OK requests the permission and whose Cancel calls login with false.
 */
package app.login.ui;

import android.app.Activity;
import android.app.AlertDialog;

import app.net.SdkUtils;
import app.sdk.base.BaseManager;

import com.sytavel.sdk.R;

public class PermissionRequester implements BaseManager.Callback {
   public final RegisterSubmitListener submitListener;
   public final Activity activity;

   public PermissionRequester(RegisterSubmitListener submitListener, Activity activity) {
      this.submitListener = submitListener;
      this.activity = activity;
   }

   @Override
   public void onPermissionResult() {
      String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
      if (SdkUtils.checkPermissions(this.activity, permissions)) {
         RegisterView.saveScreenshot(this.submitListener.registerView);
         RegisterView.login(this.submitListener.registerView, true);
      } else {
         // ask the user before requesting the storage permission
         AlertDialog.Builder alert = new AlertDialog.Builder(RegisterView.getContext(this.submitListener.registerView));
         // The dialog cannot be dismissed with back or outside taps, so the flow goes on only
         // through one of its two buttons.
         alert.setCancelable(false);
         alert.setTitle(this.activity.getString(R.string.tips));
         alert.setMessage(this.activity.getString(R.string.permissions_tips));
         alert.setPositiveButton(this.activity.getString(R.string.ok), new PermissionGrantListener(this, permissions));
         alert.setNegativeButton(this.activity.getString(R.string.cancel), new PermissionDenyListener(this));
         alert.show();
      }
   }
}
