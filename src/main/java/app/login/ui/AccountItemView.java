/*
 * Builds one row of the stored-account list: it inflates the row layout, shows the account's user
 * name, picks a login-type icon from the account type and wires two click targets. Tapping the row
 * goes to AccountFillClickListener and tapping the delete icon goes to AccountDeleteListener, and
 * both reach back into the row through the static getters for its account and callback.
 */
package app.login.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import app.sdk.base.SdkFrameView;

import com.sytavel.sdk.R;
import com.sytavel.sdk.model.HZUserAccount;

public class AccountItemView extends SdkFrameView {
   public AccountCallback callback;
   public HZUserAccount account;
   public int position;

   public AccountItemView(Context context, HZUserAccount account, int position, AccountCallback callback) {
      super( context );
      this.account = account;
      this.callback = callback;
      this.position = position;
      LayoutInflater inflater = LayoutInflater.from( context );
      inflater.inflate( R.layout.handzonesdk_login_switch_account_item, this );
      TextView nameText = findViewById( R.id.sytavel_tv_account_name );
      TextView hintText = findViewById( R.id.sytavel_tv_hint );
      nameText.setText( this.account.getUserName() );

      // only the first (most recent) account shows the hint
      if ( position == 0 ) {
         // Rows after the first use INVISIBLE rather than GONE, which keeps the space the hint
         // occupies in the layout.
         hintText.setVisibility( VISIBLE );
      }
      else {
         hintText.setVisibility( INVISIBLE );
      }

      String accountType = this.account.getAccountType();

      ImageView loginTypeIcon = findViewById( R.id.sytavel_iv_login_type );
      // Comparing with the literal first means a null account type falls through to the generic
      // user icon instead of throwing, and any type other than the two matched ones gets that icon
      // too.
      if ( "fb".equals( accountType ) ) {
         loginTypeIcon.setImageResource( R.drawable.sytavel_login_account_fb );
      }
      else if ( "google".equals( accountType ) ) {
         loginTypeIcon.setImageResource( R.drawable.sytavel_login_account_google );
      }
      else {
         loginTypeIcon.setImageResource( R.drawable.sytavel_login_account_user );
      }

      this.setOnClickListener( new AccountFillClickListener( this ) );
      findViewById( R.id.sytavel_iv_account_delete )
              .setOnClickListener(new AccountDeleteListener( this ) );
   }

   public static HZUserAccount getAccount(AccountItemView itemView) {
      return itemView.account;
   }

   public static AccountCallback getCallback(AccountItemView itemView) {
      return itemView.callback;
   }
}
