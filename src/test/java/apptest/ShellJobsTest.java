package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;

import app.user.UserManager;

import org.junit.Test;

import standin.server.SdkServer;

public class ShellJobsTest extends AppTestBase {

    @Test
    public void startShowsTheGamePageAndRegistersTheDevice() throws Exception {
        launch();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
                || android.os.Build.VERSION.SDK_INT >= 30);
        assertEquals(1035, UserManager.getInstance().getUserInfo().gameId);
        assertNotNull(UserManager.getInstance().getUserInfo().deviceId);
        assertTrue(SdkServer.devices.containsKey(UserManager.getInstance().getUserInfo().deviceId));
        assertTrue(shadowOf(game).getLastLoadedUrl().startsWith("http://game.example/game/index.php?ver=2.0.0&time="));
        assertEquals(View.INVISIBLE, game.getVisibility());
    }

    @Test
    public void loginPromptRegistersAndThePageHearsTheUid() throws Exception {
        launch();
        registerAndLogin();
        String uid = UserManager.getInstance().getUserInfo().userId;
        assertEquals("javascript:onLoginSuccess(" + uid + ")", pageHeard());
    }
}
