/*
 * Dialog button listener whose onClick does nothing when a button is pressed.
 */
package app.net;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
    }
}
