/*
 * Singleton that sends payment requests to the game server. uploadMode posts the player's level
 * and Wi‑Fi SSID and hands the reply to CreateOrderCallback. createPayOrder posts a prepared order
 * to the pay endpoint, verifyGooglePurchase sends a Google purchase token for checking, and
 * queryOrder fetches one order by id. uploadMode and createPayOrder show the loading indicator
 * first. pendingOrders and retryCount are shared with retryVerify, which takes orders off the
 * front of the list and schedules their re-verification on a Timer.
 */
package app.payment;

import android.app.Activity;

import app.net.SdkUtils;
import app.sdk.base.BaseManager;
import app.user.UserManager;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.utils.HZNetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class OrderManager extends BaseManager {
    /**
     * Orders waiting to be re-verified, oldest first. retryVerify always removes index 0.
     */
    public ArrayList<Map<String, Object>> pendingOrders = new ArrayList<>();

    public static volatile OrderManager instance;

    /**
     * Counts scheduled retries. It sets the retry delay and, together with the list size, the
     * retry cap.
     */
    public int retryCount = 0;

    /**
     * Needs a logged-in user, because loginUserInfo.gameId is read without a null check. The order
     * details are not sent here; they travel in the callback instead.
     */
    public void uploadMode(final Activity activity, final long roleId, final String server, final String roleName, final int level, final int amount, final String outOrderNo, final String productId) {
        final HZUserInfoModel loginUserInfo = UserManager.getInstance().getUserInfo();
        UiManager.getInstance().showLoading(activity);
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", loginUserInfo.gameId);
        params.put("level", level);
        params.put("ssid", HZNetUtils.getWifiSSID(SytavelSDK.getInstance().getActivity()));
        params.put("channel", 1);
        SdkUtils.sendRequest("https://www.gamesdk.example/api/mode", "POST", params,
                new CreateOrderCallback(this, activity, loginUserInfo, server, roleId, roleName, outOrderNo, amount, productId, level));
    }

    public void createPayOrder(final Activity activity, Map<String, Object> params) {
        // The discount entry is dropped from the caller's map in place, and that same map is then
        // passed on to GooglePayOrderCallback.
        if (params.containsKey("discount"))
            params.remove("discount");
        UiManager.getInstance().showLoading(activity);
        SdkUtils.log("GameSdkLog-----生成订单中");
        params.put("mode", "android");
        params.put("channel", 1);
        SdkUtils.sendRequest("https://www.gamesdk.example/api/pay", "POST", params, new GooglePayOrderCallback(this, activity, params));
    }

    /**
     * fromRetry is only forwarded to PayVerifyCallback, along with the product id and token.
     */
    public void verifyGooglePurchase(final Activity activity, String productId, String purchaseToken, Boolean fromRetry) {
        SdkUtils.log("验证订单" + productId);
        final HZUserInfoModel loginUserInfo = UserManager.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", loginUserInfo.gameId);
        params.put("token", purchaseToken);
        params.put("productId", productId);
        SdkUtils.sendRequest("https://www.gamesdk.example/api/google", "POST", params,
                new PayVerifyCallback(this, fromRetry, activity, productId, purchaseToken));
    }

    // Retries the oldest pending order after a delay that grows by 30 seconds per attempt
    public static void retryVerify(OrderManager instance) {
        if (!instance.pendingOrders.isEmpty()) {
            SdkUtils.log("验证订单失败:" + instance.retryCount);
            // Scheduling stops once the count reaches eight per pending order; for example, with 2
            // orders queued, no retry is scheduled once retryCount is 16. The delay uses the count
            // before it is incremented: the first retry fires at once and the fourth after 90000
            // ms.
            if (instance.retryCount < instance.pendingOrders.size() * 8) {
                Map<String, Object> order = instance.pendingOrders.remove(0);
                // Each retry gets its own Timer, which is handed to RetryVerifyTask along with the
                // order.
                Timer timer = new Timer();
                timer.schedule(new RetryVerifyTask(instance, timer, order), instance.retryCount * 30000);
                instance.retryCount++;
            }
        }
    }

    public void queryOrder(String productId, String orderId) {
        HashMap<String, Object> params = new HashMap<>();

        SdkUtils.log("查询订单:" + orderId);
        // The order id is appended to the URL path, so params stays empty for this GET.
        SdkUtils.sendRequest("https://www.gamesdk.example/api/order/" + orderId, "GET", params, new QueryOrderCallback(this, orderId));
    }

    /**
     * Double-checked locking on the volatile field ensures only one OrderManager is created across
     * threads.
     */
    public static OrderManager getInstance() {
        if (instance == null) {
            synchronized (OrderManager.class) {
                if (instance == null)
                    instance = new OrderManager();
            }
        }
        return instance;
    }
}
