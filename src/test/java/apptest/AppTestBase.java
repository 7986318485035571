/*
 * Base class shared by the app tests. Before each test it starts the test server and empties its
 * data; after each test it nulls the SDK's static singletons and puts the billing and theme
 * statics back. launch builds MainActivity and finds the game WebView. The helpers then act for
 * the page and the player: prompt sends a page message, view, tap and type work on the current SDK
 * screen found by id name, and pageHeard, lastToast and dialog read what came back. Every action
 * ends with settle, so its requests and UI work are done before the next assertion.
 */
package apptest;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.payment.UiManager;
import app.sdk.base.SdkFrameView;

import com.android.billingclient.api.BillingClient;
import com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.MainActivity;
import com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.R;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.AppStart;
import standin.server.SdkServer;

/**
 * Starts the app as its host does (SytavelApplication, MainActivity) against the server stand-in,
 * and plays the page's and the player's part. The SDK keeps its state in static singletons, so
 * each test ends by clearing them: the next test's application starts as on a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * The last child of the web_frame container, which is taken to be the game page.
     */
    protected WebView game;

    @Before
    public void startServer() {
        SdkServer.start();
        // Reset runs on every test, even when start finds the server already running, so that no
        // accounts, orders or tokens from an earlier test remain.
        SdkServer.reset();
    }

    @After
    public void clearSingletons() throws Exception {
        // Each pair is a class name and a static field; reflection sets it to null, so the next
        // test builds each singleton anew, and a fresh device id too.
        String[][] fields = {
                {"com.sytavel.sdk.SytavelSDK", "sInstance"},
                {"com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.platform.SytavelSDKManager", "_instance"},
                {"app.user.UserManager", "instance"}, {"app.net.PrefsHelper", "instance"},
                {"app.net.DeviceIdentity", "instance"}, {"app.net.DeviceIdentity", "uuid"},
                {"app.payment.UiManager", "instance"}, {"app.payment.OrderManager", "instance"},
                {"app.payment.LoginManager", "instance"}, {"app.payment.RoleInfoManager", "instance"},
                {"app.payment.FacebookManager", "instance"}, {"app.payment.GoogleSignInManager", "instance"},
                {"app.payment.ReviewHelper", "instance"}, {"app.sdk.SdkCallbackDispatcher", "instance"},
                {"app.billing.purchase.BillingManager", "instance"},
                {"app.billing.purchase.client.BillingClientHelper", "instance"},
                {"app.billing.purchase.client.BillingClientHelper", "billingClient"},
                {"com.facebook.AccessToken", "current"},
        };
        for (String[] f : fields) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            // A renamed or removed field throws here and fails the test, rather than leaving state
            // behind silently.
            field.set(null, null);
        }
        // These statics are not set to null but reset to their starting values, because code still
        // uses them as a flag and a list.
        app.billing.purchase.client.BillingClientHelper.ready = false;
        app.billing.purchase.client.BillingClientHelper.listeners.clear();
        BillingClient.paidForTests = false;
        // The store's map of owned purchases is private static, and clearing it keeps a purchase
        // from one test out of the next.
        Field owned = BillingClient.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((Map<?, ?>) owned.get(null)).clear();
        // The night mode is global to the process, so it is put back to follow the system.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Creates, starts and resumes MainActivity, then lets its start-up requests answer. */
    protected MainActivity launch() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ViewGroup frame = activity.findViewById(R.id.web_frame);
        // This cast throws if the last child of the frame is not the WebView.
        game = (WebView) frame.getChildAt(frame.getChildCount() - 1);
        settle();
        return activity;
    }

    /** What the game page sends through prompt(). */
    protected String prompt(String message, String value) throws Exception {
        // The page's last loaded URL is used as the origin of the prompt.
        return promptTo(game, shadowOf(game).getLastLoadedUrl(), message, value);
    }

    protected String promptTo(WebView view, String url, String message, String value) throws Exception {
        String[] answer = new String[1];
        // The one-element array lets the lambda store the confirmed text; the answer stays null if
        // the prompt is never confirmed.
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        // The chrome client's onJsPrompt is called directly, with the same arguments a real page
        // prompt would bring.
        shadowOf(view).getWebChromeClient().onJsPrompt(view, url, message, value, result);
        settle();
        return answer[0];
    }

    /** The last script the app ran in the game page, e.g. "javascript:onLoginSuccess(1001)". */
    protected String pageHeard() {
        return shadowOf(game).getLastEvaluatedJavascript();
    }

    protected SdkFrameView screen() {
        // Null when no SDK screen is open, so the lookup helpers below need a screen to be shown.
        return UiManager.getInstance().currentView;
    }

    protected View view(String idName) {
        // The id name is resolved in the app's own package; an unknown name gives 0, finds no view
        // and ends in the AssertionError.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = screen().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + screen());
        }
        return view;
    }

    protected void tap(String idName) throws Exception {
        view(idName).performClick();
        settle();
    }

    protected void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that has been dismissed reads as null, so callers see only the one still on
        // screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected void tapDialog(int which) throws Exception {
        // Throws a NullPointerException when no dialog is showing.
        dialog().getButton(which).performClick();
        settle();
    }

    protected void waitMs(long ms) throws Exception {
        // Moves the main looper's clock forward by ms, so that posted delays run; the settle after
        // it waits for any HTTP work they start.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        settle();
    }

    /** Registers a fresh account through the register screen; returns its name. */
    protected String registerAndLogin() throws Exception {
        prompt("login", "");
        String name = ((TextView) view("et_username")).getText().toString();
        tap("private_checkBox");
        tap("btn_register");
        // Declines the permission tip dialog, then waits 1500 ms for the login that follows the
        // registration to finish.
        tapDialog(AlertDialog.BUTTON_NEGATIVE);
        waitMs(1500);
        return name;
    }

    /** Runs the main looper until it and the SDK's HTTP threads have been quiet for 300 ms. */
    protected void settle() throws InterruptedException {
        AppStart.settle();
    }
}
