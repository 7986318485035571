// The start: launches the app under Robolectric as its host does, with the stand-in for the game
// SDK's server (not the real one), and plays the game page's and the player's part from a script
// (-Dstart.script=<file>). After each line it prints what the page heard, the SDK screen, toasts and
// dialogs, and writes target/start-NN.png.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import app.login.ui.KfWebView;
import app.login.ui.UserCenterView;
import app.login.ui.WebPageView;
import app.payment.UiManager;
import app.sdk.base.SdkFrameView;

import com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.MainActivity;
import com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.R;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi") // a phone's density, so that the PNGs show the words on the small buttons
public class AppStart {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView game;
    private String pageJs, centerJs, centerPage;
    private int toasts, shot;

    @Test
    public void start() throws Exception {
        SdkServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        report("(start)");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.script", "stubs/sample.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] w = line.split(" ", 2);
            current();
            play(w[0], w.length > 1 ? w[1].trim() : "");
            settle();
            report(line);
        }
    }

    /** The activity the host shows now (a theme restart recreates it), and its game WebView. */
    private void current() {
        if (activity != controller.get()) {
            activity = controller.get();
            ViewGroup frame = activity.findViewById(R.id.web_frame);
            game = (WebView) frame.getChildAt(frame.getChildCount() - 1);
        }
    }

    private void play(String verb, String rest) throws Exception {
        String[] w = rest.split(" ", 2);
        String more = w.length > 1 ? w[1] : "";
        switch (verb) {
            case "prompt":
                prompt(game, shadowOf(game).getLastLoadedUrl(), w[0], more);
                break;
            case "center":
                KfWebView pay = payView(); // the web pay view's page, else the user center's
                WebView page = pay != null ? pay.webView : ((UserCenterView) UiManager.getInstance().currentView).webView;
                prompt(page, pay != null ? shadowOf(page).getLastLoadedUrl() : centerPage, w[0], more);
                break;
            case "type":
                ((TextView) find(w[0])).setText(more);
                break;
            case "tap":
                if (rest.equals("floatball")) {
                    UiManager.getInstance().floatingView.performClick(); // the float ball has no id
                } else if (!tapDialog(rest)) {
                    find(rest).performClick();
                }
                break;
            case "permit": {
                ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
                boolean yes = rest.equals("yes");
                int[] results = new int[req.requestedPermissions.length];
                Arrays.fill(results, yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (yes) {
                    shadowOf(activity.getApplication()).grantPermissions(req.requestedPermissions);
                }
                activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
                break;
            }
            case "result": {
                String[] p = rest.split(" ", 3);
                Intent data = new Intent();
                JSONObject extras = new JSONObject(p.length > 2 ? p[2] : "{}");
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (key.equals("data")) {
                        data.setData(Uri.parse(extras.getString(key))); // a chosen file's uri
                    } else {
                        data.putExtra(key, extras.getString(key));
                    }
                }
                activity.onActivityResult(Integer.parseInt(p[0]), Integer.parseInt(p[1]), data);
                break;
            }
            case "paid": // the web pay site records a paid order <no> <status> <amount> <productId> with the server
                SdkServer.addOrder(w[0], Integer.parseInt(more.split(" ")[0]), Integer.parseInt(more.split(" ")[1]), more.split(" ")[2]);
                break;
            case "away": // the player leaves the app (home key) and comes back after <ms>
                controller.userLeaving();
                controller.pause().stop();
                Thread.sleep(Long.parseLong(rest));
                controller.restart().resume();
                break;
            case "wait":
                ShadowLooper.idleMainLooper(Long.parseLong(rest), TimeUnit.MILLISECONDS);
                break;
            default:
                throw new IllegalArgumentException("unknown line: " + verb + " " + rest);
        }
    }

    private void prompt(WebView view, String url, String message, String value) {
        // The page's prompt() returns what the client confirms; nothing here reads it.
        shadowOf(view).getWebChromeClient().onJsPrompt(view, url, message, value, new JsPromptResult(result -> { }));
    }

    /** Clicks a showing dialog's button named positive/negative/neutral or by its text. */
    private boolean tapDialog(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        String[] names = {"positive", "negative", "neutral"}; // BUTTON_POSITIVE -1, NEGATIVE -2, NEUTRAL -3
        for (int i = 0; i < names.length; i++) {
            Button button = dialog.getButton(-1 - i);
            if (button != null && (name.equalsIgnoreCase(names[i]) || name.contentEquals(button.getText()))) {
                button.performClick();
                return true;
            }
        }
        return false;
    }

    /** The SDK screen shown: a web page view opened inside the overlay, else the overlay itself. */
    private View screen() {
        if (payView() != null) {
            return payView();
        }
        SdkFrameView overlay = UiManager.getInstance().currentView;
        for (int i = overlay == null ? -1 : overlay.getChildCount() - 1; i >= 0; i--) {
            if (overlay.getChildAt(i) instanceof WebPageView) {
                return overlay.getChildAt(i);
            }
        }
        return overlay;
    }

    /** The web pay view, which the SDK adds to the window itself rather than as its overlay. */
    private KfWebView payView() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        KfWebView pay = null;
        for (String name : windows.getViewRootNames()) {
            if (windows.getRootView(name) instanceof KfWebView) {
                pay = (KfWebView) windows.getRootView(name);
            }
        }
        return pay;
    }

    private View find(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View screen = screen();
        View view = screen == null ? null : screen.findViewById(id);
        if (view == null && screen != null) {
            view = UiManager.getInstance().currentView.findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("no view " + name + " on the screen shown");
        }
        return view;
    }

    /** Runs the main looper until it and the SDK's HTTP threads have been quiet for 300 ms (10 s at most). */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 300) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || Thread.getAllStackTraces().values().stream()
                    .anyMatch(stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().equals("app.net.HttpRequestTask")));
            shadowOf(Looper.getMainLooper()).idle();
            if (busy) {
                quiet = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
    }

    private void report(String line) throws Exception {
        current();
        System.out.println("> " + line);
        // Compared by identity: the app builds a new string per call, so a repeated call shows again.
        String js = shadowOf(game).getLastEvaluatedJavascript();
        if (js != null && js != pageJs) {
            System.out.println("  page:   " + js);
        }
        pageJs = js;
        SdkFrameView overlay = payView() != null ? payView() : UiManager.getInstance().currentView;
        if (overlay instanceof UserCenterView) {
            String url = shadowOf(((UserCenterView) overlay).webView).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:")) {
                if (url != centerJs) {
                    System.out.println("  center: " + url);
                }
                centerJs = url;
            } else {
                centerPage = url;
            }
        }
        View screen = screen();
        System.out.println("  screen: " + (overlay == null ? "game" : overlay.getClass().getSimpleName()
                + (screen instanceof WebPageView ? " > WebPageView" : "")));
        int shown = shadowOf(activity.getApplication()).getShownToasts().size();
        if (shown != toasts) {
            System.out.println("  toast:  " + ShadowToast.getTextOfLatestToast());
        }
        toasts = shown;
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Every window the app has added, in the order it added them: the activity, the SDK's screens,
        // the web pay view, the float ball, dialogs; each placed by its layout params' gravity and offset.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (view.getWidth() == 0) {
                view.measure(spec(params.width, dm.widthPixels), spec(params.height, dm.heightPixels));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            Rect at = new Rect();
            Gravity.apply(params.gravity, view.getWidth(), view.getHeight(),
                    new Rect(0, 0, dm.widthPixels, dm.heightPixels), params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            view.draw(canvas);
            canvas.restore();
        }
        String file = String.format("target/start-%02d.png", shot++);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  png:    " + file);
    }

    private static int spec(int size, int screen) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screen, size == -1 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }
}
