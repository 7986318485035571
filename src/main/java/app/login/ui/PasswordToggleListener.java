/*
 * Toggles whether the login screen's password field shows plain text, keeping the current state in
 * the toggle button's selected flag and swapping its icon to match.
 */
package app.login.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.sytavel.sdk.R;

public class PasswordToggleListener implements View.OnClickListener {
   public final LoginView loginView;

   public PasswordToggleListener(LoginView loginView) {
      this.loginView = loginView;
   }

   @Override
   public void onClick(View view) {
      // With the flag clear, a tap sets it and shows the password; a tap with it set clears it and
      // masks the text again.
      boolean showPassword = !this.loginView.passwordToggle.isSelected();
      this.loginView.passwordToggle.setSelected(showPassword);
      if (showPassword) {
         this.loginView.passwordToggle.setImageResource(R.drawable.sytavel_sdk_password_on);
         this.loginView.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
         this.loginView.passwordToggle.setImageResource(R.drawable.sytavel_sdk_password_off);
         this.loginView.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }

   }
}
