/*
 * Negative-button listener for the theme dialog. Clicking it adds nothing beyond the dialog's own
 * dismissal.
 */
package app.sdk;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(ThemeSwitcher owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
