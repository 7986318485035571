package app.login.ui;

import android.view.View;

public class KfDialogCloseListener implements View.OnClickListener {
    public final UserCenterView userCenterView;

    public KfDialogCloseListener(UserCenterView userCenterView) {
        this.userCenterView = userCenterView;
    }

    public void onClick(View view) {
        UserCenterView.closeView(userCenterView);
    }
}
