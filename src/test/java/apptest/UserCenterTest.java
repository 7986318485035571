/*
 * Robolectric tests for the in-game user center. Each test logs in a new account, opens the center
 * by tapping the float ball, sends prompts to the center's WebView as if from the portal page, and
 * checks stored preferences, server records, started intents and what the center or the game page
 * last heard. The center, portal and name fields are set by openCenter and read by the helpers, so
 * every test calls openCenter first, either directly or through chooseFile. The last test checks
 * that prompts run only when their origin is the https portal host.
 */
package apptest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AppCompatDelegate;

import app.login.ui.UserCenterView;
import app.net.PrefsHelper;
import app.payment.UiManager;
import app.user.UserManager;

import com.sytavel.sdk.R;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.model.HZUserAccount;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import standin.server.SdkServer;

public class UserCenterTest extends AppTestBase {
    /**
     * This is the single permission the file chooser must request and be answered with.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private UserCenterView center;
    private String portal;
    /**
     * The account name from registerAndLogin. It is the key for SdkServer.accounts and for
     * account().
     */
    private String name;

    private void openCenter() throws Exception {
        openCenter(null);
    }

    /** Logs in (the page then uploads its role, if given), then opens the user center by a tap on the float ball. */
    private void openCenter(String role) throws Exception {
        launch();
        name = registerAndLogin();
        if (role != null) {
            // The role is uploaded before the center opens, so the portal URL carries it.
            prompt("updateRoleInfoWith", role);
        }
        prompt("showFloatBall", "");
        // The center is opened by a tap on the ball rather than through openUserCenter.
        UiManager.getInstance().floatingView.performClick();
        settle();
        center = (UserCenterView) screen();
        portal = shadowOf(center.webView).getLastLoadedUrl();
    }

    private String center(String message, String value) throws Exception {
        return promptTo(center.webView, portal, message, value);
    }

    private String centerHeard() {
        return shadowOf(center.webView).getLastLoadedUrl();
    }

    private HZUserAccount account() {
        for (HZUserAccount a : UserManager.getInstance().getUserInfo().accouts) {
            if (a.getUserName().equals(name)) {
                return a;
            }
        }
        // A missing account fails the test instead of returning null.
        throw new AssertionError("no account " + name);
    }

    /** The next activity started, waiting up to ms of real time (for java.util.Timer tasks). */
    private Intent started(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        Intent intent;
        // Each pass settles the main looper, so work that a Timer thread posted gets run. The
        // method returns null if nothing has started by the deadline.
        while ((intent = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            settle();
        }
        return intent;
    }

    @Test
    public void floatBallOpensThePortalWithAccountAndRoleData() throws Exception {
        // Here roleId is 77, level 12 and vip 3. The portal's gameId is still 1035 and does not
        // depend on the sixth value of 900.
        openCenter("[77,\"Hero\",\"S1\",12,3,900]");
        assertTrue(portal, portal.startsWith("https://www.gameportal.example/portal/usercenter/index.html?gameId=1035&"));
        String uid = UserManager.getInstance().getUserInfo().userId;
        for (String part : new String[] {"userName=" + name, "roleId=77", "roleLevel=12", "vip=3", "userId=" + uid,
                "token=" + UserManager.getInstance().token, "theme=dark"}) {
            assertTrue(part + " in " + portal, portal.contains(part));
        }
        // The version comes back directly as the prompt's result.
        assertEquals("12", center("getSdkVersion", ""));
    }

    @Test
    public void changPasswordUpdatesTheAccountsPassword() throws Exception {
        openCenter();
        center("changPassword", "newSecret9");
        assertEquals("newSecret9", account().getUserPassword());
        // The new password must reach both the in-memory account and the stored accounts JSON.
        assertTrue(PrefsHelper.instance.getString("sytavel_sdk_accounts", "").contains("\"userPassword\":\"newSecret9\""));
    }

    @Test
    public void closeShowsTheGameAndSwitchAccountTellsThePage() throws Exception {
        openCenter();
        center("close", "");
        assertNull(screen());
        // The center is reopened through the SDK, because close removed the screen.
        SytavelSDK.getInstance().openUserCenter();
        settle();
        center = (UserCenterView) screen();
        center("switchAccount", "");
        assertNull(screen());
        // switchAccount closes the center and notifies the game page, not the center.
        assertEquals("javascript:onSwitchAccount()", pageHeard());
    }

    @Test
    public void giftTaskRateViewFallsBackToTheStoreLink() throws Exception {
        openCenter();
        // The prompt answers success at once, and the store link opens later.
        assertEquals("success", center("giftTaskRateView", "market://details?id=game"));
        // The review stand-in's flow ends at once, so after 800 ms (a real Timer) the store link opens.
        Intent store = started(3000);
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=game"), store.getData());
    }

    @Test
    public void goShareTaskStartsTheShareChooserAndFinishesTheTask() throws Exception {
        openCenter();
        // A share object without fields fails at once. A complete one returns an empty string.
        assertEquals("fail", center("goShareTask", "{}"));
        assertEquals("", center("goShareTask", "{\"name\":\"King\",\"icon\":\"i.png\",\"text\":\"Play with me\",\"url\":\"https://game.example/s\"}"));
        // The chooser is started from the application, not from the activity.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://game.example/s"));
        assertEquals("javascript:finishTask()", centerHeard());
    }

    @Test
    public void openUrlOpensTheLinkOutsideTheApp() throws Exception {
        openCenter();
        center("openUrl", "https://help.example/faq");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://help.example/faq"), intent.getData());
    }

    @Test
    public void bindFacebookAndGoogleTieTheSocialTokensToTheAccount() throws Exception {
        openCenter();
        assertEquals("bindfb", center("bindfb", ""));
        // This uses the same request code as the activity result below.
        assertNotNull(startedForResult(64206));
        activity.onActivityResult(64206, Activity.RESULT_OK, new Intent().putExtra("id", "fb1")
                .putExtra("name", "Fan").putExtra("email", "f@x.example").putExtra("token_for_business", "fbT"));
        settle();
        // The server keeps token_for_business as the Facebook token.
        assertEquals("fbT", SdkServer.accounts.get(name).fbToken);
        assertEquals("javascript:refresh()", centerHeard());

        assertEquals("bindgoogle", center("bindgoogle", ""));
        assertNotNull(startedForResult(9001));
        activity.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("id", "g1")
                .putExtra("displayName", "Gee").putExtra("idToken", "gT"));
        settle();
        // For Google, the server keeps the id g1 as the token, not the idToken gT.
        assertEquals("g1", SdkServer.accounts.get(name).googleToken);
        assertEquals("javascript:refresh()", centerHeard());
    }

