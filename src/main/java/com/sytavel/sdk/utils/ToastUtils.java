/*
 * Small static helpers that show a short toast, either at the default place or at a given gravity
 * and offset, and a message dialog on an activity.
 */
package com.sytavel.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.sytavel.sdk.R;

public class ToastUtils {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The x and y offsets are passed to Toast.setGravity, which measures them in pixels from the
     * edge that gravity picks.
     */
    public static void showToast(Context context, String text, int gravity, int x, int y) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, x, y);
        toast.show();
    }

    /**
     * A dialog with the message and an OK button that closes it.
     */
    public static void showAlert(Activity activity, String text) {
        // The positive button has no listener, so tapping it only dismisses the dialog; the button
        // label comes from the SDK's own string resources.
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(R.string.ok, null).show();
    }
}
