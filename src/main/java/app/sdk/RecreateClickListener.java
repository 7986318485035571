/*
 * Positive-button listener for the theme dialog. It recreates the owner's activity so the night
 * mode set by ThemeSwitcher shows on screen.
 */
package app.sdk;

import android.content.DialogInterface;

public class RecreateClickListener implements DialogInterface.OnClickListener {
    public final ThemeSwitcher owner;

    public RecreateClickListener(ThemeSwitcher owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.recreate();
    }
}