    @Test
    public void relieveBindsClearTheStoredSocialFields() throws Exception {
        openCenter();
        // The social fields are set directly on the in-memory account, so the relieve prompts have
        // values to clear.
        HZUserAccount account = account();
        account.setFbName("Fan");
        account.setFbToken("FB_TOKEN_9");
        account.setGoogleName("Gee");
        account.setGoogleToken("G_TOKEN_9");
        center("relieveBindfb", "");
        center("relieveBindgoogle", "");
        account = account();
        // An empty concatenation shows all four fields are empty strings. A null would have added
        // the text "null".
        assertEquals("", account.getFbName() + account.getFbToken() + account.getGoogleName() + account.getGoogleToken());
        String stored = PrefsHelper.instance.getString("sytavel_sdk_accounts", "");
        // The account stays in storage, but neither token does.
        assertTrue(stored, stored.contains(name) && !stored.contains("TOKEN_9"));
    }

    @Test
    public void updateLangAndUpdateThemeStoreTheChoice() throws Exception {
        openCenter();
        center("updateLang", "zh_TW");
        assertEquals("zh_TW", PrefsHelper.instance.getString("sytavel_sdk_local", ""));
        assertEquals("zh_TW", SytavelSDK.getInstance().getAppLanguage());
        center("updateTheme", "light");
        assertEquals("light", PrefsHelper.instance.getString("sytavel_sdk_theme", ""));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // A theme change shows the settip2 message rather than the restart title used by
        // setAppTheme.
        assertEquals(activity.getString(R.string.settip2), shadowOf(dialog()).getMessage().toString());
    }

    private Intent startedForResult(int requestCode) {
        ShadowActivity.IntentForResult next;
        // The queue is drained, and non-matching entries are discarded along the way. Calling this
        // again will not see intents drained earlier, and it returns null when none match.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (next.requestCode == requestCode) {
                return next.intent;
            }
        }
        return null;
    }

    /** Opens the page's file input; returns what its callback got. */
    private List<Uri[]> chooseFile(int permissionResult) throws Exception {
        openCenter();
        List<Uri[]> got = new ArrayList<>();
        // got::add records every value the callback receives, null included.
        shadowOf(center.webView).getWebChromeClient().onShowFileChooser(center.webView, got::add, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            // The shadow permission is granted before the result arrives, so a later permission
            // check by the center passes.
            shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        }
        activity.onRequestPermissionsResult(101, STORAGE, new int[] {permissionResult});
        settle();
        return got;
    }

    @Test
    public void fileChooserAsksPermissionThenGivesThePickedImage() throws Exception {
        List<Uri[]> got = chooseFile(PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_CHOOSER, startedForResult(10000).getAction());
        // The callback has not been called while the picker is still open.
        assertTrue(got.isEmpty());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        activity.onActivityResult(10000, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, got.get(0));
    }

    @Test
    public void fileChooserWithoutPermissionToastsAndGivesNothing() throws Exception {
        List<Uri[]> got = chooseFile(PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.photo_fail_tips), lastToast());
        // A denial calls the callback once, with null, and no picker starts.
        assertEquals(1, got.size());
        assertNull(got.get(0));
        assertNull(startedForResult(10000));
    }

    @Test
    public void promptsFromOutsideThePortalRunNothing() throws Exception {
        openCenter();
        // The origins tried are plain http, another host, a subdomain, the portal host as a prefix
        // of another domain, and no URL at all.
        for (String url : new String[] {"http://www.gameportal.example/portal/usercenter/index.html",
                "https://evil.example/portal/usercenter/index.html", "https://sub.www.gameportal.example/x",
                "https://www.gameportal.example.evil.example/", null}) {
            assertEquals(url, "", promptTo(center.webView, url, "getSdkVersion", ""));
            assertEquals(url, "", promptTo(center.webView, url, "close", ""));
            // The close prompt from these origins must leave the center on screen.
            assertTrue(url, screen() == center);
        }
        // The scheme and host are matched without regard to case.
        assertEquals("12", promptTo(center.webView, "HTTPS://WWW.GAMEPORTAL.EXAMPLE/x", "getSdkVersion", ""));
    }
}
