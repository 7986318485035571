/*
 * Robolectric tests that drive the game shell activity from start to teardown. Each test launches
 * it through the base class, speaks to the game WebView through JavaScript prompts, and then
 * checks what the SDK server recorded, which URL the page or user center last loaded, which
 * intents started and which dialogs or toasts appeared. The center and portal fields are filled
 * only by openCenter, so any promptTo(center.webView, portal, ...) call must come after it.
 * Several tests sleep in real time, because the code under test measures wall-clock gaps such as
 * the role-update window and the time spent away from the app.
 */
package apptest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.appcompat.app.AppCompatDelegate;

import app.login.ui.UserCenterView;
import app.net.PrefsHelper;
import app.payment.UiManager;
import app.user.UserManager;

import com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.R;
import com.facebook.login.LoginManager;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.SytavelSDKActivity;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.LogUtils;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.server.SdkServer;

public class ShellTest extends AppTestBase {
    /**
     * Set by openCenter. The time-away checks read this view's WebView, and promptTo calls send
     * prompts to it.
     */
    private UserCenterView center;
    /**
     * The first URL the user center loaded. It is passed to promptTo as the page origin so that
     * prompts count as coming from the portal, and it is searched for role query parameters.
     */
    private String portal;

    @Test
    public void startShowsTheGamePageAndRegistersTheDevice() throws Exception {
        launch();
        // From SDK level 30 on, the condition holds whatever the flags are, so the fullscreen flag
        // is required only on older levels.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
                || android.os.Build.VERSION.SDK_INT >= 30);
        assertEquals(1035, UserManager.getInstance().getUserInfo().gameId);
        assertNotNull(UserManager.getInstance().getUserInfo().deviceId);
        assertTrue(SdkServer.devices.containsKey(UserManager.getInstance().getUserInfo().deviceId));
        // Only the prefix is fixed, because the time parameter changes with every launch.
        assertTrue(shadowOf(game).getLastLoadedUrl().startsWith("http://game.example/game/index.php?ver=2.0.0&time="));
        // The page stays invisible, with the loading dialog showing, until it sends showWebview.
        assertEquals(View.INVISIBLE, game.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void startWithAnEmptyStoredDeviceIdFileMakesANewId() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A zero-length file at the stored device-id path must not be taken as the id, so the
        // launch has to generate a new one.
        Files.write(new File(Environment.getExternalStorageDirectory(), ".handzonesdk.tobindevid.conf").toPath(), new byte[0]);
        launch();
        String id = UserManager.getInstance().getUserInfo().deviceId;
        // Parsing with UUID.fromString and printing it again proves the id is a canonical UUID
        // string. A malformed id would throw, and a non-canonical one would print differently.
        assertEquals(id, java.util.UUID.fromString(id).toString());
        assertTrue(SdkServer.devices.containsKey(id));
    }

    @Test
    public void loginPromptRegistersAndThePageHearsTheUid() throws Exception {
        launch();
        registerAndLogin();
        String uid = UserManager.getInstance().getUserInfo().userId;
        // The uid goes into the call as a bare number, without quotes.
        assertEquals("javascript:onLoginSuccess(" + uid + ")", pageHeard());
    }

