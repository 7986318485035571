/*
 * Opens the find-password web page over the login screen in a WebPageView, titled with the
 * forget-password string.
 */
package app.login.ui;

import android.view.View;

import app.user.UserManager;

import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.R;
import com.sytavel.sdk.model.HZUserInfoModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ForgetPasswordListener implements View.OnClickListener {
   public final LoginView loginView;

   public ForgetPasswordListener(LoginView loginView) {
      this.loginView = loginView;
   }

   @Override
   public void onClick(View view) {
      UserManager userManager = UserManager.getInstance();
      HZUserInfoModel userInfo = userManager.getUserInfo();

      try {
         // The query carries the app language and theme, the URL-encoded game name and the game id
         // from the user info, plus a random number in v so each opened URL differs.
         WebPageView webPage = new WebPageView(LoginView.getContext(this.loginView), LoginView.getContext(this.loginView).getString(R.string.foget_password), "https://www.gameportal.example/portal/usercenter/findpassword.html?lang=" + SytavelSDK.getInstance().getAppLanguage() + "&theme=" + SytavelSDK.getInstance().getAppTheme() + "&gameName=" + URLEncoder.encode(userInfo.gameName, "UTF-8") + "&gameId=" + userInfo.gameId + "&v=" + Math.random());
         this.loginView.addView(webPage);
      } catch (UnsupportedEncodingException e) {
         // On an encoding error the stack trace is printed and no page is added.
         e.printStackTrace();
      }
   }
}
