/*
 * Closes the user center when its close control is tapped, by passing the held view to
 * UserCenterView's static closeView.
 */
package app.login.ui;

import android.view.View;

public class UserCenterCloseListener implements View.OnClickListener {
    public final UserCenterView userCenterView;

    public UserCenterCloseListener(UserCenterView userCenterView) {
        this.userCenterView = userCenterView;
    }

    public void onClick(View view) {
        UserCenterView.closeView(userCenterView);
    }
}
