/*
 * Builds the trailing add-account row of the stored-account list from its own layout and makes the
 * whole row a click target for AddAccountListener.
 */
package app.login.ui;

import android.content.Context;
import android.view.LayoutInflater;

import app.sdk.base.SdkFrameView;

import com.sytavel.sdk.R;

public class AddAccountView extends SdkFrameView {

   public AddAccountView(Context context) {
      super( context );
      LayoutInflater inflater = LayoutInflater.from( context );
      inflater.inflate( R.layout.handzonesdk_login_switch_account_item_add, this );
      this.setOnClickListener( new AddAccountListener( this ) );
   }

   public static Context getContext(AddAccountView view) {
      return view.context;
   }
}