    @Test
    public void showWebviewHidesTheLoadingAndReloadWebviewBringsItBack() throws Exception {
        launch();
        // The dialog is captured before the prompts because the test expects reloadWebview to show
        // this same dialog object again.
        Dialog hud = ShadowDialog.getLatestDialog();
        View loading = activity.findViewById(R.id.loading_frame);
        prompt("showWebview", "");
        assertFalse(hud.isShowing());
        assertEquals(View.INVISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, game.getVisibility());
        prompt("reloadWebview", "");
        assertTrue(hud.isShowing());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.INVISIBLE, game.getVisibility());
        // reloadWebview triggers exactly one WebView reload.
        assertEquals(1, shadowOf(game).getReloadInvocations());
    }

    @Test
    public void openUrlPromptOpensTheUrlOutsideTheApp() throws Exception {
        launch();
        // The value is a JSON array whose first element is the URL. The query string has to reach
        // the intent unchanged.
        prompt("openUrl", "[\"https://news.example/a?b=1\"]");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://news.example/a?b=1", intent.getDataString());
    }

    @Test
    public void initWebviewDataServesMatchingRequestsFromAssets() throws Exception {
        launch();
        prompt("initWebviewData", "[[\"http://game.example/game/\"],[\"game/\"],[\"nocache=\"]]");
        WebResourceResponse response = intercept("http://game.example/game/main.js?v=7");
        assertEquals("application/x-javascript", response.getMimeType());
        byte[] asset = Files.readAllBytes(new File("src/main/assets/game/main.js").toPath());
        assertArrayEquals(asset, response.getData().readAllBytes());
    }

    @Test
    public void excludedAndUnmatchedRequestsGoToTheNet() throws Exception {
        launch();
        // Before initWebviewData no mapping exists, so even a matching URL returns null and goes
        // to the network.
        assertNull(intercept("http://game.example/game/main.js"));
        prompt("initWebviewData", "[[\"http://game.example/game/\"],[\"game/\"],[\"nocache=\"]]");
        // This URL contains the excluded substring nocache=, so it is not served from assets.
        assertNull(intercept("http://game.example/game/main.js?nocache=1"));
        // A different host does not match the registered prefix.
        assertNull(intercept("http://cdn.example/main.js"));
    }

    @Test
    public void floatBallShowsAndHidesOnPromptsAndLogoutTakesItOff() throws Exception {
        launch();
        registerAndLogin();
        prompt("showFloatBall", "");
        View ball = UiManager.getInstance().floatingView;
        assertTrue(ball.isAttachedToWindow());
        prompt("hideFloatBall", "");
        assertFalse(ball.isAttachedToWindow());
        prompt("showFloatBall", "");
        // The field is read again so that the check covers whichever view the second showFloatBall
        // attached.
        ball = UiManager.getInstance().floatingView;
        assertTrue(ball.isAttachedToWindow());
        // logout detaches the ball and clears both the stored token and the SDK's user id.
        prompt("logout", "");
        assertFalse(ball.isAttachedToWindow());
        assertNull(UserManager.getInstance().token);
        assertNull(SytavelSDK.getInstance().getUserID());
    }

    @Test
    public void roleUpdatePromptPostsTheRoleAndTheUserCenterUsesIt() throws Exception {
        launch();
        registerAndLogin();
        // The array order is roleId, name, server, level, vip and a sixth value. The posted gameId
        // is 1035, taken from the user info and not from that sixth value of 1.
        prompt("updateRoleInfoWith", "[7001,\"Hero\",\"S3\",30,5,1]");
        assertEquals(1, SdkServer.roles.size());
        // pick keeps only the listed keys, in the listed order, so extra fields or a different key
        // order in the posted JSON do not affect the comparison.
        assertEquals("{\"roleId\":7001,\"server\":\"S3\",\"rolename\":\"Hero\",\"level\":30,\"vip\":5,\"gameId\":1035}",
                pick(SdkServer.roles.get(0).toString(), "roleId", "server", "rolename", "level", "vip", "gameId"));
        openCenter();
        assertTrue(portal, portal.contains("&server=S3&roleId=7001&rolename=Hero&vip=5&"));
        assertTrue(portal, portal.contains("&roleLevel=30&"));
    }

    @Test
    public void roleUpdatesWithin500msAreDropped() throws Exception {
        launch();
        registerAndLogin();
        // Captured before the first update, so the sleep below is measured from a moment no later
        // than that update.
        long first = System.currentTimeMillis();
        // quickPrompt does not settle, so both updates arrive within a few milliseconds and only
        // the first is posted.
        quickPrompt("updateRoleInfoWith", "[7001,\"Hero\",\"S3\",30,5,1]");
        quickPrompt("updateRoleInfoWith", "[7002,\"Other\",\"S4\",31,6,1]");
        settle();
        assertEquals(1, SdkServer.roles.size());
        openCenter();
        assertTrue(portal, portal.contains("&roleId=7001&"));
        // This sleeps until 520 ms after first, just past the window, so the next update is
        // accepted. Math.max keeps the value non-negative, because Thread.sleep throws on a
        // negative argument.
        Thread.sleep(Math.max(0, first + 520 - System.currentTimeMillis()));
        prompt("updateRoleInfoWith", "[7002,\"Other\",\"S4\",31,6,1]");
        assertEquals(2, SdkServer.roles.size());
        // The server list keeps arrival order, so the accepted second update is at index 1.
        assertEquals(7002, SdkServer.roles.get(1).get("roleId").getAsLong());
    }

    @Test
    public void closingTheActivityReleasesTheWebView() throws Exception {
        launch();
        controller.pause().stop().destroy();
        assertTrue(shadowOf(game).wasDestroyCalled());
        // The WebView must be detached from its parent as well as destroyed.
        assertNull(game.getParent());
    }

    @Test
    public void setAppLanguageSwitchesTheSdkStringsAndTheNextStartKeepsIt() throws Exception {
        launch();
        SytavelSDK.getInstance().setAppLanguage(activity, "zh_CN");
        // Settling lets the stored preference be written before it is read. The later
        // setAppLanguage calls change the strings without a settle.
        settle();
        assertEquals("zh_CN", PrefsHelper.instance.getString("sytavel_sdk_local", null));
        assertEquals("zh_CN", SytavelSDK.getInstance().getAppLanguage());
        assertEquals("用户中心", activity.getString(R.string.user_center));
        SytavelSDK.getInstance().setAppLanguage(activity, "zh_TW");
        assertEquals("用戶中心", activity.getString(R.string.user_center));
        SytavelSDK.getInstance().setAppLanguage(activity, "en_US");
        assertEquals("User center", activity.getString(R.string.user_center));
        SytavelSDK.getInstance().setAppLanguage(activity, "zh_TW");
        controller.pause().stop().destroy();
        // A new process starts with the system's (English) resources.
        Locale.setDefault(Locale.US);
        // Both the default locale and the app resources are reset, so the English check below
        // proves the baseline rather than a leftover of the SDK's switch.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(Locale.US);
        res.updateConfiguration(config, res.getDisplayMetrics());
        assertEquals("User center", RuntimeEnvironment.getApplication().getString(R.string.user_center));
        launch();
        // The relaunch applies the stored zh_TW over the English system resources.
        assertEquals("用戶中心", activity.getString(R.string.user_center));
        assertEquals("zh_TW", SytavelSDK.getInstance().getAppLanguage());
    }

    @Test
    public void setAppThemeSwitchesNightModeOffersARestartAndTheNextStartKeepsIt() throws Exception {
        launch();
        SytavelSDK.getInstance().setAppTheme(activity, "light", true);
        settle();
        assertEquals("light", PrefsHelper.instance.getString("sytavel_sdk_theme", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(activity.getString(R.string.settip), shadowOf(dialog()).getTitle());
        // Tapping the positive button of the restart dialog recreates the activity, which the next
        // line checks by instance identity.
        tapDialog(AlertDialog.BUTTON_POSITIVE);
        assertNotSame(activity, controller.get());
        // Only the night bits of uiMode are compared.
        assertEquals(Configuration.UI_MODE_NIGHT_NO,
                controller.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The next start: a new process creates the application, then the activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // Calling onCreate on the application again stands for a new process. The stored light
        // theme must set MODE_NIGHT_NO before any activity exists.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        launch();
        assertEquals("light", SytavelSDK.getInstance().getAppTheme());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void languageFollowsTheSystemUntilSetAndThemeFallsBackToDarkOrLight() throws Exception {
        // An empty stored theme falls back to dark, which is MODE_NIGHT_YES.
        PrefsHelper.instance.putString("sytavel_sdk_theme", "");
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        launch();
        // With no language stored, the SDK follows the system's zh-rTW qualifier.
        assertEquals("zh_TW", SytavelSDK.getInstance().getAppLanguage());
        assertEquals("用戶中心", activity.getString(R.string.user_center));
        assertEquals("dark", SytavelSDK.getInstance().getAppTheme());
        controller.pause().stop().destroy();
        // An unknown stored language: the activity shows English, and the SDK's language follows it.
        PrefsHelper.instance.putString("sytavel_sdk_local", "fr_FR");
        // An unknown theme falls back to light, which is MODE_NIGHT_NO.
        PrefsHelper.instance.putString("sytavel_sdk_theme", "blue");
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        launch();
        assertEquals("User center", activity.getString(R.string.user_center));
        assertEquals("en_US", SytavelSDK.getInstance().getAppLanguage());
    }

    @Test
    public void hostForwardsLeaveAndResumeSoTheRateTaskReportsTimeAway() throws Exception {
        launch();
        registerAndLogin();
        openCenter();
        // Leaving and resuming before the rate task starts must not report any time away.
        controller.userLeaving().pause();
        controller.resume();
        settle();
        assertFalse(lastCenterUrl().contains("giftRateTaskCheck"));
        // giftTaskRate opens the store URL and arms the time-away report for the next leave and
        // resume.
        promptTo(center.webView, portal, "giftTaskRate", "https://store.example/app");
        assertEquals("https://store.example/app", shadowOf(activity).getNextStartedActivity().getDataString());
        long left = System.currentTimeMillis();
        controller.userLeaving().pause();
        Thread.sleep(100);
        controller.resume();
        // The upper bound is the wall time measured around the leave, the 100 ms sleep and the
        // resume.
        assertTimeAway(System.currentTimeMillis() - left);
    }

    @Test
    public void hostForwardsGoogleAndFacebookResultsToTheSignIns() throws Exception {
        launch();
        registerAndLogin();
        openCenter();
        promptTo(center.webView, portal, "bindgoogle", "");
        // An activity result with code 9001 and a cancel makes the center show the network_fail
        // toast.
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(activity.getString(R.string.network_fail), lastToast());
        // The Uri.EMPTY sentinel lets assertNull prove that the callback actually received null,
        // rather than never being called.
        Uri[][] chosen = {{Uri.EMPTY}};
        // This leaves a file-chooser callback pending. By the end of the test it must have been
        // given null.
        shadowOf(center.webView).getWebChromeClient().onShowFileChooser(center.webView, uris -> chosen[0] = uris, null);
        promptTo(center.webView, portal, "bindfb", "");
        activity.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(activity.getString(R.string.cancel_login), lastToast());
        assertNull(chosen[0]);
    }

    @Test
    public void sytavelSdkActivityForwardsLifecycleToo() throws Exception {
        launch();
        registerAndLogin();
        openCenter();
        promptTo(center.webView, portal, "giftTaskRate", "https://store.example/app");
        // A second, separate SytavelSDKActivity is set up. Its lifecycle and result calls also
        // reach the center that was opened from the main activity.
        ActivityController<SytavelSDKActivity> other = Robolectric.buildActivity(SytavelSDKActivity.class).setup();
        long left = System.currentTimeMillis();
        other.userLeaving().pause();
        Thread.sleep(100);
        other.resume();
        assertTimeAway(System.currentTimeMillis() - left);
        Uri[][] chosen = {{Uri.EMPTY}};
        shadowOf(center.webView).getWebChromeClient().onShowFileChooser(center.webView, uris -> chosen[0] = uris, null);
        // Code 101 with a denied storage permission ends the pending file choice with a toast and
        // a null result.
        other.get().onRequestPermissionsResult(101, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals(activity.getString(R.string.photo_fail_tips), lastToast());
        assertNull(chosen[0]);
        promptTo(center.webView, portal, "bindgoogle", "");
        other.get().onActivityResult(9001, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(activity.getString(R.string.network_fail), lastToast());
    }

    @Test
    public void sdkQueriesAnswerDefaultsAndReportFailuresBeforeInit() throws Exception {
        List<Integer> fails = new ArrayList<>();
        // The proxy records the code of each onSdkFail call. Every other callback method gets
        // null, which is enough for methods returning void.
        SytavelSDK.getInstance().registerCallback((SytavelSDKCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SytavelSDKCallBack.class}, (p, m, a) -> {
                    if (m.getName().equals("onSdkFail")) {
                        fails.add((Integer) a[0]);
                    }
                    return null;
                }));
        // Clearing here drops any codes recorded during registration, so only the three queries
        // below are counted.
        fails.clear();
        assertEquals("", SytavelSDK.getInstance().getUserID());
        assertEquals("zh_CN", SytavelSDK.getInstance().getAppLanguage());
        assertEquals("dark", SytavelSDK.getInstance().getAppTheme());
        // These are five failure codes across the three queries before launch, in call order.
        assertEquals(Arrays.asList(-20, -20, -301, -20, -301), fails);
        launch();
        String name = registerAndLogin();
        assertEquals(String.valueOf(SdkServer.accounts.get(name).uid), SytavelSDK.getInstance().getUserID());
        // After launch the language follows the English system default.
        assertEquals("en_US", SytavelSDK.getInstance().getAppLanguage());
        assertEquals("dark", SytavelSDK.getInstance().getAppTheme());
    }

    @Test
    public void logUtilsTagsCallerAndPointAppendsADatedFile() throws Exception {
        // The line number is taken on the same line as the LogUtils call so that it equals the
        // caller's line in the tag. Moving the call to its own line would break the assertion.
        int line = new Throwable().getStackTrace()[0].getLineNumber(); LogUtils.i("tag check");
        ShadowLog.LogItem item = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals("tag check", item.msg);
        // The tag is com.sytavel: followed by the calling class's simple name, the method name and
        // (Line:n).
        assertEquals("com.sytavel:ShellTest.logUtilsTagsCallerAndPointAppendsADatedFile(Line:" + line + ")", item.tag);
        File dir = Files.createTempDirectory("logs").toFile();
        // The path ends with a slash. Both calls write to the same file for today.
        LogUtils.point(dir.getPath() + "/", "T", "one");
        LogUtils.point(dir.getPath() + "/", "T", "two");
        Date now = new Date();
        // The yyyy/MM/dd pattern puts the slashes into the path, giving year and month folders
        // with the day as the file name.
        File log = new File(dir, new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(now) + ".log");
        String stamp = new SimpleDateFormat("[yyyy-MM-dd ", Locale.US).format(now);
        // The lines end with CRLF. Two lines show that the second call appended rather than
        // overwrote.
        String[] lines = new String(Files.readAllBytes(log.toPath()), "UTF-8").split("\r\n");
        assertEquals(2, lines.length);
        // Each line starts with the bracketed date and ends with "] tag message". The time in
        // between is not checked.
        assertTrue(lines[0], lines[0].startsWith(stamp) && lines[0].endsWith("] T one"));
        assertTrue(lines[1], lines[1].startsWith(stamp) && lines[1].endsWith("] T two"));
    }

    private WebResourceResponse intercept(String url) {
        // Each call on the proxy returns the parsed Uri, and that value is what answers getUrl().
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> Uri.parse(url));
        // A null response means the request goes to the network.
        return shadowOf(game).getWebViewClient().shouldInterceptRequest(game, request);
    }

    /** The page's prompt without waiting for its requests to answer. */
    private void quickPrompt(String message, String value) {
        // The last loaded URL serves as the origin, and the result ignores whatever the page is
        // answered.
        shadowOf(game).getWebChromeClient().onJsPrompt(game, shadowOf(game).getLastLoadedUrl(), message, value,
                new android.webkit.JsPromptResult(r -> { }));
    }

    private void openCenter() throws Exception {
        SytavelSDK.getInstance().openUserCenter();
        settle();
        center = (UserCenterView) screen();
        portal = shadowOf(center.webView).getLastLoadedUrl();
    }

    /** The user center heard giftRateTaskCheck('<ms away>'), at least the 100 ms slept. */
    private void assertTimeAway(long most) throws Exception {
        settle();
        String url = lastCenterUrl();
        assertTrue(url, url.startsWith("javascript:giftRateTaskCheck('"));
        // All non-digits are stripped, so for example javascript:giftRateTaskCheck('153') yields
        // 153.
        long away = Long.parseLong(url.replaceAll("\\D", ""));
        // The lower bound is the 100 ms slept. The upper bound is the elapsed time the caller
        // measured.
        assertTrue(url, away >= 100 && away <= most);
    }

    private String lastCenterUrl() {
        return shadowOf(center.webView).getLastLoadedUrl();
    }

    private static String pick(String json, String... keys) {
        com.google.gson.JsonObject in = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        com.google.gson.JsonObject out = new com.google.gson.JsonObject();
        for (String key : keys) {
            // For a key missing from the input, in.get returns null, and Gson's add stores that as
            // JsonNull, so the output shows "key":null.
            out.add(key, in.get(key));
        }
        return out.toString();
    }
}
