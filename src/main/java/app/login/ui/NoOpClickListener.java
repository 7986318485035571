/*
 * Click listener that ignores its LoginView argument and does nothing when tapped.
 */
package app.login.ui;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
   public NoOpClickListener(LoginView loginView) {
   }

   @Override
   public void onClick(View view) {}
}
