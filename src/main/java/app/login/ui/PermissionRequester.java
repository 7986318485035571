package app.login.ui;

import android.app.Activity;
import android.app.AlertDialog;

import app.net.SdkUtils;
import app.sdk.base.LoginBase;

import com.sytavel.sdk.R;

public class PermissionRequester implements LoginBase.Callback {
   public final RegisterSubmitListener submitListener;
   public final Activity activity;

   public PermissionRequester(RegisterSubmitListener submitListener, Activity activity) {
      this.submitListener = submitListener;
      this.activity = activity;
   }

   @Override
   public void onPermissionResult() {
      String[] reqPerm = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
      if (SdkUtils.checkPermissions(this.activity, reqPerm)) {
         RegisterView registerView2 = (RegisterView)this.submitListener.registerView;
         RegisterView.saveScreenshot(registerView2);
         RegisterView.login((RegisterView)this.submitListener.registerView, true);
      } else {
         // ask the user before requesting the storage permission
         android.app.AlertDialog.Builder thisalert = new AlertDialog.Builder(RegisterView.getContextD((RegisterView)this.submitListener.registerView));
         thisalert.setCancelable(false);
         thisalert.setTitle(this.activity.getString(R.string.tips));
         thisalert.setMessage(this.activity.getString(R.string.permissions_tips));
         thisalert.setPositiveButton(this.activity.getString(R.string.ok), new PermissionGrantListener(this, reqPerm));
         thisalert.setNegativeButton(this.activity.getString(R.string.cancel), new PermissionDenyListener(this));
         thisalert.show();
      }
   }
}
