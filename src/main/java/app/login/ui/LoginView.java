/*
 * Builds the account login screen and wires every control on it to its click listener. The
 * constructor inflates the layout, caches its controls in public fields, shows the Facebook and
 * Google buttons only for login modes the user manager reports, and fills the account list from
 * stored accounts, prefilling the inputs from the first one. The listener classes reach back into
 * the view through these fields and the static getters below, and the constructor wires the
 * listeners last, after every field is assigned.
 */
package app.login.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sdk.base.SdkFrameView;

import app.user.UserManager;

import com.sytavel.sdk.R;
import com.sytavel.sdk.SytavelSdkDefines;
import com.sytavel.sdk.model.HZUserAccount;
import com.sytavel.sdk.model.HZUserInfoModel;

import java.util.Iterator;
import java.util.List;

public class LoginView extends SdkFrameView {
   public Button loginButton;
   public Button registerButton;
   public EditText usernameInput;
   public EditText passwordInput;
   public ImageView passwordToggle;
   public TextView nameText;
   public ImageView closeButton;
   public TextView forgetText;
   public ImageView accountListButton;
   public RelativeLayout accountListLayout;
   public LinearLayout accountListContainer;
   public ImageView fbButton;
   public ImageView googleButton;

   public LoginView(Context context) {
      super(context);
      LayoutInflater inflater = LayoutInflater.from(context);
      inflater.inflate(R.layout.handzonesdk_login, this, true);
      this.loginButton = findViewById(R.id.btn_login);
      this.registerButton = findViewById(R.id.btn_register);
      this.usernameInput = findViewById(R.id.et_username);
      this.passwordInput = findViewById(R.id.et_password);
      this.passwordToggle = findViewById(R.id.btn_show);
      this.nameText = findViewById(R.id.text_name);
      this.closeButton = findViewById(R.id.btn_close);
      // The close button is hidden at start, and its listener does nothing when tapped.
      this.closeButton.setVisibility(GONE);
      this.accountListButton = findViewById(R.id.btn_aclist);
      this.forgetText = findViewById(R.id.btn_forget);
      // underline the forget-password link
      this.forgetText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      this.fbButton = findViewById(R.id.fb_btn);
      this.googleButton = findViewById(R.id.google_btn);
      this.accountListLayout = findViewById(R.id.account_list);
      // The account list panel starts hidden, and AccountListToggleListener flips it between
      // INVISIBLE and VISIBLE.
      this.accountListLayout.setVisibility(INVISIBLE);
      this.accountListContainer = findViewById(R.id.ll_account_list);
      HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
      this.nameText.setText(R.string.login_usern);
      // Both social buttons start GONE and only the mode loop below turns them on, so an empty or
      // unmatched mode array leaves both hidden.
      this.fbButton.setVisibility(GONE);
      this.googleButton.setVisibility(GONE);
      int[] loginModes = UserManager.getInstance().getLoginModes();

      int index = 0;
      for (int len = loginModes.length; index < len; ++index) {
         int loginType = loginModes[index];
         if (loginType == SytavelSdkDefines.LOGIN_MODE_FACEBOOK) {
            this.fbButton.setVisibility(VISIBLE);
         } else if (loginType == SytavelSdkDefines.LOGIN_MODE_GOOGLE) {
            this.googleButton.setVisibility(VISIBLE);
         }
      }

      // Clearing first means the container holds only rows built here, whatever the layout put in
      // it.
      this.accountListContainer.removeAllViews();
      // Only accounts of the type passed here are listed; with none, the toggle button is GONE and
      // no add-account row is added.
      List<HZUserAccount> accounts = userInfo.getAccoutByType("sytavel");
      if (accounts.size() > 0) {
         this.accountListButton.setVisibility(VISIBLE);
         int position = 0;

         // Position counts from 0 in list order, so with three accounts the rows get positions 0,
         // 1 and 2, and only row 0 fills the inputs and shows the hint.
         for (Iterator<HZUserAccount> iterator = accounts.iterator(); iterator.hasNext(); ++position) {
            HZUserAccount account = iterator.next();
            // prefill the inputs with the first stored account
            if (position == 0) {
               this.usernameInput.setText(account.getUserName());
               this.passwordInput.setText(account.getUserPassword());
            }

            // Each row gets its own AccountSelector, all pointing at this view, so a delete from
            // any row removes rows from accountListContainer.
            AccountSelector selector = new AccountSelector(this);
            AccountItemView itemView = new AccountItemView(this.context, account, position, selector);
            this.accountListContainer.addView(itemView);
         }

         // The add-account row is added after every account row, so it is always last in the
         // container.
         AddAccountView addAccountView = new AddAccountView(this.context);
         this.accountListContainer.addView(addAccountView);
      } else {
         this.accountListButton.setVisibility(GONE);
      }

      this.loginButton.setOnClickListener(new LoginSubmitListener(this));
      this.registerButton.setOnClickListener(new RegisterClickListener(this));
      this.passwordToggle.setOnClickListener(new PasswordToggleListener(this));
      this.closeButton.setOnClickListener(new NoOpClickListener(this));
      this.forgetText.setOnClickListener(new ForgetPasswordListener(this));
      this.accountListButton.setOnClickListener(new AccountListToggleListener(this));
      this.fbButton.setOnClickListener(new FacebookLoginListener(this));
      this.googleButton.setOnClickListener(new GoogleLoginListener(this));
   }

   public static EditText getUsernameInput(LoginView loginView) {
      return loginView.usernameInput;
   }

   public static EditText getPasswordInput(LoginView loginView) {
      return loginView.passwordInput;
   }

   public static Context getContext(LoginView loginView) {
      return loginView.context;
   }

   public static RelativeLayout getAccountListLayout(LoginView loginView) {
      return loginView.accountListLayout;
   }







}
