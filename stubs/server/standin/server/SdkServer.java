// Stand-in for the game SDK's server (www.gamesdk.example, api.example, www.gameportal.example): keeps
// accounts, devices, roles and orders in memory and answers from them. Not the real server.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SdkServer {
    /** Payment way /api/mode reports: "0" Google pay, "1" web pay, "2" the pay-mode screen (-Dstandin.official). */
    public static String official = System.getProperty("standin.official", "0");
    public static String mode = "1";
    public static String discount = "0";

    public static final Map<String, Account> accounts = new LinkedHashMap<>(); // by username
    public static final Map<String, Account> tokens = new HashMap<>();         // login token -> account
    public static final Map<String, JsonObject> devices = new LinkedHashMap<>(); // by deviceId
    public static final List<JsonObject> roles = new ArrayList<>();
    public static final Map<String, Order> orders = new LinkedHashMap<>();    // by order number
    public static final Set<String> purchaseTokens = new HashSet<>();

    private static HttpsServer server;
    private static int nextUid = 1001;
    private static int nextOrder = 1;

    public static final class Account {
        public final int uid;
        public final String username;
        public final String password;
        public String fbToken;
        public String googleToken;

        Account(int uid, String username, String password) {
            this.uid = uid;
            this.username = username;
            this.password = password;
        }
    }

    public static final class Order {
        public final String orderNo;
        public final String productId;
        public final int amount;
        public final JsonObject body;
        /** 0 unpaid; 2 or 3 paid. */
        public int status;

        Order(String orderNo, String productId, int amount, int status, JsonObject body) {
            this.orderNo = orderNo;
            this.productId = productId;
            this.amount = amount;
            this.status = status;
            this.body = body;
        }
    }

    /** Starts the server on 127.0.0.1:443 once; later calls, or the port already bound, do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("target/stub.p12")) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", SdkServer::handle);
            s.start();
            server = s;
        } catch (BindException e) {
            System.err.println("SdkServer: 127.0.0.1:443 already bound, using the server there");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets everything kept and restores the default settings. */
    public static synchronized void reset() {
        accounts.clear();
        tokens.clear();
        devices.clear();
        roles.clear();
        orders.clear();
        purchaseTokens.clear();
        nextUid = 1001;
        nextOrder = 1;
        official = System.getProperty("standin.official", "0");
        mode = "1";
        discount = "0";
    }

    /** Adds an order with a given number, as the web pay page makes one (zfOrderNo). */
    public static synchronized Order addOrder(String orderNo, int status, int amount, String productId) {
        Order order = new Order(orderNo, productId, amount, status, new JsonObject());
        orders.put(orderNo, order);
        return order;
    }

    /** Sets an order's status (2 or 3 = paid), as the payment would on the real server. */
    public static synchronized void markPaid(String orderNo, int status) {
        orders.get(orderNo).status = status;
    }

    private static void handle(HttpExchange ex) {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonObject out;
            synchronized (SdkServer.class) {
                out = answer(ex.getRequestURI().getPath(), in, ex.getRequestHeaders().getFirst("Authorization"));
            }
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            if (out.has("token")) {
                ex.getResponseHeaders().set("Authorization", out.get("token").getAsString());
            }
            byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static JsonObject answer(String path, JsonObject in, String auth) {
        switch (path) {
            case "/api/register": {
                String name = str(in, "username");
                if (name.isEmpty() || accounts.containsKey(name)) {
                    return reply(1, "username already taken");
                }
                Account account = new Account(nextUid++, name, str(in, "password"));
                accounts.put(name, account);
                return login(account, "register success");
            }
            case "/api/login": {
                Account account = accounts.get(str(in, "username"));
                if (account == null || !account.password.equals(str(in, "password"))) {
                    return reply(1, "wrong username or password");
                }
                return login(account, "login success");
            }
            case "/api/fblogin":
                return socialLogin(str(in, "fbToken"), "fb@" + str(in, "fbName"), true);
            case "/api/googlelogin":
                return socialLogin(str(in, "googleToken"), "gp@" + str(in, "googleName"), false);
            case "/api/bindfb":
                return bind(auth, str(in, "fbToken"), true);
            case "/api/bindgoogle":
                return bind(auth, str(in, "googleToken"), false);
            case "/api/device":
                devices.put(str(in, "deviceId"), in);
                return reply(0, "device registered");
            case "/api/role":
                roles.add(in);
                return reply(0, "role updated");
            case "/api/mode": {
                JsonObject out = reply(0, "ok");
                out.addProperty("official", official);
                out.addProperty("mode", mode);
                out.addProperty("discount", discount);
                return out;
            }
            case "/api/pay": {
                String no = String.format("SO%08d", nextOrder++);
                int amount = in.has("amount") ? in.get("amount").getAsInt() : 0;
                orders.put(no, new Order(no, str(in, "productId"), amount, 0, in));
                JsonObject out = reply(0, "order created");
                out.addProperty("orderNo", no);
                return out;
            }
            case "/api/google": {
                if (!purchaseTokens.add(str(in, "token"))) {
                    return reply(1, "purchase already verified");
                }
                JsonObject out = reply(0, "purchase verified");
                out.addProperty("productId", str(in, "productId"));
                return out;
            }
            default:
                if (path.startsWith("/api/order/")) {
                    Order order = orders.get(path.substring("/api/order/".length()));
                    if (order == null) {
                        return reply(1, "no such order");
                    }
                    JsonObject out = reply(0, "ok");
                    out.addProperty("orderNo", order.orderNo);
                    out.addProperty("status", order.status);
                    out.addProperty("amount", order.amount);
                    return out;
                }
                return null;
        }
    }

    private static JsonObject socialLogin(String socialToken, String name, boolean facebook) {
        if (socialToken.isEmpty()) {
            return reply(1, "missing token");
        }
        for (Account account : accounts.values()) {
            if (socialToken.equals(facebook ? account.fbToken : account.googleToken)) {
                return login(account, "login success");
            }
        }
        int uid = nextUid++;
        Account account = new Account(uid, accounts.containsKey(name) ? name + uid : name, "");
        if (facebook) {
            account.fbToken = socialToken;
        } else {
            account.googleToken = socialToken;
        }
        accounts.put(account.username, account);
        return login(account, "login success");
    }

    private static JsonObject bind(String auth, String socialToken, boolean facebook) {
        Account account = auth == null ? null : tokens.get(auth);
        if (account == null) {
            return reply(401, "please log in first");
        }
        if (socialToken.isEmpty()) {
            return reply(1, "missing token");
        }
        if (facebook) {
            account.fbToken = socialToken;
        } else {
            account.googleToken = socialToken;
        }
        return reply(0, "bound");
    }

    private static JsonObject login(Account account, String msg) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        JsonObject out = reply(0, msg);
        out.addProperty("uid", account.uid);
        out.addProperty("token", token);
        out.addProperty("username", account.username);
        return out;
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    private static String str(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
