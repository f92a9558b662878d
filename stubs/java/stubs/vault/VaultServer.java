// Stand-in for the app's vault server: the REST API behind app.network.VaultApi2 and its server-sent event stream.
/*
 * The real server can't be had here. A plain HTTP server on loopback that answers every endpoint
 * VaultApi2 declares, under <url>/api/v1/ (and <url>/keychain/api/v1/ for the key chain routes),
 * and streams events at <url>/sse/. Answers are the envelope DataResponse reads:
 * {"success":true,"code":200,"data":...,"errors":[]}; a failure has an HTTP error status and
 * {"success":false,"code":<status>,"errors":[{"code":<status>,"message":...}]}.
 *
 * Every request must carry an access token the account stand-in issued (X-KS-ACCESS-TOKEN,
 * checked with stubs.account.AccountServer.loginForAccessToken), else 401. Per account it keeps
 * key chains with their revisions, key pairs (a route under keypairs/{uuid} must name one of the
 * caller's), notifications, the account status (unpaid and off the family plan unless a test's
 * own call setPaid or setFamilyLeader says otherwise; the trial starts only when the app starts
 * it; the devices are those the account stand-in saw the account sign in from) and a team;
 * vaults are kept once, with their records, the key pairs that have access
 * (partners and their permission masks) and invites. Every change takes the next revision id.
 * Key chains, key pairs, vault keys, record payloads and signatures are stored and returned as
 * given: it decrypts and verifies nothing.
 *
 * When a client changes something, the other clients concerned (other sessions of the same
 * account and the other accounts of the vault) get a server-sent event (text/event-stream, "event:"
 * the type, "data:" {"event_type":..., "data":{...}}), and the events a user should see are kept
 * as notifications too, naming the account that acted under the key the app reads (username; the
 * family's master_username or slave_username). A ping event goes out every 20 seconds.
 *
 * check-account/{email} answers from the breach list it holds (addBreach). Under <url>/icons/ it is
 * also the favicon service, and under <url>/pwned/ the breached-password range API.
 *
 * Start: VaultServer.start(0) (a free port) returns the server; getUrl() is what the app's
 * setting, the system property "vault.api.server", takes. main() does the same from the command
 * line and prints the URL.
 */
package stubs.vault;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.account.AccountServer;

/**
 * Runs an in-memory HTTP server on loopback. handle resolves the caller's login from the access
 * token, splits and URL-decodes the path, and, while holding the server's lock, lets shape pick
 * the most specific route pattern so dispatch can call the matching handler. It wraps the
 * handler's result with ok, or turns a Failure or a malformed body into an error envelope.
 * Handlers change the shared maps of accounts, key-pair owners, vaults and teams, stamp each
 * change with the one shared revision counter, and report it through emitTo or emitVault, which
 * may store a notification before send writes the event to the open streams. Routes under keypairs
 * first require that the caller owns the named key pair, and vault routes then require that this
 * key pair has access to the vault. A stream stays in the list until stop or a failed write closes
 * it.
 */
public final class VaultServer {

    private static final String SCHEMA_VERSION = "1";
    private static final int ACTIVE = 0;
    private static final int REMOVED = 1;
    private static final int DELETED = 2;
    private static final int INVITE_NOT_PW = 1;
    private static final int INVITE_PW = 2;
    private static final int INVITE_CONNECTED = 3;
    private static final long TRIAL_SECONDS = 7L * 24 * 60 * 60;
    private static final int TEAM_SLOTS = 6;

    /** Event types that also become notifications of the account they go to. */
    private static final Set<String> NOTIFIED = Set.of("has.new.invite", "invite.confirmation",
            "invite.confirmed", "invite.confirmed.me", "invite.declined", "invite.declined.me",
            "invite.updated.permission", "vault.deleted.soft", "vault.deleted.hard", "vault.left",
            "vault.leave", "vault.restored", "teams.slave.new_invite", "teams.master.invite_accepted",
            "teams.master.invite_declined", "teams.slave.removed", "teams.master.slave_leaved");

    /** The routes of VaultApi2, "*" standing for an id. */
    private static final List<String> ROUTES = List.of("POST teams/invites", "GET teams/summary", "PUT teams/invites/*",
            "DELETE teams/invites/*", "POST teams/invites/*/accept", "DELETE teams/invites/*/decline", "DELETE teams/leave",
            "DELETE teams/members/*", "POST account/start-trial", "GET account/status", "GET schema/*", "GET client-params",
            "GET check-account/*", "GET keychains", "POST keychains", "PUT keychains/*", "DELETE keychains/*/revisions/*/usage",
            "GET keypairs", "POST keypairs", "PUT keypairs/*", "GET keypairs/*/invites/*", "POST keypairs/*/vaults",
            "GET keypairs/*/vaults", "POST keypairs/*/vaults/connect", "DELETE keypairs/*/vaults/decline/*",
            "PATCH keypairs/*/vaults/confirm/*", "POST keypairs/*/vaults/records/move", "GET keypairs/*/notifications",
            "PATCH keypairs/*/notifications/acknowledge", "POST keypairs/*/notifications/delete", "GET keypairs/*/vaults/*",
            "POST keypairs/*/vaults/*", "POST keypairs/*/vaults/*/restore", "DELETE keypairs/*/vaults/*/soft-delete",
            "DELETE keypairs/*/vaults/*/hard-delete", "DELETE keypairs/*/vaults/*/leave", "GET keypairs/*/vaults/*/records/*",
            "POST keypairs/*/vaults/*/records", "POST keypairs/*/vaults/*/records/restore",
            "POST keypairs/*/vaults/*/records/soft-delete", "POST keypairs/*/vaults/*/records/hard-delete",
            "POST keypairs/*/vaults/*/invites", "GET keypairs/*/vaults/*/invites", "PATCH keypairs/*/vaults/*/invites/*",
            "PATCH keypairs/*/vaults/*/invites/*/resend", "DELETE keypairs/*/vaults/*/invites/*",
            "POST keypairs/*/vaults/*/invites/*/connect", "PATCH keypairs/*/vaults/*/partners/*/permissions",
            "DELETE keypairs/*/vaults/*/partners/*");

    /** The breached passwords' SHA-1 hashes (upper case) and how often each was seen. */
    private static final Map<String, Integer> PWNED = new LinkedHashMap<>();

