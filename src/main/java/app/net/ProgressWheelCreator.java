/*
 * Parcelable creator that rebuilds ProgressWheel.SavedState from a Parcel, passing null as the
 * constructor's second argument.
 */
package app.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.sytavel.sdk.utils.ProgressWheel;

public final class ProgressWheelCreator implements Parcelable.Creator {
    public ProgressWheel.SavedState createFromParcel(Parcel parcel) {
        return new ProgressWheel.SavedState(parcel, null);
    }

    public ProgressWheel.SavedState[] newArray(int size) {
        return new ProgressWheel.SavedState[size];
    }
}
