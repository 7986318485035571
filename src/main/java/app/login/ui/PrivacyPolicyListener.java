/*
 * Opens the privacy policy page in a WebPageView added on top of the register screen, titled with
 * the private protocol string.
 */
package app.login.ui;

import android.content.Context;
import android.view.View;

import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.R;

public class PrivacyPolicyListener implements View.OnClickListener {

   public final RegisterView registerView;

   public PrivacyPolicyListener(RegisterView registerView) {
      this.registerView = registerView;
   }

   @Override
   public void onClick(View view) {
      Context ctx = RegisterView.getContext(this.registerView);
      String privProtoStr = ctx.getString( R.string.private_protocol );
      // The query holds the app language and theme, then a random v value so each opened URL
      // differs.
      StringBuilder urlBuilder = new StringBuilder("http://www.gameportal.example/portal/privacy/index.html?lang=")
              .append(SytavelSDK.getInstance().getAppLanguage())
              .append( "&theme=" ).append( SytavelSDK.getInstance().getAppTheme() )
              .append( "&v=" ).append( Math.random() );
      String url = urlBuilder.toString();
      registerView.addView(new WebPageView( ctx, privProtoStr, url));
   }
}
