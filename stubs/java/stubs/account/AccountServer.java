/*
 * Stand-in for the maker's account server, the sign-in service the account SDK
 * (com.dordezo.androidkeepsolidcommon.commonsdk) talks to; the real one can't be had here. A plain
 * HTTP server on loopback that speaks what the SDK sends: every request is a POST of one JSON
 * object (or form fields) to <url>/api/v1 whose "action" names the call, and every answer is
 * HTTP 200 with a JSON object whose "response" is 200 or the error code the SDK's callers read
 * (302 no such login, 303 wrong password, 307 wrong confirmation or one-time code, 313 refresh
 * token not valid, 503 access token not valid, 603 second factor needed, 604 wrong second-factor
 * code, 606 no second-factor code sent).
 *
 * It keeps the accounts it is given or that register, issues and refreshes tokens, and "sends"
 * e-mails (confirmation, one-time, second-factor and password recovery codes) by keeping them in a
 * mailbox a test can read (lastCode, mails) and printing them to its log. Codes are random.
 * Device lists, banners, products and Firebase events come from its own data. It refuses purchase
 * validation and reports every account unpaid.
 *
 * Start: AccountServer.start(0) (a free port) returns the server; getUrl() is what the SDK's
 * setting, the system property "ks.account.server", takes. main() does the same from the command
 * line and prints the URL.
 */
