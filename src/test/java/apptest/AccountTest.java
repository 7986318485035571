/*
 * Robolectric tests that run the SDK's account flows end to end: the game page opens them through
 * prompt calls, the tests tap the SDK screens, and then they check what the page heard, which
 * toasts appeared, what the test server recorded and what was written to shared preferences. The
 * helpers shape the setup around each test. savedAccounts puts accounts in place before launch, as
 * an earlier session would have left them. cutOff makes selected URLs unreachable, and reconnect
 * restores the normal proxy selector after every test. stored reads the saved account JSON back.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.login.ui.AutoLoginView;
import app.login.ui.LoginView;
import app.login.ui.RegisterView;
import app.login.ui.UserCenterView;
import app.login.ui.WebPageView;
import app.net.PrefsHelper;
import app.net.SdkUtils;
import app.payment.LoginManager;
import app.payment.UiManager;
import app.user.UserManager;

import com.android.billingclient.api.BillingClient;
import com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.R;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.model.HZUserAccount;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.server.SdkServer;

public class AccountTest extends AppTestBase {
    /**
     * Holds the default selector saved by cutOff; reconnect puts it back after each test so that a
     * cut-off never carries into the next test.
     */
    private ProxySelector normal;

    @After
    public void reconnect() {
        // Stays null in tests that never call cutOff, and then there is nothing to restore.
        if (normal != null) {
            ProxySelector.setDefault(normal);
        }
    }

    /** Requests whose URL contains part get no reply, as with no network (through a closed proxy port). */
    private void cutOff(String part) {
        normal = ProxySelector.getDefault();
        // This selector always answers with a proxy on local port 9, so any request sent through
        // it fails to connect.
        ProxySelector dead = ProxySelector.of(new InetSocketAddress("127.0.0.1", 9));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // The match is a plain substring test on the whole URI; "/api/login" cuts off any
                // URL that contains it, while every other URL goes through the saved default
                // selector.
                return (uri.toString().contains(part) ? dead : normal).select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }

    /** Accounts kept by an earlier session, as the SDK stores them. */
    private void savedAccounts(String json) {
        // Written with commit, which is synchronous, so the JSON is already stored when the launch
        // that follows reads the same preferences file.
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefsHelper.PREFS_NAME, 0).edit()
                .putString("sytavel_sdk_accounts", json).commit();
    }

    private String stored() {
        // Goes through PrefsHelper.prefs, so it works only after launch; it gives an empty string
        // when no accounts are stored.
        return PrefsHelper.prefs.getString("sytavel_sdk_accounts", "");
    }

    private static int pictures() {
        // listFiles returns null when the directory is missing or cannot be listed, and that
        // counts as zero pictures.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? 0 : files.length;
    }

    private String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    private View lastChild(String idName) {
        // With a null id the current SDK screen itself is used, so the last child is whatever the
        // screen added last, such as a web page opened over it.
        ViewGroup group = idName == null ? screen() : (ViewGroup) view(idName);
        return group.getChildAt(group.getChildCount() - 1);
    }

    /** The page's login with saved accounts: the auto-login screen, tapped to switch to the login screen. */
    private void toLoginScreen() throws Exception {
        // With saved accounts the login prompt opens the auto-login screen, and tapping its login
        // button leaves for the login screen.
        prompt("login", "");
        tap("btn_login");
        assertTrue(screen() instanceof LoginView);
    }

    @Test
    public void loginPromptOpensTheSdkAndThePageHearsAFailure() throws Exception {
        // No accounts are saved, so the prompt opens the register screen; the first tap moves to
        // the login screen and the second sends the credentials, which the server rejects with
        // code -3.
        launch();
        prompt("login", "");
        assertTrue(screen() instanceof RegisterView);
        tap("btn_login");
        type("et_username", "nobody1");
        type("et_password", "secret1");
        tap("btn_login");
        assertEquals("javascript:onLoginFail(-3, \"wrong username or password\")", pageHeard());
        assertEquals("wrong username or password", lastToast());
        assertTrue(screen() instanceof LoginView);
    }

    @Test
    public void registerScreenSavesTheAccountAndItsPictureThenLogsIn() throws Exception {
        launch();
        prompt("login", "");
        String name = text("et_username");
        // The generated name is 12 characters: ten digits between two lowercase letters or digits,
        // for example "a1234567890b"; the password is 10 characters long.
        assertTrue(name.matches("[a-z0-9]\\d{10}[a-z0-9]") && text("et_password").length() == 10);
        tap("privateText");
        assertTrue(((WebPageView) lastChild(null)).url.startsWith("http://www.gameportal.example/portal/privacy/index.html?lang="));
        int pictures = pictures();
        // The privacy box is not ticked yet, so registering is refused with a toast and the server
        // gets no account.
        tap("btn_register");
        assertEquals(activity.getString(R.string.agree_protocol), lastToast());
        assertTrue(SdkServer.accounts.isEmpty());

        tap("private_checkBox");
        tap("btn_register");
        assertTrue(SdkServer.accounts.containsKey(name));
        assertTrue(stored().contains("\"userName\":\"" + name + "\""));
        // After registration a permission tip dialog appears; its positive button asks for storage
        // permission with request code 101.
        assertEquals(activity.getString(R.string.permissions_tips), shadowOf(dialog()).getMessage());
        tapDialog(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", asked.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // Asserted false after only the storage permission was granted, while READ_PHONE_STATE was
        // never granted.
        assertFalse(SdkUtils.checkPermissions(activity, asked.requestedPermissions[0], "android.permission.READ_PHONE_STATE"));
        // Delivering the grant result is what saves one new picture into the public Pictures
        // directory, and the login result then reaches the page.
        activity.onRequestPermissionsResult(101, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(pictures + 1, pictures());
        waitMs(1000);
        assertEquals("javascript:onLoginSuccess(" + SdkServer.accounts.get(name).uid + ")", pageHeard());
    }

    @Test
    public void registerRefusesBadNamesAndPasswordsWithTheirToasts() throws Exception {
        launch();
        prompt("login", "");
        tap("private_checkBox");
        // Each case holds a name, a password and the expected tip: a 5-character name, a
        // 21-character name, a name with an underscore, and a 5-character password, which gets the
        // same tip as the short name.
        String[][] cases = {{"abc12", "secret123", "username_check_tip1"}, {"abcdefghij0123456789x", "secret123", "username_check_tip2"},
                {"abc_def1", "secret123", "username_check_tip3"}, {"abcdef", "12345", "username_check_tip1"}};
        for (String[] c : cases) {
            type("et_username", c[0]);
            type("et_password", c[1]);
            tap("btn_register");
            int tip = activity.getResources().getIdentifier(c[2], "string", activity.getPackageName());
            // The assertion message "name/password" tells which case failed.
            assertEquals(c[0] + "/" + c[1], activity.getString(tip), lastToast());
        }
        assertTrue(SdkServer.accounts.isEmpty());
        // The name field still holds "abcdef" from the last case, and a 20-character password is
        // accepted.
        type("et_password", "abcdefghij0123456789");
        tap("btn_register");
        assertTrue(SdkServer.accounts.containsKey("abcdef"));
    }

    @Test
    public void loginScreenLogsInWithTheSavedAccount() throws Exception {
        launch();
        String name = registerAndLogin();
        String password = SdkServer.accounts.get(name).password;
        toLoginScreen();
        assertEquals(name, text("et_username"));
        assertEquals(password, text("et_password"));
        // Each login issues a server token, so the size of the token map counts logins.
        int logins = SdkServer.tokens.size();
        waitMs(3000); // the tap stopped the auto-login
        assertEquals(logins, SdkServer.tokens.size());
        tap("btn_login");
        assertEquals(logins + 1, SdkServer.tokens.size());
        assertEquals("javascript:onLoginSuccess(" + SdkServer.accounts.get(name).uid + ")", pageHeard());
        // A null current screen means the SDK UI closed after the login.
        assertNull(screen());
    }

    @Test
    public void loginScreenControlsListFillDeleteAddForgetAndSignInButtons() throws Exception {
        // Two saved accounts; the time values decide the order, so newer01 (200) comes before
        // older01 (100).
        savedAccounts("[{\"userName\":\"older01\",\"userPassword\":\"pw-old\",\"time\":100},"
                + "{\"userName\":\"newer01\",\"userPassword\":\"pw-new\",\"time\":200}]");
        launch();
        toLoginScreen();
        LoginView login = (LoginView) screen();
        assertTrue(login.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The show button toggles between masked and plain password text on each tap.
        tap("btn_show");
        assertFalse(login.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap("btn_show");
        assertTrue(login.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);

        assertEquals(View.INVISIBLE, view("account_list").getVisibility());
        tap("btn_aclist");
        assertEquals(View.VISIBLE, view("account_list").getVisibility());
        ViewGroup rows = (ViewGroup) view("ll_account_list");
        assertEquals(3, rows.getChildCount()); // two accounts and the "add" row
        // The rows are listed newest first, so index 1 is older01; picking it fills both fields
        // and hides the list.
        rows.getChildAt(1).performClick();
        assertEquals("older01", text("et_username"));
        assertEquals("pw-old", text("et_password"));
        assertEquals(View.INVISIBLE, view("account_list").getVisibility());

        // The row's delete icon removes both the row and that account's entry in the stored JSON.
        rows.getChildAt(1).findViewById(R.id.sytavel_iv_account_delete).performClick();
        assertEquals(2, rows.getChildCount());
        assertFalse(stored().contains("older01"));
        assertTrue(stored().contains("newer01"));

        // By default only Google sign-in is offered; a later test opens the Facebook button with
        // loginWithAllModel.
        assertEquals(View.VISIBLE, view("google_btn").getVisibility());
        assertEquals(View.GONE, view("fb_btn").getVisibility());
        tap("btn_forget");
        assertTrue(((WebPageView) lastChild(null)).url.startsWith("https://www.gameportal.example/portal/usercenter/findpassword.html?lang="));

        // The last row of the list is the "add" row, and it leads to the register screen.
        lastChild("ll_account_list").performClick();
        settle();
        assertTrue(screen() instanceof RegisterView);
    }

    @Test
    public void loginRepliesEmptyFieldNoReplyAndAlertPrefixes() throws Exception {
        launch();
        prompt("login", "");
        // The first tap moves from the register screen to the login screen, and the empty name is
        // then refused with a toast.
        tap("btn_login");
        type("et_username", "");
        tap("btn_login");
        assertEquals(activity.getString(R.string.length_empty), lastToast());

        // With the login endpoint unreachable, the page hears code -2 and the screen stays on
        // login.
        cutOff("/api/login");
        type("et_username", "nobody1");
        type("et_password", "secret1");
        tap("btn_login");
        assertEquals("javascript:onLoginFail(-2, \"网络链接失败\")", pageHeard());
        assertEquals(activity.getString(R.string.network_fail), lastToast());
        assertTrue(screen() instanceof LoginView);

        // Each pair holds a server msg and the dialog text expected, if any: a "100:" prefix shows
        // the text after it, a "#{" prefix shows the rest, and a plain message gives no dialog.
        String[][] replies = {{"100:Welcome back", "Welcome back"}, {"#{Hello", "Hello"}, {"login success", null}};
        for (String[] r : replies) {
            // Clearing the shadow makes sure that a dialog from an earlier round is not read as
            // this round's.
            ShadowAlertDialog.reset();
            JSONObject reply = new JSONObject().put("code", 0).put("uid", 7).put("token", "t").put("username", "ann001")
                    .put("msg", r[0]);
            // The reply is given straight to the response handler with a password and nulls for
            // the other arguments, with no network call involved.
            LoginManager.getInstance().handleLoginResponse(activity, reply, "pw", null, null, null, null);
            settle();
            assertEquals("javascript:onLoginSuccess(7)", pageHeard());
            assertEquals(r[1], dialog() == null ? null : shadowOf(dialog()).getMessage().toString());
        }
    }

    @Test
    public void autoLoginScreenLogsInTheNewestAccountAfterThreeSeconds() throws Exception {
        launch();
        String name = registerAndLogin();
        // Logout clears the user id, so the next login prompt finds the saved account and opens
        // the auto-login screen.
        prompt("logout", "");
        assertNull(UserManager.getInstance().getUserInfo().userId);
        prompt("login", "");
        assertTrue(screen() instanceof AutoLoginView);
        assertEquals(name, text("text_username"));
        waitMs(2500); // the screen's frames took some of the 3 s already
        assertNull(UserManager.getInstance().getUserInfo().userId);
        // At a total of 3000 ms the auto-login fires and sets the user id to the account's uid.
        waitMs(500);
        assertEquals(String.valueOf(SdkServer.accounts.get(name).uid), UserManager.getInstance().getUserInfo().userId);
        assertEquals("javascript:onLoginSuccess(" + SdkServer.accounts.get(name).uid + ")", pageHeard());
    }

    @Test
    public void facebookAndGoogleLoginSaveTheAccountWithItsType() throws Exception {
        launch();
        prompt("login", "");
        tap("btn_login");
        // The Google button starts the sign-in intent; its result comes back under request code
        // 9001, and the server account is named "gp@" plus the display name.
        tap("google_btn");
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.stub.SIGN_IN", signIn.getAction());
        activity.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("id", "g-42")
                .putExtra("displayName", "Ann").putExtra("idToken", "it-1"));
        settle();
        assertEquals("g-42", SdkServer.accounts.get("gp@Ann").googleToken);
        assertEquals("javascript:onLoginSuccess(" + SdkServer.accounts.get("gp@Ann").uid + ")", pageHeard());
        // The account just used is first in the user's account list, and its type is taken from
        // its token.
        assertEquals("google", UserManager.getInstance().getUserInfo().accouts.get(0).getAccountType());
        assertTrue(stored().contains("\"googleToken\":\"g-42\",\"googleName\":\"Ann\""));

        SytavelSDK.getInstance().loginWithAllModel(activity); // offers Facebook too
        settle();
        tap("btn_login");
        assertEquals(View.VISIBLE, view("fb_btn").getVisibility());
        // Facebook's result comes back under request code 64206; the account is named "fb@" plus
        // the name, and token_for_business becomes its fbToken.
        tap("fb_btn");
        ShadowActivity.IntentForResult fb = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(64206, fb.requestCode);
        activity.onActivityResult(64206, Activity.RESULT_OK, new Intent().putExtra("id", "f-7").putExtra("name", "Bo")
                .putExtra("email", "bo@example.com").putExtra("token_for_business", "tfb-7"));
        settle();
        assertEquals("tfb-7", SdkServer.accounts.get("fb@Bo").fbToken);
        assertEquals("javascript:onLoginSuccess(" + SdkServer.accounts.get("fb@Bo").uid + ")", pageHeard());
        assertEquals("fb", UserManager.getInstance().getUserInfo().accouts.get(0).getAccountType());
        assertTrue(stored().contains("\"fbToken\":\"tfb-7\",\"fbName\":\"Bo\""));
    }

    @Test
    public void loginSuccessToastsLogsAndSendsHeldPurchasesForVerificationAgain() throws Exception {
        launch();
        registerAndLogin();
        assertEquals(activity.getString(R.string.login_success), lastToast());
        // A successful login is logged as an analytics event and shows a toast.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("logEvent hz_login_success")));

        prompt("initPayments", "[[\"gem.60\"]]");
        // paidForTests lets the store purchase succeed, but the verification request is cut off,
        // so the page hears -401 and the server records no token.
        BillingClient.paidForTests = true;
        cutOff("/api/google"); // the purchase's first verification gets no reply
        prompt("payOrder", "[1001,\"s1\",\"Ann\",1,60,\"out-1\",\"gem.60\"]");
        assertEquals("javascript:onPayFail(-401, \"订单验证失败\")", pageHeard());
        assertTrue(SdkServer.purchaseTokens.isEmpty());

        // Once the network is back, logging out and in again runs the auto-login, and within the
        // 3000 ms it re-verifies the purchase the store still holds.
        ProxySelector.setDefault(normal);
        prompt("logout", "");
        prompt("login", "");
        waitMs(3000);
        assertEquals(1, SdkServer.purchaseTokens.size());
        assertEquals("javascript:onPaySuccess(\"gem.60\")", pageHeard());
    }

    @Test
    public void floatBallShownAfterLoginOpensTheUserCenter() throws Exception {
        launch();
        registerAndLogin();
        prompt("showFloatBall", "");
        // The float ball is attached only after a login, and tapping it opens the user center
        // screen.
        assertTrue(UiManager.getInstance().floatingView.attached);
        UiManager.getInstance().floatingView.performClick();
        settle();
        assertTrue(screen() instanceof UserCenterView);
    }

    @Test
    public void savedAccountsAreTypedByTokensOrPrefixAndListedNewestFirst() throws Exception {
        // Listed by time descending: gp@Ann 400 is google, fb@Bo 300 is fb, newer01 200 and
        // older01 100 are sytavel, and both01 50 holds both tokens and comes out as fb.
        savedAccounts("[{\"userName\":\"older01\",\"userPassword\":\"pw-old\",\"time\":100},"
                + "{\"userName\":\"fb@Bo\",\"userPassword\":\"\",\"time\":300},"
                + "{\"userName\":\"newer01\",\"userPassword\":\"pw-new\",\"time\":200},"
                + "{\"userName\":\"both01\",\"fbName\":\"B\",\"fbToken\":\"f\",\"googleName\":\"B\",\"googleToken\":\"g\",\"time\":50},"
                + "{\"userName\":\"gp@Ann\",\"userPassword\":\"\",\"time\":400}]");
        launch();
        List<HZUserAccount> accounts = UserManager.getInstance().getUserInfo().accouts;
        String[] types = {"google", "fb", "sytavel", "sytavel", "fb"};
        for (int i = 0; i < types.length; i++) {
            assertEquals(accounts.get(i).getUserName(), types[i], accounts.get(i).getAccountType());
        }
        // A new String object shows that the type is compared by value; the two sytavel accounts
        // match.
        assertEquals(2, UserManager.getInstance().getUserInfo().getAccoutByType(new String("sytavel")).size());
        prompt("login", "");
        // The auto-login screen shows the newest account of any type, while the login screen lists
        // only the two sytavel accounts and the "add" row, newest first.
        assertEquals("gp@Ann", text("text_username")); // the newest of all
        tap("btn_login");
        assertEquals("newer01", text("et_username"));
        ViewGroup rows = (ViewGroup) view("ll_account_list");
        assertEquals(3, rows.getChildCount());
        assertEquals("newer01", ((TextView) rows.getChildAt(0).findViewById(R.id.sytavel_tv_account_name)).getText().toString());
        assertEquals("older01", ((TextView) rows.getChildAt(1).findViewById(R.id.sytavel_tv_account_name)).getText().toString());
    }
}