    static {
        // Only these four passwords are held, each with a fixed count, so a range request for any
        // other prefix gets an empty 200 body in this stub, whereas the public Pwned Passwords
        // range API answers every five-character prefix with many suffixes.
        final Object[][] seen = {{"123456", 37359195}, {"password", 9545824}, {"qwerty", 3946737}, {"111111", 3124368}};
        for (Object[] password : seen) {
            try {
                final byte[] hash = MessageDigest.getInstance("SHA-1").digest(((String) password[0]).getBytes(StandardCharsets.UTF_8));
                final StringBuilder hex = new StringBuilder();
                for (byte b : hash) {
                    hex.append(String.format("%02X", b));
                }
                PWNED.put(hex.toString(), (Integer) password[1]);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
        final Thread thread = new Thread(r, "vault-stand-in-ping");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> keypairOwners = new LinkedHashMap<>();
    private final Map<String, Vault> vaults = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final Map<String, JSONArray> breaches = new LinkedHashMap<>();
    private final List<Stream> streams = new ArrayList<>();
    private long revision;
    private long nextId = 1;
    private long eventId;

    private VaultServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts on loopback; port 0 takes a free port.
     */
    public static VaultServer start(int port) throws IOException {
        final HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final VaultServer vaultServer = new VaultServer(httpServer);
        httpServer.createContext("/", vaultServer::handle);
        httpServer.setExecutor(Executors.newCachedThreadPool(r -> {
            final Thread thread = new Thread(r, "vault-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        httpServer.start();
        vaultServer.pinger.scheduleAtFixedRate(() -> vaultServer.send(null, null, "ping", new JSONObject()), 20, 20, TimeUnit.SECONDS);
        log("listening at " + vaultServer.getUrl());
        return vaultServer;
    }

    public static void main(String[] args) throws IOException {
        final VaultServer vaultServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(vaultServer.getUrl());
    }

    /**
     * Scheme, host and port, e.g. http://127.0.0.1:40123.
     */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        pinger.shutdownNow();
        synchronized (this) {
            for (Stream stream : streams) {
                stream.close();
            }
            streams.clear();
        }
        server.stop(0);
    }

    /**
     * Adds a breach (an object of the shape check-account answers with: Name, Title, Domain,
     * BreachDate, DataClasses, ...) to the list held for an e-mail address.
     */
    public synchronized void addBreach(String email, JSONObject breach) {
        breaches.computeIfAbsent(email.toLowerCase(), k -> new JSONArray()).put(breach);
    }

    /**
     * Marks the account paid, as a purchase would; for a test's own call only (the app never
     * makes an account paid).
     */
    public synchronized void setPaid(String login, boolean paid) {
        account(login).paid = paid;
    }

    /**
     * Puts the account on the family plan as its team's leader; for a test's own call only.
     */
    public synchronized void setFamilyLeader(String login) {
        account(login).familyLeader = true;
    }

    /**
     * Sets how many key chains the account may have (1 unless raised); for a test's own call only.
     */
    public synchronized void setKeychainLimit(String login, int maxKeychains) {
        account(login).maxKeychains = maxKeychains;
    }

    /**
     * How many event streams are open, for tests that wait for a client to connect.
     */
    public synchronized int openStreams() {
        return streams.size();
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            final String path = exchange.getRequestURI().getPath();
            final String method = exchange.getRequestMethod();
            if (path.startsWith("/icons/") || path.startsWith("/pwned/")) {
                servePublic(exchange, path);
                return;
            }
            final String token = exchange.getRequestHeaders().getFirst("X-KS-ACCESS-TOKEN");
            final String login = token == null || token.isEmpty() ? null : AccountServer.loginForAccessToken(token);
            if (login == null) {
                log(method + " " + path + " -> 401");
                send(exchange, 401, error(401, "Access token not valid"));
                return;
            }
            if (path.equals("/sse") || path.startsWith("/sse/")) {
                openStream(exchange, login, token);
                return;
            }
            final String route = path.startsWith("/keychain/api/v1/") ? path.substring(17)
                    : path.startsWith("/api/v1/") ? path.substring(8) : null;
            if (route == null) {
                send(exchange, 404, error(404, "No such route"));
                return;
            }
            final String[] seg = route.split("/");
            for (int i = 0; i < seg.length; i++) {
                seg[i] = URLDecoder.decode(seg[i].replace("+", "%2B"), "UTF-8");
            }
            final Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            final String body = readBody(exchange.getRequestBody());
            int status = 200;
            JSONObject answer;
            try {
                synchronized (this) {
                    final Account account = account(login);
                    answer = ok(dispatch(method, seg, query, body, account, token));
                }
            } catch (Failure f) {
                status = f.status;
                answer = error(f.code, f.getMessage());
            } catch (JSONException | IllegalArgumentException | ClassCastException e) {
                status = 400;
                answer = error(400, "Bad request: " + e.getMessage());
            }
            log(method + " " + route + " -> " + status);
            send(exchange, status, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, error(500, String.valueOf(e)));
        }
    }

    /**
     * The favicon service (icon?service=NAME answers, for a site's name, with the address of its
     * icon, a PNG of one colour computed from the name) and the breached-password range API (range/PREFIX lists the
     * SHA-1 suffixes and counts it holds under that prefix); neither asks for an access token.
     */
    private void servePublic(HttpExchange exchange, String path) throws IOException {
        final Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/icons/api/v1/icon") && query.getOrDefault("service", "").matches("[a-z0-9-]+")) {
            log("GET icon " + query.get("service") + " -> 200");
            send(exchange, 200, new JSONObject(Map.of("icon", getUrl() + "/icons/png/" + query.get("service") + ".png")));
        } else if (path.startsWith("/icons/png/") && path.endsWith(".png")) {
            final BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            final Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(path.hashCode() & 0xFFFFFF));
            graphics.fillRect(0, 0, 32, 32);
            graphics.dispose();
            final ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else if (path.startsWith("/pwned/range/") && path.length() == 18) {
            final String prefix = path.substring(13).toUpperCase();
            final StringBuilder lines = new StringBuilder();
            for (Map.Entry<String, Integer> entry : PWNED.entrySet()) {
                if (entry.getKey().startsWith(prefix)) {
                    lines.append(entry.getKey().substring(5)).append(':').append(entry.getValue()).append("\r\n");
                }
            }
            log("GET pwned range " + prefix + " -> 200");
            send(exchange, 200, "text/plain", lines.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, error(404, "No such route"));
        }
    }

    private Object dispatch(String method, String[] s, Map<String, String> query, String body, Account me, String token)
            throws JSONException {
        final String route = method + " " + shape(method, s);
        switch (route) {
            // ---- teams
            case "POST teams/invites": return createTeamInvites(me, new JSONObject(body));
            case "GET teams/summary": return teamSummary(me);
            case "PUT teams/invites/*": return resendTeamInvite(me, s[2]);
            case "DELETE teams/invites/*": return deleteTeamInvite(me, s[2]);
            case "POST teams/invites/*/accept": return acceptTeamInvite(me, s[2]);
            case "DELETE teams/invites/*/decline": return declineTeamInvite(me, s[2]);
            case "DELETE teams/leave": return leaveTeam(me);
            case "DELETE teams/members/*": return deleteTeamMember(me, Long.parseLong(s[2]));
            // ---- account
            case "POST account/start-trial": return startTrial(me);
            case "GET account/status": return accountStatus(me, token);
            case "GET schema/*": return schema();
            case "GET client-params": return new JSONObject().put("kdf_algorithm", "pbkdf2").put("kdf_iterations", 100000);
            case "GET check-account/*": return breaches.getOrDefault(s[1].toLowerCase(), new JSONArray());
            // ---- key chains
            case "GET keychains": return new JSONArray(me.keychains.values());
            case "POST keychains": return createKeychain(me, new JSONObject(body));
            case "PUT keychains/*": return updateKeychain(me, s[1], new JSONObject(body), token);
            case "DELETE keychains/*/revisions/*/usage": return deleteRevisionUsage(me, s[1], s[3]);
            // ---- key pairs
            case "GET keypairs": return new JSONArray(me.keypairs.values());
            case "POST keypairs": return putKeypair(me, null, new JSONObject(body), token);
            case "PUT keypairs/*": return putKeypair(me, s[1], new JSONObject(body), token);
            default:
                break;
        }
        if (s.length < 3 || !"keypairs".equals(s[0])) {
            throw new Failure(404, "No such route: " + route);
        }
        final String kp = s[1];
        if (keypairOwners.get(kp) != me) {
            throw new Failure(403, "Key pair " + kp + " is not the caller's");
        }
        switch (route) {
            case "GET keypairs/*/invites/*": return invitePublicKey(kp, Long.parseLong(s[3]));
            case "POST keypairs/*/vaults": return createVault(me, kp, new JSONObject(body), token);
            case "GET keypairs/*/vaults": return listVaults(kp, query);
            case "POST keypairs/*/vaults/connect": return connectVaults(kp, new JSONArray(body), token);
            case "DELETE keypairs/*/vaults/decline/*": return answerInvite(me, kp, s[4], false);
            case "PATCH keypairs/*/vaults/confirm/*": return answerInvite(me, kp, s[4], true);
            case "POST keypairs/*/vaults/records/move": return moveRecords(me, kp, new JSONArray(body), token);
            case "GET keypairs/*/notifications": return notifications(me, query);
            case "PATCH keypairs/*/notifications/acknowledge": return acknowledge(me, new JSONArray(body), false);
            case "POST keypairs/*/notifications/delete": return acknowledge(me, new JSONArray(body), true);
            default:
                break;
        }
        if (s.length < 4 || !"vaults".equals(s[2])) {
            throw new Failure(404, "No such route: " + route);
        }
        final Vault vault = vaults.get(s[3]);
        if (vault == null || !vault.access.containsKey(kp)) {
            throw new Failure(404, "No vault " + s[3] + " for key pair " + kp);
        }
        switch (route) {
            case "GET keypairs/*/vaults/*": return vault.toJson(kp, intParam(query, "showRecords", 1) == 1, intParam(query, "lastRevisionId", 0));
            case "POST keypairs/*/vaults/*": return updateVault(vault, kp, new JSONObject(body), token);
            case "POST keypairs/*/vaults/*/restore": return setVaultState(vault, kp, ACTIVE, token);
            case "DELETE keypairs/*/vaults/*/soft-delete": return setVaultState(vault, kp, REMOVED, token);
            case "DELETE keypairs/*/vaults/*/hard-delete": return setVaultState(vault, kp, DELETED, token);
            case "DELETE keypairs/*/vaults/*/leave": return leaveVault(me, vault, kp, token);
            case "GET keypairs/*/vaults/*/records/*": return record(vault, s[5]);
            case "POST keypairs/*/vaults/*/records": return postRecords(me, vault, new JSONArray(body), token);
            case "POST keypairs/*/vaults/*/records/restore": return setRecordsState(vault, new JSONArray(body), ACTIVE, token);
            case "POST keypairs/*/vaults/*/records/soft-delete": return setRecordsState(vault, new JSONArray(body), REMOVED, token);
            case "POST keypairs/*/vaults/*/records/hard-delete": return setRecordsState(vault, new JSONArray(body), DELETED, token);
            case "POST keypairs/*/vaults/*/invites": return createInvites(me, vault, new JSONArray(body));
            case "GET keypairs/*/vaults/*/invites": return new JSONArray(vault.invites.values().stream().map(Invite::toJson).toArray());
            case "PATCH keypairs/*/vaults/*/invites/*": return updateInvite(vault, invite(vault, s[5]), new JSONObject(body));
            case "PATCH keypairs/*/vaults/*/invites/*/resend": return resendInvite(me, vault, invite(vault, s[5]));
            case "DELETE keypairs/*/vaults/*/invites/*": return deleteInvite(vault, invite(vault, s[5]));
            case "POST keypairs/*/vaults/*/invites/*/connect": return connectInvite(me, vault, invite(vault, s[5]), new JSONObject(body), token);
            case "PATCH keypairs/*/vaults/*/partners/*/permissions": return updatePartner(vault, Long.parseLong(s[5]), new JSONObject(body), token);
            case "DELETE keypairs/*/vaults/*/partners/*": return deletePartner(me, vault, Long.parseLong(s[5]), token);
            default:
                throw new Failure(404, "No such route: " + route);
        }
    }

    /**
     * The route pattern the path matches ("*" for an id), preferring the one with the most fixed
     * segments, so "vaults/connect" wins over "vaults/*".
     */
    private static String shape(String method, String[] s) {
        String best = "";
        int bestFixed = -1;
        for (String route : ROUTES) {
            final String[] p = route.split(" ")[1].split("/");
            if (!route.startsWith(method + " ") || p.length != s.length) {
                continue;
            }
            int fixed = 0;
            boolean match = true;
            for (int i = 0; i < p.length && match; i++) {
                if (p[i].equals(s[i])) {
                    fixed++;
                } else {
                    match = "*".equals(p[i]);
                }
            }
            if (match && fixed > bestFixed) {
                best = route.split(" ")[1];
                bestFixed = fixed;
            }
        }
        return best;
    }

    // ---- teams

    private JSONObject createTeamInvites(Account me, JSONObject body) throws JSONException {
        final Team team = ownTeam(me);
        final JSONArray emails = body.getJSONArray("invite_emails");
        final JSONObject results = new JSONObject();
        for (int i = 0; i < emails.length(); i++) {
            final String email = emails.getString(i);
            final JSONObject result = new JSONObject().put("success", true).put("code", 200).put("errors", new JSONArray());
            if (team.invites.containsValue(email) || email.equals(me.login)) {
                result.put("success", false).put("code", 409).put("errors", new JSONArray().put(
                        new JSONObject().put("code", 409).put("message", email + " is already in the family")));
            } else if (team.members.size() + team.invites.size() + 1 >= TEAM_SLOTS) {
                result.put("success", false).put("code", 403);
            } else {
                final String uuid = UUID.randomUUID().toString();
                team.invites.put(uuid, email);
                emitTo(accounts.get(email), null, "teams.slave.new_invite",
                        new JSONObject().put("invite_uuid", uuid).put("master_username", me.login));
            }
            results.put(email, result);
        }
        return new JSONObject().put("invites_success", results);
    }

    private JSONObject teamSummary(Account me) throws JSONException {
        Team team = teamOf(me);
        if (team == null) {
            for (Team other : teams.values()) {
                if (other.invites.containsValue(me.login)) {
                    team = other;
                }
            }
        }
        if (team == null) {
            team = ownTeam(me);
        }
        final JSONArray invites = new JSONArray();
        for (Map.Entry<String, String> invite : team.invites.entrySet()) {
            if (team.admin == me || invite.getValue().equals(me.login)) {
                invites.put(new JSONObject().put("invite_uuid", invite.getKey()).put("slave_username", invite.getValue()));
            }
        }
        final JSONArray members = new JSONArray();
        for (Account member : team.members) {
            members.put(new JSONObject().put("user_id", member.id).put("username", member.login));
        }
        return new JSONObject().put("admin_username", team.admin.login).put("invites", invites).put("members", members)
                .put("recommended_users", new JSONArray()).put("slots_total", TEAM_SLOTS)
                .put("slots_used", 1 + team.members.size() + team.invites.size());
    }

    private JSONObject resendTeamInvite(Account me, String uuid) throws JSONException {
        final Team team = ownTeam(me);
        final String email = team.invites.get(uuid);
        if (email == null) {
            throw new Failure(404, "No team invite " + uuid);
        }
        emitTo(accounts.get(email), null, "teams.slave.new_invite", new JSONObject().put("invite_uuid", uuid).put("master_username", me.login));
        return done();
    }

    private JSONObject deleteTeamInvite(Account me, String uuid) throws JSONException {
        final String email = ownTeam(me).invites.remove(uuid);
        if (email == null) {
            throw new Failure(404, "No team invite " + uuid);
        }
        emitTo(accounts.get(email), null, "teams.slave.invite_deleted", new JSONObject().put("invite_uuid", uuid));
        return done();
    }

    private JSONObject acceptTeamInvite(Account me, String uuid) throws JSONException {
        final Team team = teamWithInvite(me, uuid);
        team.invites.remove(uuid);
        final Team old = teamOf(me);
        if (old != null) {
            old.members.remove(me);
        }
        team.members.add(me);
        emitTo(team.admin, null, "teams.master.invite_accepted", new JSONObject().put("slave_username", me.login));
        emitTo(me, null, "teams.slave.invited", new JSONObject().put("master_username", team.admin.login));
        return done();
    }

    private JSONObject declineTeamInvite(Account me, String uuid) throws JSONException {
        final Team team = teamWithInvite(me, uuid);
        team.invites.remove(uuid);
        emitTo(team.admin, null, "teams.master.invite_declined", new JSONObject().put("slave_username", me.login));
        emitTo(me, null, "teams.slave.invite_declined", new JSONObject().put("invite_uuid", uuid));
        return done();
    }

    private JSONObject leaveTeam(Account me) throws JSONException {
        final Team team = teamOf(me);
        if (team == null || team.admin == me) {
            throw new Failure(404, "Not a member of a team");
        }
        team.members.remove(me);
        emitTo(team.admin, null, "teams.master.slave_leaved", new JSONObject().put("slave_username", me.login));
        return done();
    }

    private JSONObject deleteTeamMember(Account me, long userId) throws JSONException {
        final Team team = ownTeam(me);
        for (Iterator<Account> it = team.members.iterator(); it.hasNext(); ) {
            final Account member = it.next();
            if (member.id == userId) {
                it.remove();
                emitTo(member, null, "teams.slave.removed", new JSONObject().put("master_username", me.login));
                return done();
            }
        }
        throw new Failure(404, "No team member " + userId);
    }

    private Team ownTeam(Account me) {
        return teams.computeIfAbsent(me.login, k -> new Team(me));
    }

    private Team teamOf(Account me) {
        for (Team team : teams.values()) {
            if (team.members.contains(me)) {
                return team;
            }
        }
        return null;
    }

    private Team teamWithInvite(Account me, String uuid) {
        for (Team team : teams.values()) {
            if (me.login.equals(team.invites.get(uuid))) {
                return team;
            }
        }
        throw new Failure(404, "No team invite " + uuid + " for " + me.login);
    }

    // ---- account

    private JSONObject startTrial(Account me) throws JSONException {
        if (me.trialExpiration != 0) {
            // the app's welcome-trial screen reads 1037 as a trial already started and closes
            throw new Failure(409, 1037, "The trial was started already");
        }
        me.trialExpiration = now() + TRIAL_SECONDS;
        emitTo(me, null, "subscription.updated", new JSONObject().put("paid", false));
        return done();
    }

    // The status carries the account's key pairs whatever showKeys says: the app's sync restores a
    // missing key pair from a status fetched with showKeys=0.
    private JSONObject accountStatus(Account me, String token) throws JSONException {
        final Team team = teamOf(me);
        // the devices the account signed in from (the account stand-in sees each sign-in's device)
        final int[] devices = AccountServer.devicesForAccessToken(token);
        boolean teamInvites = false;
        for (Team other : teams.values()) {
            teamInvites |= other.invites.containsValue(me.login);
        }
        final JSONObject status = new JSONObject().put("user_id", me.id).put("username", me.login)
                .put("expiration", me.trialExpiration).put("paid", me.paid).put("max_keychains_count", me.maxKeychains)
                .put("last_notification_id", me.notifications.isEmpty() ? 0 : me.notifications.get(me.notifications.size() - 1).getLong("id"))
                .put("schema_current_version", SCHEMA_VERSION).put("current_keypair_uuid", me.currentKeypair == null ? JSONObject.NULL : me.currentKeypair)
                .put("show_trial_purchases", me.trialExpiration == 0).put("has_teams_invites", teamInvites)
                .put("login_device_number", devices[0]).put("free_devices_limit", 1).put("total_devices_amount", devices[1])
                .put("team_member_type", me.familyLeader ? 1 : team == null ? 0 : 2)
                .put("plan", me.familyLeader ? "family" : me.trialExpiration != 0 && me.trialExpiration > now() ? "personal" : "free")
                .put("key_pairs", new JSONArray(me.keypairs.values()));
        return status;
    }

    /**
     * The record forms: categories and record types with their fields, under the ids the app's
     * code names (a card is type 5 in category 1, a login type 7 in category 2, a secure note
     * type 12 in category 3); each loc key is its name, as the app's own fields have theirs.
     */
    private static JSONObject schema() throws JSONException {
        final JSONArray categories = new JSONArray()
                .put(new JSONObject().put("id", 1).put("name", "payments").put("loc_key", "payments"))
                .put(new JSONObject().put("id", 2).put("name", "logins").put("loc_key", "logins"))
                .put(new JSONObject().put("id", 3).put("name", "notes").put("loc_key", "notes"));
        final JSONArray types = new JSONArray()
                .put(type(5, "card", 1, new String[][]{{"card_number"}}, field("title", "text"),
                        field("card_number", "card").put("security", "semihidden"), field("expiry", "date").put("pick", "month").put("limits", "future"),
                        field("cvv", "password").put("security", "hidden").put("length", 4), field("notes", "textarea")))
                .put(type(7, "login", 2, new String[][]{{"username"}}, field("title", "text"), field("username", "text").put("loc_key", "login"),
                        field("password", "password").put("security", "hidden"), field("url", "url"), field("notes", "textarea")))
                .put(type(12, "secure_note", 3, new String[][]{{"notes"}}, field("title", "text"), field("notes", "textarea")));
        return new JSONObject().put("version", SCHEMA_VERSION).put("categories", categories).put("records_types", types);
    }

    private static JSONObject type(int id, String name, int categoryId, String[][] secondRow, JSONObject... fields) throws JSONException {
        final JSONArray rows = new JSONArray();
        for (String[] row : secondRow) {
            rows.put(new JSONArray(row));
        }
        return new JSONObject().put("id", id).put("name", name).put("loc_key", name)
                .put("category_id", categoryId).put("second_row_ui", rows).put("components", new JSONArray(fields));
    }

    private static JSONObject field(String name, String type) throws JSONException {
        return new JSONObject().put("field", name).put("type", type).put("loc_key", name)
                .put("editable", true).put("length", 0);
    }

    // ---- key chains and key pairs

    private JSONObject createKeychain(Account me, JSONObject revision) throws JSONException {
        final String uuid = revision.getString("keychain_uuid");
        if (me.keychains.containsKey(uuid)) {
            throw new Failure(409, "Key chain " + uuid + " exists");
        }
        final JSONObject keychain = new JSONObject().put("keychain_uuid", uuid).put("metadata", revision.opt("metadata"))
                .put("current_revision", revision).put("old_revisions", new JSONArray());
        me.keychains.put(uuid, keychain);
        return keychain;
    }

    /**
     * The body is the new revision; the current one joins the old revisions, replaced by it.
     */
    private JSONObject updateKeychain(Account me, String uuid, JSONObject revision, String token) throws JSONException {
        final JSONObject keychain = me.keychains.get(uuid);
        if (keychain == null) {
            throw new Failure(404, "No key chain " + uuid);
        }
        final JSONObject current = keychain.getJSONObject("current_revision");
        current.put("replaced_by_uuid", revision.getString("revision_uuid"));
        keychain.getJSONArray("old_revisions").put(current);
        revision.remove("parent_uuid");
        keychain.put("current_revision", revision);
        if (revision.has("metadata")) {
            keychain.put("metadata", revision.get("metadata"));
        }
        emitTo(me, token, "keychain.updated", new JSONObject().put("keychain_uuid", uuid));
        return keychain;
    }

    private JSONObject deleteRevisionUsage(Account me, String uuid, String revisionUuid) throws JSONException {
        final JSONObject keychain = me.keychains.get(uuid);
        if (keychain == null) {
            throw new Failure(404, "No key chain " + uuid);
        }
        final List<JSONObject> revisions = new ArrayList<>();
        revisions.add(keychain.getJSONObject("current_revision"));
        final JSONArray old = keychain.getJSONArray("old_revisions");
        for (int i = 0; i < old.length(); i++) {
            revisions.add(old.getJSONObject(i));
        }
        for (JSONObject revision : revisions) {
            if (revisionUuid.equals(revision.optString("revision_uuid"))) {
                revision.put("usage_type", JSONObject.NULL);
                return done();
            }
        }
        throw new Failure(404, "No revision " + revisionUuid);
    }

    private JSONObject putKeypair(Account me, String uuid, JSONObject keypair, String token) throws JSONException {
        if (uuid == null) {
            uuid = keypair.optString("keypair_uuid", "");
            if (uuid.isEmpty()) {
                uuid = UUID.randomUUID().toString();
            }
            if (keypairOwners.containsKey(uuid)) {
                throw new Failure(409, "Key pair " + uuid + " exists");
            }
            me.currentKeypair = uuid;
        } else if (keypairOwners.get(uuid) != me) {
            throw new Failure(404, "No key pair " + uuid);
        } else {
            emitTo(me, token, "keypair.updated", new JSONObject().put("keypair_uuid", uuid));
        }
        keypair.put("keypair_uuid", uuid);
        me.keypairs.put(uuid, keypair);
        keypairOwners.put(uuid, me);
        return keypair;
    }

    // ---- vaults

    private JSONObject createVault(Account me, String kp, JSONObject request, String token) throws JSONException {
        String uuid = request.optString("vault_uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
        }
        if (vaults.containsKey(uuid)) {
            throw new Failure(409, "Vault " + uuid + " exists");
        }
        final Vault vault = new Vault(uuid, me.id);
        vault.name = request.optString("name");
        vault.clientMetadata = request.opt("client_metadata");
        vault.personal = request.optBoolean("personal");
        vault.revision = ++revision;
        final JSONObject access = request.getJSONObject("account_vault");
        access.put("keypair_uuid", kp);
        vault.access.put(kp, access);
        vaults.put(uuid, vault);
        emitVault(vault, token, "vault.created", vaultData(vault));
        return vault.toJson(kp, true, 0);
    }

    private JSONArray listVaults(String kp, Map<String, String> query) throws JSONException {
        final boolean showRecords = intParam(query, "showRecords", 1) == 1;
        final int lastRevision = intParam(query, "lastRevisionId", 0);
        final JSONArray out = new JSONArray();
        for (Vault vault : vaults.values()) {
            if (vault.access.containsKey(kp)) {
                out.put(vault.toJson(kp, showRecords, lastRevision));
            }
        }
        return out;
    }

    private JSONObject updateVault(Vault vault, String kp, JSONObject request, String token) throws JSONException {
        if (request.has("name")) {
            vault.name = request.getString("name");
        }
        if (request.has("client_metadata")) {
            vault.clientMetadata = request.get("client_metadata");
        }
        final JSONObject access = request.optJSONObject("account_vault");
        if (access != null) {
            access.put("keypair_uuid", kp);
            vault.access.put(kp, access);
        }
        touch(vault);
        emitVault(vault, token, "vault.updated", vaultData(vault));
        return vault.toJson(kp, false, 0);
    }

    private JSONObject setVaultState(Vault vault, String kp, int state, String token) throws JSONException {
        vault.removed = state;
        if (state == DELETED) {
            for (JSONObject record : vault.records.values()) {
                record.put("removed", DELETED).put("payload", JSONObject.NULL).put("revision_id", ++revision);
            }
        }
        touch(vault);
        emitVault(vault, token, state == ACTIVE ? "vault.restored" : state == REMOVED ? "vault.deleted.soft" : "vault.deleted.hard",
                vaultData(vault).put("username", keypairOwners.get(kp).login));
        return vault.toJson(kp, false, 0);
    }

    private JSONObject leaveVault(Account me, Vault vault, String kp, String token) throws JSONException {
        vault.access.remove(kp);
        touch(vault);
        emitTo(me, token, "vault.leave", vaultData(vault).put("username", me.login));
        for (Account other : vault.accounts()) {
            emitTo(other, null, "partner.removed", vaultData(vault).put("username", me.login));
            note(other, "vault.leave", vaultData(vault).put("username", me.login));
        }
        return done();
    }

    /**
     * Replaces a vault key of one of the caller's key pairs with one for another (after a key pair
     * change): each item names the vault, the old access and the new one.
     */
    private JSONArray connectVaults(String kp, JSONArray items, String token) throws JSONException {
        final JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            final JSONObject item = items.getJSONObject(i);
            final Vault vault = vaults.get(item.getString("vault_uuid"));
            final JSONObject old = item.optJSONObject("account_vault");
            // an access marked shared keeps the caller's access and adds the new one
            final String meta = old == null ? "" : old.optString("client_metadata");
            final boolean share = meta.startsWith("{") && "true".equals(new JSONObject(meta).optString("shared"));
            final String oldKp = old == null || share ? kp : old.optString("keypair_uuid", kp);
            if (vault == null || !vault.access.containsKey(oldKp) || keypairOwners.get(oldKp) != keypairOwners.get(kp)) {
                throw new Failure(404, "No vault " + item.optString("vault_uuid") + " for key pair " + oldKp);
            }
            final JSONObject access = item.getJSONObject("new_account_vault");
            if (!share) {
                vault.access.remove(oldKp);
            }
            vault.access.put(access.getString("keypair_uuid"), access);
            touch(vault);
            emitVault(vault, token, "vault.updated", vaultData(vault));
            out.put(vault.uuid);
        }
        return out;
    }

    // ---- records

    private static JSONObject record(Vault vault, String uuid) {
        final JSONObject record = vault.records.get(uuid);
        if (record == null) {
            throw new Failure(404, "No record " + uuid);
        }
        return record;
    }

    /**
     * Creates the records that are new and updates the others; answers with their new revisions,
     * or with a revision conflict (1020) for an update whose parent is not the current revision.
     */
    private JSONArray postRecords(Account me, Vault vault, JSONArray posts, String token) throws JSONException {
        final JSONArray out = new JSONArray();
        final JSONArray created = new JSONArray();
        final JSONArray updated = new JSONArray();
        for (int i = 0; i < posts.length(); i++) {
            final JSONObject post = posts.getJSONObject(i);
            final String uuid = post.getString("record_uuid");
            JSONObject record = vault.records.get(uuid);
            final long time = now();
            if (record != null && post.optLong("parent_id") != record.getLong("revision_id")) {
                // an update made on an older revision than the server's: a revision conflict
                out.put(new JSONObject().put("success", false).put("record_uuid", uuid).put("errors", new JSONArray()
                        .put(new JSONObject().put("code", 1020).put("message", "Revision conflict"))));
                continue;
            }
            if (record == null) {
                record = new JSONObject().put("record_uuid", uuid).put("vault_uuid", vault.uuid).put("creator_id", me.id)
                        .put("created_at", time).put("removed", ACTIVE);
                vault.records.put(uuid, record);
                created.put(new JSONObject().put("uuid", uuid));
            } else {
                updated.put(new JSONObject().put("uuid", uuid));
            }
            record.put("payload", post.opt("payload")).put("client_metadata", post.opt("client_metadata"))
                    .put("updated_at", time).put("revision_id", ++revision);
            out.put(response(record));
        }
        touch(vault);
        emitVault(vault, token, "records.batch.updated", vaultData(vault)
                .put("records_uuid_list", new JSONObject().put("created", created).put("updated", updated)));
        return out;
    }

    /**
     * The body is the list of record uuids; each takes the given state (0 active, 1 in the trash,
     * 2 deleted, its payload dropped).
     */
    private JSONArray setRecordsState(Vault vault, JSONArray uuids, int state, String token) throws JSONException {
        final JSONArray out = new JSONArray();
        final JSONArray list = new JSONArray();
        for (int i = 0; i < uuids.length(); i++) {
            final JSONObject record = record(vault, uuids.getString(i));
            record.put("removed", state).put("updated_at", now()).put("revision_id", ++revision);
            if (state == DELETED) {
                record.put("payload", JSONObject.NULL);
            }
            out.put(response(record));
            list.put(new JSONObject().put("uuid", record.getString("record_uuid")));
        }
        touch(vault);
        emitVault(vault, token, state == ACTIVE ? "records.restored" : state == REMOVED ? "records.deleted.soft" : "records.deleted.hard",
                vaultData(vault).put("records_uuid_list", list));
        return out;
    }

    /**
     * Each item moves one record to another vault under a new uuid, with the payload sealed for
     * that vault; the old record is deleted.
     */
    private JSONArray moveRecords(Account me, String kp, JSONArray moves, String token) throws JSONException {
        final JSONArray out = new JSONArray();
        final Map<Vault, JSONArray> from = new LinkedHashMap<>();
        final Map<Vault, JSONArray> to = new LinkedHashMap<>();
        for (int i = 0; i < moves.length(); i++) {
            final JSONObject move = moves.getJSONObject(i);
            final Vault source = vaults.get(move.getString("vault_uuid"));
            final Vault target = vaults.get(move.getString("new_vault_uuid"));
            if (source == null || target == null || !source.access.containsKey(kp) || !target.access.containsKey(kp)) {
                throw new Failure(404, "No vault for key pair " + kp);
            }
            final JSONObject old = record(source, move.getString("record_uuid"));
            old.put("removed", DELETED).put("payload", JSONObject.NULL).put("updated_at", now()).put("revision_id", ++revision);
            final String uuid = move.getString("new_record_uuid");
            final JSONObject record = new JSONObject().put("record_uuid", uuid).put("vault_uuid", target.uuid)
                    .put("creator_id", me.id).put("created_at", now()).put("updated_at", now()).put("removed", ACTIVE)
                    .put("payload", move.get("payload")).put("client_metadata", move.opt("client_metadata"))
                    .put("revision_id", ++revision);
            target.records.put(uuid, record);
            out.put(response(record));
            from.computeIfAbsent(source, k -> new JSONArray()).put(new JSONObject().put("uuid", old.getString("record_uuid")));
            to.computeIfAbsent(target, k -> new JSONArray()).put(new JSONObject().put("uuid", uuid));
        }
        for (Map<Vault, JSONArray> side : List.of(from, to)) {
            for (Map.Entry<Vault, JSONArray> entry : side.entrySet()) {
                touch(entry.getKey());
                emitVault(entry.getKey(), token, "records.batch.moved", vaultData(entry.getKey()).put("records_uuid_list", entry.getValue()));
            }
        }
        return out;
    }

    private static JSONObject response(JSONObject record) throws JSONException {
        return new JSONObject().put("success", true).put("record_uuid", record.get("record_uuid"))
                .put("revision_id", record.get("revision_id")).put("created_at", record.get("created_at"))
                .put("updated_at", record.get("updated_at"));
    }

    // ---- invites and partners

    private JSONArray createInvites(Account me, Vault vault, JSONArray requests) throws JSONException {
        final JSONArray out = new JSONArray();
        for (int i = 0; i < requests.length(); i++) {
            final JSONObject request = requests.getJSONObject(i);
            final String email = request.getString("invitee_email");
            for (Invite invite : vault.invites.values()) {
                if (invite.email.equals(email)) {
                    throw new Failure(409, "Invite for " + email + " exists");
                }
            }
            final Invite invite = new Invite(nextId++, email, request.getInt("permissions_mask"), newToken());
            invite.inviter = me.login;
            final Account invitee = accounts.get(email);
            invite.status = invitee != null && invitee.currentKeypair != null ? INVITE_PW : INVITE_NOT_PW;
            vault.invites.put(invite.id, invite);
            emitTo(invitee, null, "has.new.invite", inviteData(vault, invite));
            out.put(invite.toJson().put("success", true));
        }
        return out;
    }

    private Invite invite(Vault vault, String id) {
        final Invite invite = vault.invites.get(Long.parseLong(id));
        if (invite == null) {
            throw new Failure(404, "No invite " + id);
        }
        return invite;
    }

    private JSONObject updateInvite(Vault vault, Invite invite, JSONObject request) throws JSONException {
        invite.permissions = request.getInt("permissions_mask");
        invite.updatedAt = now();
        emitTo(accounts.get(invite.email), null, "invite.updated.permission", new JSONObject().put("invite_id", invite.id));
        return invite.toJson();
    }

    private JSONObject resendInvite(Account me, Vault vault, Invite invite) throws JSONException {
        invite.sendCounter++;
        invite.updatedAt = now();
        emitTo(accounts.get(invite.email), null, "has.new.invite", inviteData(vault, invite));
        return invite.toJson();
    }

    private String deleteInvite(Vault vault, Invite invite) throws JSONException {
        vault.invites.remove(invite.id);
        emitTo(accounts.get(invite.email), null, "invite.removed",
                vaultData(vault).put("username", invite.inviter));
        return "deleted";
    }

    /**
     * The invitee answers an invite by its token (sent with invite.confirmation once the owner
     * sealed the vault key for it): confirming gives its key pair that access, ends the invite and
     * answers with the vault; declining drops the invite.
     */
    private Object answerInvite(Account me, String kp, String token, boolean accept) throws JSONException {
        for (Vault vault : vaults.values()) {
            for (Invite invite : vault.invites.values()) {
                if (invite.token.equals(token) && invite.email.equals(me.login)) {
                    final Account owner = accounts.get(invite.inviter);
                    if (!accept) {
                        vault.invites.remove(invite.id);
                        emitTo(owner, null, "invite.declined", inviteData(vault, invite).put("username", me.login));
                        return "declined";
                    }
                    if (invite.sealedAccess == null) {
                        throw new Failure(409, "The owner has not given access yet");
                    }
                    vault.access.put(invite.sealedAccess.getString("keypair_uuid"), invite.sealedAccess);
                    // the invitee is connected: the invite is done
                    vault.invites.remove(invite.id);
                    touch(vault);
                    emitTo(owner, null, "invite.confirmed", inviteData(vault, invite).put("username", me.login));
                    emitTo(me, null, "invite.confirmed.me", inviteData(vault, invite).put("username", owner.login));
                    return vault.toJson(kp, false, 0);
                }
            }
        }
        throw new Failure(404, "No invite with this token for " + me.login);
    }

    /**
     * The public key of the invitee's current key pair, for the owner to seal the vault key to.
     */
    private JSONObject invitePublicKey(String kp, long inviteId) throws JSONException {
        for (Vault vault : vaults.values()) {
            final Invite invite = vault.invites.get(inviteId);
            if (invite != null && vault.access.containsKey(kp)) {
                final Account invitee = accounts.get(invite.email);
                if (invitee == null || invitee.currentKeypair == null) {
                    throw new Failure(404, "The invitee has no key pair yet");
                }
                final JSONObject keypair = invitee.keypairs.get(invitee.currentKeypair);
                final JSONObject enc = keypair.optJSONObject("enc_keypair");
                return new JSONObject().put("keypair_uuid", invitee.currentKeypair)
                        .put("public_key", enc == null ? JSONObject.NULL : enc.opt("public_key"));
            }
        }
        throw new Failure(404, "No invite " + inviteId);
    }

    /**
     * The owner gives the invitee's key pair access: the body is its KeyPairAccess, the vault key
     * sealed for it, kept until the invitee confirms the invite.
     */
    private JSONObject connectInvite(Account me, Vault vault, Invite invite, JSONObject access, String token) throws JSONException {
        final Account invitee = accounts.get(invite.email);
        final String inviteeKp = access.getString("keypair_uuid");
        if (invitee == null || keypairOwners.get(inviteeKp) != invitee) {
            throw new Failure(404, "Key pair " + inviteeKp + " is not the invitee's");
        }
        if (!access.has("permissions_mask")) {
            access.put("permissions_mask", invite.permissions);
        }
        invite.sealedAccess = access;
        invite.status = INVITE_CONNECTED;
        invite.updatedAt = now();
        emitTo(invitee, null, "invite.confirmation", inviteData(vault, invite).put("confirmtoken", invite.token).put("username", me.login));
        return invite.toJson();
    }

    private String updatePartner(Vault vault, long partnerId, JSONObject request, String token) throws JSONException {
        final Account partner = partner(vault, partnerId);
        for (Map.Entry<String, JSONObject> access : vault.access.entrySet()) {
            if (keypairOwners.get(access.getKey()) == partner) {
                access.getValue().put("permissions_mask", request.getInt("permissions_mask"));
            }
        }
        touch(vault);
        emitTo(partner, null, "invite.updated.permission", vaultData(vault));
        for (Account other : vault.accounts()) {
            if (other != partner) {
                emitTo(other, token, "partner.updated", vaultData(vault));
            }
        }
        return "updated";
    }

    private String deletePartner(Account me, Vault vault, long partnerId, String token) throws JSONException {
        final Account partner = partner(vault, partnerId);
        vault.access.keySet().removeIf(kp -> keypairOwners.get(kp) == partner);
        vault.invites.values().removeIf(invite -> invite.email.equals(partner.login));
        touch(vault);
        emitTo(partner, null, "vault.left", vaultData(vault).put("username", me.login));
        for (Account other : vault.accounts()) {
            emitTo(other, token, "partner.removed", vaultData(vault));
        }
        return "deleted";
    }

    private Account partner(Vault vault, long partnerId) {
        for (Account account : vault.accounts()) {
            if (account.id == partnerId) {
                return account;
            }
        }
        throw new Failure(404, "No partner " + partnerId);
    }

    private static JSONObject inviteData(Vault vault, Invite invite) throws JSONException {
        return vaultData(vault).put("invite_id", invite.id).put("invite_token", invite.token).put("username", invite.inviter);
    }

    // ---- notifications

    private JSONArray notifications(Account me, Map<String, String> query) {
        final long last = intParam(query, "lastNotificationId", 0);
        final JSONArray out = new JSONArray();
        for (JSONObject notification : me.notifications) {
            if (notification.optLong("id") > last) {
                out.put(notification);
            }
        }
        return out;
    }

    /**
     * Marks the notifications with the given ids processed, or deletes them; answers with them.
     */
    private JSONArray acknowledge(Account me, JSONArray ids, boolean delete) throws JSONException {
        final Set<Long> wanted = new LinkedHashSet<>();
        for (int i = 0; i < ids.length(); i++) {
            wanted.add(ids.getLong(i));
        }
        final JSONArray out = new JSONArray();
        for (Iterator<JSONObject> it = me.notifications.iterator(); it.hasNext(); ) {
            final JSONObject notification = it.next();
            if (wanted.contains(notification.getLong("id"))) {
                notification.put("processed", true);
                out.put(notification);
                if (delete) {
                    it.remove();
                }
            }
        }
        return out;
    }

    private void note(Account account, String type, JSONObject data) throws JSONException {
        account.notifications.add(new JSONObject().put("id", nextId++).put("type", type).put("data", data.toString())
                .put("processed", false).put("created_at", now()));
    }

    // ---- events

    /**
     * Sends the event to every account with access to the vault, except the stream of the session
     * that made the change.
     */
    private void emitVault(Vault vault, String exceptToken, String type, JSONObject data) throws JSONException {
        for (Account account : vault.accounts()) {
            emitTo(account, exceptToken, type, data);
        }
    }

    private void emitTo(Account account, String exceptToken, String type, JSONObject data) throws JSONException {
        if (account == null) {
            return;
        }
        if (NOTIFIED.contains(type)) {
            note(account, type, data);
        }
        send(account.login, exceptToken, type, data);
    }

    /**
     * Writes an event to the open streams of the login (all streams for a null login), except the
     * one opened with exceptToken.
     */
    private synchronized void send(String login, String exceptToken, String type, JSONObject data) {
        final String id = String.valueOf(++eventId);
        final String payload;
        try {
            payload = new JSONObject().put("event_type", type).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final byte[] bytes = ("id: " + id + "\nevent: " + type + "\ndata: " + payload + "\n\n").getBytes(StandardCharsets.UTF_8);
        for (Iterator<Stream> it = streams.iterator(); it.hasNext(); ) {
            final Stream stream = it.next();
            if ((login == null || stream.login.equals(login)) && !stream.token.equals(exceptToken)) {
                try {
                    stream.out.write(bytes);
                    stream.out.flush();
                } catch (IOException e) {
                    stream.close();
                    it.remove();
                }
            }
        }
        if (!"ping".equals(type)) {
            log("event " + type + " for " + (login == null ? "all" : login) + ": " + data);
        }
    }

    private void openStream(HttpExchange exchange, String login, String token) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, 0);
        final Stream stream = new Stream(login, token, exchange);
        synchronized (this) {
            account(login);
            streams.add(stream);
            log("stream opened for " + login);
            send(login, null, "connection.established", new JSONObject());
        }
    }

    // ---- helpers

    private Account account(String login) {
        Account account = accounts.get(login);
        if (account == null) {
            account = new Account(login, nextId++);
            accounts.put(login, account);
        }
        return account;
    }

    private void touch(Vault vault) {
        vault.revision = ++revision;
        vault.updatedAt = now();
    }

    private static JSONObject vaultData(Vault vault) throws JSONException {
        return new JSONObject().put("vault_uuid", vault.uuid);
    }

    private String newToken() {
        final byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        final StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private static JSONObject done() throws JSONException {
        return new JSONObject().put("success", true);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int intParam(Map<String, String> query, String name, int otherwise) {
        final String value = query.get(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("success", true).put("code", 200).put("data", data).put("errors", new JSONArray());
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("success", false).put("code", code)
                    .put("errors", new JSONArray().put(new JSONObject().put("code", code).put("message", message)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        final Map<String, String> out = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                final int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return out;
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

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void log(String message) {
        System.out.println("[vault stand-in] " + message);
    }

    /** An answer with an HTTP error status. */
    private static final class Failure extends RuntimeException {
        final int status;
        /** The API error code the app reads; the HTTP status unless given. */
        final int code;

        Failure(int status, String message) {
            this(status, status, message);
        }

        Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final class Account {
        final String login;
        final long id;
        final Map<String, JSONObject> keychains = new LinkedHashMap<>();
        final Map<String, JSONObject> keypairs = new LinkedHashMap<>();
        final List<JSONObject> notifications = new ArrayList<>();
        String currentKeypair;
        long trialExpiration;
        /** False unless a test's own call says the account bought a plan. */
        boolean paid;
        /** How many key chains (the master one and duress ones) the account may have. */
        int maxKeychains = 1;
        /** On the family plan, leading its team (a test's own call). */
        boolean familyLeader;

        Account(String login, long id) {
            this.login = login;
            this.id = id;
        }
    }

    private final class Vault {
        final String uuid;
        final long creatorId;
        final long createdAt = now();
        long updatedAt = createdAt;
        String name;
        Object clientMetadata;
        boolean personal;
        int removed;
        long revision;
        final Map<String, JSONObject> records = new LinkedHashMap<>();
        /** Key pair uuid to its KeyPairAccess (the vault key sealed for it, its permissions). */
        final Map<String, JSONObject> access = new LinkedHashMap<>();
        final Map<Long, Invite> invites = new LinkedHashMap<>();

        Vault(String uuid, long creatorId) {
            this.uuid = uuid;
            this.creatorId = creatorId;
        }

        Collection<Account> accounts() {
            final Set<Account> out = new LinkedHashSet<>();
            for (String kp : access.keySet()) {
                out.add(keypairOwners.get(kp));
            }
            return out;
        }

        /**
         * The vault as the key pair sees it: its own access, the partners, and the records changed
         * after lastRevision when showRecords.
         */
        JSONObject toJson(String kp, boolean showRecords, long lastRevision) throws JSONException {
            final JSONObject out = new JSONObject().put("vault_uuid", uuid).put("name", name)
                    .put("client_metadata", clientMetadata == null ? JSONObject.NULL : clientMetadata)
                    .put("personal", personal).put("creator_id", creatorId).put("created_at", createdAt)
                    .put("updated_at", updatedAt).put("revision_id", revision).put("removed", removed)
                    .put("account_vault", access.containsKey(kp) ? access.get(kp) : JSONObject.NULL);
            final JSONArray partners = new JSONArray();
            final Set<Account> seen = new LinkedHashSet<>();
            for (Map.Entry<String, JSONObject> entry : access.entrySet()) {
                final Account owner = keypairOwners.get(entry.getKey());
                if (owner != null && seen.add(owner)) {
                    partners.put(new JSONObject().put("id", owner.id).put("username", owner.login)
                            .put("permissions_mask", entry.getValue().optInt("permissions_mask")));
                }
            }
            out.put("partners", partners);
            if (showRecords && access.containsKey(kp)) {
                final JSONArray list = new JSONArray();
                for (JSONObject record : records.values()) {
                    if (record.getLong("revision_id") > lastRevision) {
                        list.put(record);
                    }
                }
                out.put("records", list);
            }
            return out;
        }
    }

    private static final class Invite {
        final long id;
        final String email;
        final String token;
        final long createdAt = now();
        long updatedAt = createdAt;
        int permissions;
        int status;
        int sendCounter = 1;
        String inviter;
        /** The vault key the owner sealed for the invitee, given to it when it confirms. */
        JSONObject sealedAccess;

        Invite(long id, String email, int permissions, String token) {
            this.id = id;
            this.email = email;
            this.permissions = permissions;
            this.token = token;
        }

        JSONObject toJson() {
            try {
                return new JSONObject().put("id", id).put("invitee_email", email).put("permissions_mask", permissions)
                        .put("invite_status_id", status).put("send_counter", sendCounter).put("created_at", createdAt)
                        .put("updated_at", updatedAt);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class Team {
        final Account admin;
        final Set<Account> members = new LinkedHashSet<>();
        /** Invite uuid to the invited e-mail address. */
        final Map<String, String> invites = new LinkedHashMap<>();

        Team(Account admin) {
            this.admin = admin;
        }
    }

    private static final class Stream {
        final String login;
        final String token;
        final HttpExchange exchange;
        final OutputStream out;

        Stream(String login, String token, HttpExchange exchange) {
            this.login = login;
            this.token = token;
            this.exchange = exchange;
            this.out = exchange.getResponseBody();
        }

        void close() {
            exchange.close();
        }
    }
}