package stubs.account;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountServer {

    private static final long ACCESS_TOKEN_SECONDS = 60 * 60;
    private static final long REFRESH_TOKEN_SECONDS = 30L * 24 * 60 * 60;
    private static final long TFA_CODE_SECONDS = 10 * 60;
    private static final int TFA_EMAIL = 3;
    private static final int TFA_BACKUP_CODE = 10;

    private static final Set<AccountServer> running = new CopyOnWriteArraySet<>();

    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessionsByAccessToken = new LinkedHashMap<>();
    private final Map<String, List<String>> mailboxes = new LinkedHashMap<>();
    private final List<JSONObject> banners = new ArrayList<>();
    private final List<JSONObject> firebaseEvents = new ArrayList<>();
    private final List<JSONObject> pushStatistics = new ArrayList<>();
    private int nextAccountId = 1;
    private int nextDeviceId = 1;

    private AccountServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts on loopback; port 0 takes a free port.
     */
    public static AccountServer start(int port) throws IOException {
        final HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final AccountServer accountServer = new AccountServer(httpServer);
        httpServer.createContext("/", accountServer::handle);
        httpServer.setExecutor(Executors.newCachedThreadPool(r -> {
            final Thread thread = new Thread(r, "account-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        httpServer.start();
        running.add(accountServer);
        accountServer.log("listening at " + accountServer.getUrl());
        return accountServer;
    }

    public static void main(String[] args) throws IOException {
        final AccountServer accountServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(accountServer.getUrl());
    }

    /**
     * Scheme, host and port, e.g. http://127.0.0.1:40123.
     */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        running.remove(this);
        server.stop(0);
    }

    // ---- what tests and the start command give it and read from it

    /**
     * Adds a confirmed account.
     */
    public synchronized void addAccount(String email, String password) {
        final Account account = newAccount(email, password, false);
        account.confirmed = true;
    }

    /**
     * Turns on second-factor sign-in by e-mailed code for the account and returns its backup
     * codes.
     */
    public synchronized List<String> enableTfa(String email) {
        final Account account = accounts.get(email);
        account.tfaEnabled = true;
        account.backupCodes.clear();
        for (int i = 0; i < 5; i++) {
            // Eight digits with leading zeros, e.g. 4711 gives 00004711; calling again replaces
            // all five.
            account.backupCodes.add(String.format("%08d", random.nextInt(100_000_000)));
        }
        return new ArrayList<>(account.backupCodes);
    }

    /**
     * The code in the last e-mail sent to the address, or null.
     */
    public synchronized String lastCode(String email) {
        final List<String> mails = mailboxes.get(email);
        if (mails == null || mails.isEmpty()) {
            return null;
        }
        final String mail = mails.get(mails.size() - 1);
        // The text after the last space, which is the code, since every mail is written as a
        // subject, ": " and the code.
        return mail.substring(mail.lastIndexOf(' ') + 1);
    }

    /**
     * Every e-mail sent to the address, oldest first.
     */
    public synchronized List<String> mails(String email) {
        final List<String> mails = mailboxes.get(email);
        return mails == null ? Collections.<String>emptyList() : new ArrayList<>(mails);
    }

    public synchronized boolean isConfirmed(String email) {
        final Account account = accounts.get(email);
        return account != null && account.confirmed;
    }

    public synchronized void addBanner(int id, String link) {
        banners.add(new JSONObject(mapOf("id", id, "link", link)));
    }

    public synchronized void addFirebaseEvent(long id, String name, int price) {
        firebaseEvents.add(new JSONObject(mapOf("id", id, "name", name, "price", price)));
    }

    public synchronized List<JSONObject> pushStatistics() {
        return new ArrayList<>(pushStatistics);
    }

    public synchronized String firebaseToken(String email) {
        final Account account = accounts.get(email);
        return account != null ? account.firebaseToken : null;
    }

    /**
     * The login an access token of any running stand-in belongs to, or null; for the other
     * stand-ins, which take this server's tokens.
     */
    public static String loginForAccessToken(String accessToken) {
        for (AccountServer accountServer : running) {
            synchronized (accountServer) {
                final Session session = accountServer.validSession(accessToken);
                if (session != null) {
                    return session.account.login;
                }
            }
        }
        return null;
    }

    /**
     * The devices the account of a valid access token signed in from, and the number of the
     * token's own device among them (the first device is 1), or null.
     */
    public static int[] devicesForAccessToken(String accessToken) {
        for (AccountServer accountServer : running) {
            synchronized (accountServer) {
                final Session session = accountServer.validSession(accessToken);
                if (session != null) {
                    final List<String> devices = new ArrayList<>(session.account.devices.keySet());
                    // Devices are counted in order of their first sign-in, e.g. the third of four
                    // gives {3, 4}.
                    return new int[]{devices.indexOf(session.device) + 1, devices.size()};
                }
            }
        }
        return null;
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            final String path = exchange.getRequestURI().getPath();
            // Any path ending this way answers plain "1" whatever the method or body; every other
            // path goes to dispatch, whatever its prefix.
            if (path.endsWith("/checks/test_availability.txt")) {
                send(exchange, "1");
                return;
            }
            final JSONObject request = parseBody(readBody(exchange.getRequestBody()));
            JSONObject answer;
            try {
                // The same lock that the public test methods and the static token lookups take, so
                // accounts, sessions and mailboxes change under one thread at a time.
                synchronized (this) {
                    answer = dispatch(request);
                }
            } catch (JSONException e) {
                answer = error(400, "Bad request: " + e.getMessage());
            }
            log(request.optString("action") + " -> " + answer.optInt("response"));
            send(exchange, answer.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, error(500, String.valueOf(e)).toString());
        }
    }

    private static String readBody(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static JSONObject parseBody(String body) {
        try {
            return new JSONObject(body);
        } catch (JSONException notJson) {
            final JSONObject form = new JSONObject();
            for (String pair : body.split("&")) {
                final int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (JSONException | IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return form;
        }
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- the calls

    private JSONObject dispatch(JSONObject request) throws JSONException {
        final String action = request.optString("action");
        switch (action) {
            case "login":
                return login(request);
            case "register":
                return register(request);
            case "refresh_token_login":
                return refresh(request);
            case "send_one_time_password":
                return mailCode(request, MailedCode.ONE_TIME);
            case "fast_login":
                return fastLogin(request);
            case "request_tfa_email":
                return mailCode(request, MailedCode.SECOND_FACTOR);
            case "recover_password":
                return mailCode(request, MailedCode.PASSWORD_RECOVERY);
            case "resend_confirmation":
                return mailCode(request, MailedCode.CONFIRMATION);
            case "temporary_login":
                return temporaryLogin(request);
            case "register_temporary":
                return registerTemporary(request);
            case "temporary_login_by_purchase":
                return error(302, "No account was bought with this purchase");
            case "social_login":
                return error(302, "No account is linked to this social sign-in");
            case "getbanner":
                // Only the first banner added is returned, as a copy; with none, the answer holds
                // only the response code.
                return ok(banners.isEmpty() ? new JSONObject() : new JSONObject(banners.get(0).toString()));
            case "viewbanner":
            case "clickbanner":
                return ok(new JSONObject());
            case "purchases_by_services":
                return ok(new JSONObject().put("purchases", products(request.optString("product"))));
            default:
                break;
        }
        // the rest needs a signed-in session
        final Session session = validSession(request.optString("access_token", null));
        if (session == null) {
            return error(503, "Access token is not valid");
        }
        final Account account = session.account;
        switch (action) {
            case "userinfo":
                return ok(userInfo(account));
            case "logout":
                sessionsByAccessToken.remove(session.accessToken);
                account.refreshTokens.remove(session.refreshToken);
                return ok(new JSONObject());
            case "confirmaccount_new":
                if (!request.optString("token").equals(account.confirmationCode)) {
                    return error(307, "Wrong confirmation code");
                }
                account.confirmed = true;
                account.confirmationCode = null;
                return ok(userInfo(account));
            case "migrate_temporary":
                return migrateTemporary(request, account);
            case "userdevicelist":
                return ok(new JSONObject().put("devices", new JSONArray(account.devices.values())));
            case "push_statistic":
                pushStatistics.add(new JSONObject(mapOf("login", account.login,
                        "event_id", request.optString("event_id"), "template_id", request.optString("template_id"))));
                return ok(new JSONObject());
            case "add_firebase_token":
                account.firebaseToken = request.optString("token");
                return ok(new JSONObject());
            case "get_firebase_events":
                return ok(new JSONObject().put("events", new JSONArray(firebaseEvents)));
            case "validate_purchase":
                return error(402, "Purchase validation is not available");
            default:
                return error(400, "Unknown action: " + action);
        }
    }

    private JSONObject login(JSONObject request) throws JSONException {
        final Account account = accounts.get(request.optString("login"));
        if (account == null || account.guest) {
            return error(302, "No account with this login");
        }
        return signInWithPassword(request, account);
    }

    private JSONObject signInWithPassword(JSONObject request, Account account) throws JSONException {
        if (!account.password.equals(request.optString("password"))) {
            return error(303, "Wrong password for %s");
        }
        if (account.tfaEnabled) {
            // Without tfa_code the answer is 603 listing both methods; the client then asks for an
            // e-mailed code or uses a backup code, and signs in again with tfa_type and tfa_code.
            if (!request.has("tfa_code")) {
                return tfaNeeded(account);
            }
            final JSONObject tfaError = checkTfaCode(account, request.optInt("tfa_type"), request.optString("tfa_code"));
            if (tfaError != null) {
                return tfaError;
            }
        }
        return signIn(request, account);
    }

    private JSONObject tfaNeeded(Account account) throws JSONException {
        final JSONObject answer = new JSONObject();
        answer.put("response", 603);
        answer.put("methods_active", new JSONArray().put(TFA_EMAIL).put(TFA_BACKUP_CODE));
        final JSONObject state = new JSONObject(mapOf("is_active", true, "is_enabled", true, "activates_in", 0));
        answer.put("methods_state", new JSONObject()
                .put(String.valueOf(TFA_EMAIL), state)
                .put(String.valueOf(TFA_BACKUP_CODE), new JSONObject(state.toString())));
        answer.put("recovery_keys_left", account.backupCodes.size());
        return answer;
    }

    private JSONObject checkTfaCode(Account account, int type, String code) {
        if (type == TFA_BACKUP_CODE) {
            // A backup code works once, since remove() deletes it on a match.
            return account.backupCodes.remove(code) ? null : error(604, "Wrong code");
        }
        if (type == TFA_EMAIL) {
            // An e-mailed code lasts ten minutes and is cleared after one successful use; a newer
            // request replaces it.
            if (account.tfaCode == null || account.tfaCodeExpiresAt < now()) {
                return error(606, "No code was sent, or it has expired");
            }
            if (!account.tfaCode.equals(code)) {
                return error(604, "Wrong code");
            }
            account.tfaCode = null;
            return null;
        }
        return error(604, "This method is not set up");
    }

    private JSONObject register(JSONObject request) throws JSONException {
        final String login = request.optString("login");
        final String password = request.optString("password");
        if (login.isEmpty() || password.isEmpty()) {
            return error(400, "Login and password are required");
        }
        final Account existing = accounts.get(login);
        // Registering a login that exists is a password sign-in to that account, not an error.
        if (existing != null) {
            return signInWithPassword(request, existing);
        }
        final Account account = newAccount(login, password, false);
        sendConfirmation(account);
        return signIn(request, account);
    }

    private JSONObject refresh(JSONObject request) throws JSONException {
        final Account account = accounts.get(request.optString("login"));
        final String refreshToken = request.optString("refresh_token");
        if (account == null || !account.refreshTokens.containsKey(refreshToken)
                || account.refreshTokens.get(refreshToken) < now()) {
            return error(313, "Refresh token is not valid");
        }
        // Refresh tokens rotate: the used one and every session it backed are dropped before a new
        // pair is issued, so the old access token stops working at once.
        account.refreshTokens.remove(refreshToken);
        final Iterator<Session> sessions = sessionsByAccessToken.values().iterator();
        while (sessions.hasNext()) {
            if (sessions.next().refreshToken.equals(refreshToken)) {
                sessions.remove();
            }
        }
        return signIn(request, account);
    }

    private JSONObject mailCode(JSONObject request, MailedCode kind) throws JSONException {
        final Account account = accounts.get(request.optString("login"));
        if (account == null || account.guest) {
            return error(302, "No account with this login");
        }
        // Each request makes a new six-digit code that replaces the previous one of its kind.
        final String code = newCode();
        switch (kind) {
            case ONE_TIME:
                account.oneTimeCode = code;
                break;
            case SECOND_FACTOR:
                account.tfaCode = code;
                account.tfaCodeExpiresAt = now() + TFA_CODE_SECONDS;
                break;
            case CONFIRMATION:
                account.confirmationCode = code;
                break;
            case PASSWORD_RECOVERY:
                // setting the new password is done on the web, not by the app
                break;
        }
        mail(account.login, kind.subject + ": " + code);
        return ok(new JSONObject());
    }

    private JSONObject fastLogin(JSONObject request) throws JSONException {
        final Account account = accounts.get(request.optString("login"));
        if (account == null || account.guest) {
            return error(302, "No account with this login");
        }
        if (account.oneTimeCode == null || !account.oneTimeCode.equals(request.optString("code"))) {
            return error(307, "Wrong code");
        }
        account.oneTimeCode = null;
        // the code came by e-mail, so the address is the account holder's
        account.confirmed = true;
        return signIn(request, account);
    }

    private JSONObject temporaryLogin(JSONObject request) throws JSONException {
        final Account account = accounts.get(request.optString("login"));
        // A guest signs in only from the device_id it was registered with.
        if (account == null || !account.guest || !account.guestDeviceId.equals(request.optString("device_id"))) {
            return error(302, "No guest account on this device");
        }
        return signIn(request, account);
    }

    private JSONObject registerTemporary(JSONObject request) throws JSONException {
        final String domain = request.optString("domain");
        final String login = "guest-" + Integer.toHexString(random.nextInt()) + "@" + (domain.isEmpty() ? "guest.invalid" : domain);
        final Account account = newAccount(login, "", true);
        account.confirmed = true;
        account.guestDeviceId = request.optString("device_id");
        return signIn(request, account);
    }

    private JSONObject migrateTemporary(JSONObject request, Account guest) throws JSONException {
        if (!guest.guest) {
            return error(400, "Only a guest account can be migrated");
        }
        final String login = request.optString("login");
        final String password = request.optString("password");
        if (login.isEmpty() || password.isEmpty()) {
            return error(400, "Login and password are required");
        }
        final Account existing = accounts.get(login);
        if (existing != null) {
            return signInWithPassword(request, existing);
        }
        // The guest keeps its id, devices and tokens but moves to the new login key, becomes an
        // unconfirmed account and gets a confirmation mail.
        accounts.remove(guest.login);
        guest.login = login;
        guest.password = password;
        guest.guest = false;
        guest.confirmed = false;
        accounts.put(login, guest);
        sendConfirmation(guest);
        return signIn(request, guest);
    }

    // ---- helpers

    private Account newAccount(String login, String password, boolean guest) {
        final Account account = new Account();
        account.id = nextAccountId++;
        account.login = login;
        account.password = password;
        account.guest = guest;
        accounts.put(login, account);
        return account;
    }

    private void sendConfirmation(Account account) {
        account.confirmationCode = newCode();
        mail(account.login, MailedCode.CONFIRMATION.subject + ": " + account.confirmationCode);
    }

    /**
     * New tokens for the account, the device noted, and the account described.
     */
    private JSONObject signIn(JSONObject request, Account account) throws JSONException {
        final Session session = new Session();
        session.account = account;
        session.accessToken = newToken(account, "access", ACCESS_TOKEN_SECONDS);
        session.refreshToken = newToken(account, "refresh", REFRESH_TOKEN_SECONDS);
        session.accessExpiresAt = now() + ACCESS_TOKEN_SECONDS;
        session.device = request.optString("device_id");
        // Each sign-in adds a session; earlier sessions of the account stay valid.
        sessionsByAccessToken.put(session.accessToken, session);
        account.refreshTokens.put(session.refreshToken, now() + REFRESH_TOKEN_SECONDS);
        noteDevice(request, account);

        final JSONObject answer = userInfo(account);
        answer.put("access_token", session.accessToken);
        answer.put("refresh_token", session.refreshToken);
        return ok(answer);
    }

    private void noteDevice(JSONObject request, Account account) throws JSONException {
        final String uuid = request.optString("device_id");
        // Devices are keyed by device_id: the first sign-in creates the entry with a new id, and
        // later ones only refresh name, platform, versions and lastlogin.
        JSONObject device = account.devices.get(uuid);
        if (device == null) {
            device = new JSONObject();
            device.put("id", nextDeviceId++);
            device.put("userid", account.id);
            device.put("uuid", uuid);
            device.put("created", String.valueOf(now()));
            device.put("active", true);
            device.put("can_delete", true);
            device.put("trial", false);
            account.devices.put(uuid, device);
        }
        device.put("name", request.optString("device_name"));
        device.put("platform", request.optString("platform"));
        device.put("platform_version", request.optString("platform_version"));
        device.put("app_version", request.optString("app_version"));
        device.put("lastlogin", String.valueOf(now()));
    }

    private static JSONObject userInfo(Account account) throws JSONException {
        final JSONObject info = new JSONObject();
        info.put("id", account.id);
        info.put("username", account.login);
        info.put("is_confirmed", account.confirmed);
        // need_confirmation and is_paid are fixed at false for every account.
        info.put("need_confirmation", false);
        info.put("is_guest", account.guest);
        info.put("is_paid", false);
        return info;
    }

    private Session validSession(String accessToken) {
        final Session session = accessToken == null ? null : sessionsByAccessToken.get(accessToken);
        // Expiry comes from accessExpiresAt, not from the token's exp claim; a token is still
        // valid in its last second, and expired sessions stay in the map but are never returned.
        return session != null && session.accessExpiresAt >= now() ? session : null;
    }

    private static JSONArray products(String product) throws JSONException {
        final String service = product.isEmpty() ? "passwarden" : product;
        return new JSONArray()
                .put(new JSONObject(mapOf("id", 1, "identifier", service + "_1_month", "name", "1 month",
                        "cost", 2.99, "period_type", "MONTH", "period", 1, "recurring", true, "priority", 2,
                        "service", service)))
                .put(new JSONObject(mapOf("id", 2, "identifier", service + "_1_year", "name", "1 year",
                        "cost", 29.99, "period_type", "YEAR", "period", 1, "recurring", true, "priority", 1,
                        "service", service)));
    }

    /**
     * Three base64url parts joined by dots: an alg none header, a payload of login, type and
     * expiry, and 24 random bytes that keep each token unique; tokens are checked only by lookup.
     */
    private String newToken(Account account, String type, long seconds) throws JSONException {
        final Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        final JSONObject payload = new JSONObject();
        payload.put("sub", account.login);
        payload.put("typ", type);
        payload.put("exp", now() + seconds);
        payload.put("auth_type", 0);
        final byte[] signature = new byte[24];
        random.nextBytes(signature);
        return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(signature);
    }

    private String newCode() {
        // Six digits with leading zeros, e.g. 42 gives 000042.
        return String.format("%06d", random.nextInt(1_000_000));
    }

    private void mail(String to, String text) {
        mailboxes.computeIfAbsent(to, key -> new ArrayList<>()).add(text);
        log("mail to " + to + ": " + text);
    }

    private static JSONObject ok(JSONObject answer) throws JSONException {
        return answer.put("response", 200);
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("response", code).put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> mapOf(Object... keysAndValues) {
        final Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private void log(String message) {
        System.out.println("[account stand-in] " + message);
    }

    private enum MailedCode {
        ONE_TIME("One-time sign-in code"),
        SECOND_FACTOR("Sign-in verification code"),
        PASSWORD_RECOVERY("Password recovery code"),
        CONFIRMATION("Confirmation code");

        final String subject;

        MailedCode(String subject) {
            this.subject = subject;
        }
    }

    private static final class Account {
        int id;
        String login;
        String password;
        boolean guest;
        String guestDeviceId = "";
        boolean confirmed;
        String confirmationCode;
        String oneTimeCode;
        boolean tfaEnabled;
        String tfaCode;
        long tfaCodeExpiresAt;
        final List<String> backupCodes = new ArrayList<>();
        final Map<String, Long> refreshTokens = new LinkedHashMap<>();
        final Map<String, JSONObject> devices = new LinkedHashMap<>();
        String firebaseToken;
    }

    private static final class Session {
        Account account;
        String accessToken;
        String refreshToken;
        long accessExpiresAt;
        String device;
    }
}
