// Stand-in for the app's own account/VIP HTTP server (the real one is http://api.example/).
// In-memory, JDK only (com.sun.net.httpserver, no libraries), bound to 127.0.0.1 only. Not part of the app.
// Contract: shared/notes/account-server.md section H; paths, methods and parameter names exactly as
// app.net.ApiService declares them. Replies are HTTP 200 with {"code":0,"message":...,...}; code 0 = success,
// any other code is an error the app shows as a toast (the app also treats 1035 as success; this server
// never sends 1035). One-time codes are random, printed to stdout (no SMS or e-mail goes out) and readable
// by tests through lastCode(..). Nothing pays an order: orders stay unpaid unless a test calls payOrder(..).
// Run: java stubs/server/stubserver/StubServer.java [port]   (prints the base URL on its first line)
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    // ---- reply codes (body "code"; the HTTP status stays 200 for these) ----
    public static final int OK = 0;
    public static final int ERR_AUTH = 401;            // missing, unknown or revoked Auth token
    public static final int ERR_PARAM = 1001;          // missing or malformed parameter
    public static final int ERR_NO_USER = 1002;        // account not registered
    public static final int ERR_PASSWORD = 1003;       // wrong password
    public static final int ERR_EXISTS = 1004;         // account already registered
    public static final int ERR_CODE = 1005;           // wrong or used one-time code
    public static final int ERR_MOBILE_TAKEN = 1006;   // phone number belongs to another account
    public static final int ERR_ALREADY_BOUND = 1007;  // bindMobile on an account that has another phone
    public static final int ERR_PACKAGE = 1008;        // unknown VIP package / pay type
    public static final int ERR_ORDER = 1009;          // unknown order (or not this user's)
    public static final int ERR_SIGN = 1010;           // tradeSign does not match the order
    public static final int ERR_IMAGE = 1011;          // avatar upload without an image

    private static final int MAX_BODY = 20 * 1024 * 1024;
    private static final long DAY_MS = 24 * 3600 * 1000L;
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{5,20}");
    private static final Pattern EMAIL =
            Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");

    // ---- state ----
    private static final class User {
        long id;
        String mobile;          // phone number or null
        String email;           // e-mail or null
        String password;        // as sent by the app (already transformed client side); null = none set
        String username;
        byte[] avatar;
        String avatarType;
        int avatarVersion;
        final Map<String, String> thirdParty = new LinkedHashMap<>(); // authName -> openid
        long vipUntil;          // epoch ms, 0 = never
        boolean vipForever;
    }

    private static final class OneTimeCode {
        String value;
    }

    private static final class Pkg {
        final String id, title, price, period;
        final int days;         // 0 = permanent

        Pkg(String id, String title, String price, String period, int days) {
            this.id = id; this.title = title; this.price = price; this.period = period; this.days = days;
        }
    }

    private static final class Order {
        String orderNo, attach, payType;
        Pkg pkg;
        long userId, created, paidAt;
        String equity;          // VIP valid-until after this purchase, set when paid
    }

    private static final List<Pkg> PACKAGES = Collections.unmodifiableList(Arrays.asList(
            new Pkg("vip_month", "Monthly VIP", "\u00a512.00", "1 month", 30),
            new Pkg("vip_quarter", "Quarterly VIP", "\u00a530.00", "3 months", 90),
            new Pkg("vip_year", "Annual VIP", "\u00a598.00", "12 months", 365),
            new Pkg("vip_forever", "Lifetime VIP", "\u00a5198.00", "Forever", 0)));

    private final Object lock = new Object();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, OneTimeCode> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Long> thirdLinks = new HashMap<>(); // authName + "\n" + openid -> user id
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001;
    private long orderSeq = 1;

    private final HttpServer http;
    private final ExecutorService pool;
    private volatile boolean verbose;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    // ---- public API ----

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Logs every request to stdout (one-time codes are always logged). */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    // ---- test accessors ----

    /** The last one-time code issued for this phone number or e-mail (used or not), or null. */
    public String lastCode(String mobileOrEmail) {
        synchronized (lock) {
            return lastCodes.get(key(mobileOrEmail));
        }
    }

    /** True if an account with this phone number or e-mail exists. */
    public boolean hasUser(String mobileOrEmail) {
        synchronized (lock) {
            return findUser(mobileOrEmail) != null;
        }
    }

    /** The order number of this account's newest order, or null. */
    public String lastOrderNo(String mobileOrEmail) {
        synchronized (lock) {
            User u = findUser(mobileOrEmail);
            String last = null;
            if (u != null) {
                for (Order o : orders.values()) if (o.userId == u.id) last = o.orderNo;
            }
            return last;
        }
    }

    /**
     * Test hook standing in for the payment provider's confirmation (no Alipay/WeChat exists here):
     * marks the order paid and extends the owner's VIP. False if unknown or already paid.
     */
    public boolean payOrder(String orderNo) {
        synchronized (lock) {
            Order o = orders.get(orderNo);
            if (o == null || o.paidAt != 0) return false;
            User u = users.get(o.userId);
            if (u == null) return false;
            long now = System.currentTimeMillis();
            o.paidAt = now;
            if (o.pkg.days == 0) {
                u.vipForever = true;
            } else {
                u.vipUntil = Math.max(now, u.vipUntil) + o.pkg.days * DAY_MS;
            }
            o.equity = u.vipForever ? "Permanent" : format(u.vipUntil, "yyyy-MM-dd HH:mm");
            log("order " + orderNo + " paid (" + o.pkg.id + ") for user " + u.id);
            return true;
        }
    }

    /** True if this account's VIP is currently valid (permanent or not expired). */
    public boolean isVip(String mobileOrEmail) {
        synchronized (lock) {
            User u = findUser(mobileOrEmail);
            return u != null && vipEnabled(u);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port);
        s.setVerbose(true);
        System.out.println(s.baseUrl());
        System.out.flush();
    }

    // ---- HTTP plumbing ----

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Part {
        String name, filename, contentType;
        byte[] data;
    }

    private static final class Req {
        String method, path;
        Headers headers;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        String bodyType = "";   // "form", "multipart" or ""

        String p(String name) {
            String v = params.get(name);
            return v == null ? null : v.trim();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Map<String, Object> reply;
        String path = ex.getRequestURI().getPath();
        try {
            Req req = read(ex);
            if (req.method.equals("GET") && path.startsWith("/user/avatar/")) {
                serveAvatar(ex, path.substring("/user/avatar/".length()));
                return;
            }
            Handler h = ROUTES.get(req.method + " " + path);
            if (h != null) {
                synchronized (lock) {
                    reply = h.apply(this, req);
                }
            } else {
                status = 404;
                reply = env(404, "no such endpoint: " + path);
            }
        } catch (ApiError e) {
            reply = env(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = env(500, "server error: " + e);
            e.printStackTrace();
        }
        if (verbose) log(ex.getRequestMethod() + " " + path + " -> " + reply.get("code"));
        send(ex, status, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        req.path = ex.getRequestURI().getPath();
        req.headers = ex.getRequestHeaders();
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readBody(ex.getRequestBody());
        String ct = req.headers.getFirst("Content-Type");
        String lct = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        if (body.length == 0) return req;
        if (lct.startsWith("application/x-www-form-urlencoded")) {
            req.bodyType = "form";
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (lct.startsWith("multipart/")) {
            req.bodyType = "multipart";
            String boundary = headerParam(ct, "boundary");
            if (boundary == null) throw new ApiError(ERR_PARAM, "multipart body without boundary");
            for (Part part : parseMultipart(body, boundary)) {
                if (part.filename == null && part.name != null) {
                    req.params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                } else {
                    req.files.add(part);
                }
            }
        }
        return req;
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) throw new ApiError(ERR_PARAM, "request body too large");
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                throw new ApiError(ERR_PARAM, "malformed form data");
            }
        }
    }

    private static String headerParam(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + name + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static List<Part> parseMultipart(byte[] body, String boundary) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = {'\r', '\n', '\r', '\n'};
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, first, 0);
        if (pos < 0) throw new ApiError(ERR_PARAM, "multipart boundary not found");
        pos += first.length;
        while (true) {
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
            if (pos + 1 < body.length && body[pos] == '\r' && body[pos + 1] == '\n') pos += 2;
            int he = indexOf(body, headEnd, pos);
            if (he < 0) throw new ApiError(ERR_PARAM, "malformed multipart part");
            String head = new String(body, pos, he - pos, StandardCharsets.UTF_8);
            int start = he + 4;
            int end = indexOf(body, delim, start);
            if (end < 0) throw new ApiError(ERR_PARAM, "unterminated multipart body");
            Part part = new Part();
            for (String line : head.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String hn = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String hv = line.substring(colon + 1).trim();
                if (hn.equals("content-disposition")) {
                    part.name = headerParam(hv, "name");
                    part.filename = headerParam(hv, "filename");
                } else if (hn.equals("content-type")) {
                    part.contentType = hv;
                }
            }
            part.data = Arrays.copyOfRange(body, start, end);
            parts.add(part);
            pos = end + delim.length;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- routes (exactly as app.net.ApiService declares them) ----

    private interface Handler {
        Map<String, Object> apply(StubServer s, Req r);
    }

    /** Routes keyed by "METHOD path"; anything else gets HTTP 404. */
    private static final Map<String, Handler> ROUTES = new HashMap<>();

    private static void route(String method, String path, Handler h) {
        ROUTES.put(method + " " + path, h);
    }

    static {
        route("POST", "/passport/localLogin", StubServer::localLogin);
        route("POST", "/passport/quickLogin", StubServer::quickLogin);
        route("POST", "/passport/resetPwd", StubServer::resetPwd);
        route("POST", "/passport/register", StubServer::register);
        route("GET", "/passport/sendSms", StubServer::sendSms);
        route("GET", "/passport/sendEmail", StubServer::sendEmail);
        route("POST", "/passport/thirdLoginExt", StubServer::thirdLoginExt);
        route("POST", "/passport/bindMobile", StubServer::bindMobile);
        route("POST", "/passport/modifyMobile", StubServer::modifyMobile);
        route("POST", "/passport/deregister", StubServer::deregister);
        route("GET", "/passport/authInfo", StubServer::authInfo);
        route("POST", "/passport/modifyPwd", StubServer::modifyPwd);
        // POST /user/profile serves both updateUsername (form "username") and updateProfile (multipart "image")
        route("POST", "/user/profile", StubServer::updateProfile);
        route("GET", "/user/profile", StubServer::getProfile);
        route("GET", "/user/vipStatus", StubServer::vipStatus);
        route("POST", "/vip/order", StubServer::createOrder);
        route("POST", "/vip/payQuery", StubServer::payQuery);
        route("GET", "/vip/records", StubServer::records);
        route("GET", "/vip/packages", StubServer::packages);
    }

    // POST /passport/localLogin  mobile, password
    private Map<String, Object> localLogin(Req r) {
        String account = required(r, "mobile");
        String password = required(r, "password");
        User u = findUser(account);
        if (u == null) throw new ApiError(ERR_NO_USER, "This account is not registered");
        if (u.password == null || !u.password.equals(password)) {
            throw new ApiError(ERR_PASSWORD, "Wrong account or password");
        }
        return loginReply(u, "Login successful");
    }

    // POST /passport/quickLogin  mobile, code
    private Map<String, Object> quickLogin(Req r) {
        String mobile = phone(required(r, "mobile"));
        checkCode(mobile, required(r, "code"));
        User u = findUser(mobile);
        if (u == null) u = newUser(mobile, null);
        return loginReply(u, "Login successful");
    }

    // POST /passport/resetPwd  mobile (phone or e-mail), code, password
    private Map<String, Object> resetPwd(Req r) {
        String account = account(required(r, "mobile"));
        String code = required(r, "code");
        String password = required(r, "password");
        User u = findUser(account);
        if (u == null) throw new ApiError(ERR_NO_USER, "This account is not registered");
        checkCode(account, code);
        u.password = password;
        revokeTokens(u.id);
        return env(OK, "Password reset, please log in again");
    }

    // POST /passport/register  mobile (phone or e-mail), password, code
    private Map<String, Object> register(Req r) {
        String account = account(required(r, "mobile"));
        String password = required(r, "password");
        String code = required(r, "code");
        if (findUser(account) != null) throw new ApiError(ERR_EXISTS, "This account is already registered");
        checkCode(account, code);
        newUser(account, password);
        return env(OK, "Registration successful, please log in");
    }

    // GET /passport/sendSms  mobile, smsType
    private Map<String, Object> sendSms(Req r) {
        String mobile = phone(required(r, "mobile"));
        String type = r.p("smsType");
        issueCode(mobile, type == null ? "" : type);
        return env(OK, "Verification code sent");
    }

    // GET /passport/sendEmail  email
    private Map<String, Object> sendEmail(Req r) {
        String email = required(r, "email");
        if (!EMAIL.matcher(email).matches()) throw new ApiError(ERR_PARAM, "Invalid e-mail address");
        issueCode(key(email), "email");
        return env(OK, "Verification code sent to your e-mail");
    }

    // POST /user/profile  Auth; form "username" (updateUsername) or multipart part "image" (updateProfile)
    private Map<String, Object> updateProfile(Req r) {
        User u = auth(r);
        boolean changed = false;
        String name = r.p("username");
        if (name != null) {
            if (name.isEmpty() || name.length() > 32) throw new ApiError(ERR_PARAM, "Nickname must be 1-32 characters");
            u.username = name;
            changed = true;
        }
        Part image = null;
        for (Part f : r.files) if ("image".equals(f.name)) image = f;
        if (image == null && r.bodyType.equals("multipart")) throw new ApiError(ERR_IMAGE, "No image uploaded");
        if (image != null) {
            String type = sniffImage(image.data);
            if (type == null) throw new ApiError(ERR_IMAGE, "The uploaded file is not an image");
            u.avatar = image.data;
            u.avatarType = type;
            u.avatarVersion++;
            changed = true;
        }
        if (!changed) throw new ApiError(ERR_PARAM, "Nothing to update");
        return ok("Profile updated", profile(u));
    }

    // GET /user/profile  Auth
    private Map<String, Object> getProfile(Req r) {
        User u = auth(r);
        return ok("ok", profile(u));
    }

    // POST /passport/thirdLoginExt  openid, accessToken, authName, mobile, code
    private Map<String, Object> thirdLoginExt(Req r) {
        String openid = required(r, "openid");
        String accessToken = required(r, "accessToken");
        String authName = required(r, "authName").toLowerCase(Locale.ROOT);
        String mobile = phone(required(r, "mobile"));
        checkCode(mobile, required(r, "code"));
        String link = authName + "\n" + openid;
        Long linked = thirdLinks.get(link);
        User u = linked == null ? null : users.get(linked);
        User byMobile = findUser(mobile);
        if (u == null) {
            u = byMobile != null ? byMobile : newUser(mobile, null);
        } else if (u.mobile == null) {
            if (byMobile != null && byMobile != u) throw new ApiError(ERR_MOBILE_TAKEN, "This phone number is bound to another account");
            u.mobile = mobile;
        }
        String previous = u.thirdParty.put(authName, openid);
        if (previous != null && !previous.equals(openid)) thirdLinks.remove(authName + "\n" + previous);
        thirdLinks.put(link, u.id);
        log("third-party login " + authName + " openid=" + openid + " (accessToken " + accessToken.length()
                + " chars, not verifiable here) -> user " + u.id);
        return loginReply(u, "Login successful");
    }

    // POST /passport/bindMobile  Auth; mobile, code
    private Map<String, Object> bindMobile(Req r) {
        User u = auth(r);
        String mobile = phone(required(r, "mobile"));
        String code = required(r, "code");
        if (u.mobile != null && !u.mobile.equals(mobile)) {
            throw new ApiError(ERR_ALREADY_BOUND, "A phone number is already bound; change it instead");
        }
        setMobile(u, mobile, code);
        return env(OK, "Phone number bound");
    }

    // POST /passport/modifyMobile  Auth; mobile, code
    private Map<String, Object> modifyMobile(Req r) {
        User u = auth(r);
        setMobile(u, phone(required(r, "mobile")), required(r, "code"));
        return env(OK, "Phone number changed");
    }

    // POST /passport/deregister  Auth (empty body)
    private Map<String, Object> deregister(Req r) {
        User u = auth(r);
        users.remove(u.id);
        revokeTokens(u.id);
        thirdLinks.values().removeIf(id -> id == u.id);
        orders.values().removeIf(o -> o.userId == u.id);
        log("user " + u.id + " deleted");
        return env(OK, "Account deleted");
    }

    // GET /passport/authInfo  Auth
    private Map<String, Object> authInfo(Req r) {
        User u = auth(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mobile", u.mobile == null ? "" : u.mobile);
        data.put("email", u.email == null ? "" : u.email);
        data.put("password", u.password != null);
        data.put("wx", u.thirdParty.containsKey("wx") || u.thirdParty.containsKey("wechat") || u.thirdParty.containsKey("weixin"));
        data.put("qq", u.thirdParty.containsKey("qq"));
        return ok("ok", data);
    }

    // POST /passport/modifyPwd  Auth; mobile, oldPwd, newPwd (the account is the token's; "mobile" is not trusted)
    private Map<String, Object> modifyPwd(Req r) {
        User u = auth(r);
        String oldPwd = required(r, "oldPwd");
        String newPwd = required(r, "newPwd");
        if (u.password == null || !u.password.equals(oldPwd)) throw new ApiError(ERR_PASSWORD, "The old password is wrong");
        u.password = newPwd;
        return env(OK, "Password changed");
    }

    // GET /user/vipStatus  Auth  -> data {text, enabled, active}
    private Map<String, Object> vipStatus(Req r) {
        User u = auth(r);
        Map<String, Object> data = new LinkedHashMap<>();
        boolean enabled = vipEnabled(u);
        data.put("text", u.vipForever ? "" : enabled ? format(u.vipUntil, "yyyy-MM-dd") : "");
        data.put("enabled", enabled);
        data.put("active", u.vipForever);
        return ok("ok", data);
    }

    // POST /vip/order  Auth; payType ("1" Alipay, "2" WeChat), pid (= a package's subtitle)
    private Map<String, Object> createOrder(Req r) {
        User u = auth(r);
        String payType = required(r, "payType");
        if (!payType.equals("1") && !payType.equals("2")) throw new ApiError(ERR_PACKAGE, "Unknown pay type");
        String pid = required(r, "pid");
        Pkg pkg = null;
        for (Pkg p : PACKAGES) if (p.id.equals(pid)) pkg = p;
        if (pkg == null) throw new ApiError(ERR_PACKAGE, "Unknown VIP package");
        Order o = new Order();
        o.created = System.currentTimeMillis();
        o.orderNo = format(o.created, "yyyyMMddHHmmss") + String.format(Locale.ROOT, "%06d", orderSeq++);
        o.attach = hex(8);
        o.payType = payType;
        o.pkg = pkg;
        o.userId = u.id;
        orders.put(o.orderNo, o);
        log("order " + o.orderNo + " created (" + pkg.id + ", payType " + payType + ") for user " + u.id + ", unpaid");
        return ok("Order created", orderData(o));
    }

    // POST /vip/payQuery  Auth; orderNo, tradeSign (= md5hex(orderNo + attach), leading zeros dropped)
    private Map<String, Object> payQuery(Req r) {
        User u = auth(r);
        String orderNo = required(r, "orderNo");
        String sign = required(r, "tradeSign");
        Order o = orders.get(orderNo);
        if (o == null || o.userId != u.id) throw new ApiError(ERR_ORDER, "Order not found");
        if (!stripZeros(md5Hex(o.orderNo + o.attach)).equals(stripZeros(sign.toLowerCase(Locale.ROOT)))) {
            throw new ApiError(ERR_SIGN, "Invalid trade sign");
        }
        return ok(o.paidAt != 0 ? "Payment successful" : "Order not paid", orderData(o));
    }

    // GET /vip/records  Auth  -> data [{title, validity, orderNo, orderTime, payTime, equityTime, type}] (paid orders)
    private Map<String, Object> records(Req r) {
        User u = auth(r);
        List<Object> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId != u.id || o.paidAt == 0) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", o.pkg.title);
            m.put("validity", o.pkg.period);
            m.put("orderNo", o.orderNo);
            m.put("orderTime", format(o.created, "yyyy-MM-dd HH:mm"));
            m.put("payTime", format(o.paidAt, "yyyy-MM-dd HH:mm"));
            m.put("equityTime", o.equity);
            m.put("type", o.payType.equals("1") ? "Alipay" : "WeChat Pay");
            list.add(0, m); // newest first
        }
        return ok("ok", list);
    }

    // GET /vip/packages  (Auth sent but not required: the Google channel opens this page logged out)
    //   -> top-level items [{price, title, subtitle, period}]; subtitle is the package id sent back as pid
    private Map<String, Object> packages(Req r) {
        List<Object> items = new ArrayList<>();
        for (Pkg p : PACKAGES) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("price", p.price);
            m.put("title", p.title);
            m.put("subtitle", p.id);
            m.put("period", p.period);
            items.add(m);
        }
        Map<String, Object> reply = env(OK, "ok");
        reply.put("items", items);
        return reply;
    }

    // GET /user/avatar/{id}  (not in ApiService: the avatar URL the profile hands out, loaded by Glide)
    private void serveAvatar(HttpExchange ex, String idPart) throws IOException {
        byte[] img = null;
        String type = null;
        synchronized (lock) {
            try {
                User u = users.get(Long.parseLong(idPart));
                if (u != null && u.avatar != null) {
                    img = u.avatar;
                    type = u.avatarType;
                }
            } catch (NumberFormatException ignored) {
                // falls through to 404
            }
        }
        if (img == null) {
            send(ex, 404, "application/json; charset=utf-8",
                    json(env(404, "no avatar")).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, img);
        }
    }

    // ---- domain helpers (called with lock held) ----

    private static Map<String, Object> env(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    /** A success envelope carrying data. */
    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = env(OK, message);
        m.put("data", data);
        return m;
    }

    private static String required(Req r, String name) {
        String v = r.p(name);
        if (v == null || v.isEmpty()) throw new ApiError(ERR_PARAM, "Missing parameter: " + name);
        return v;
    }

    private static String key(String mobileOrEmail) {
        if (mobileOrEmail == null) return "";
        String k = mobileOrEmail.trim();
        return k.indexOf('@') >= 0 ? k.toLowerCase(Locale.ROOT) : k;
    }

    private static String phone(String v) {
        if (!PHONE.matcher(v).matches()) throw new ApiError(ERR_PARAM, "Invalid phone number");
        return v;
    }

    /** A phone number or an e-mail address, normalised. */
    private static String account(String v) {
        String k = key(v);
        if (k.indexOf('@') >= 0) {
            if (!EMAIL.matcher(k).matches()) throw new ApiError(ERR_PARAM, "Invalid e-mail address");
            return k;
        }
        return phone(k);
    }

    private User findUser(String mobileOrEmail) {
        String k = key(mobileOrEmail);
        if (k.isEmpty()) return null;
        for (User u : users.values()) {
            if (k.equals(u.mobile) || k.equals(u.email)) return u;
        }
        return null;
    }

    private User newUser(String account, String password) {
        User u = new User();
        u.id = nextUserId++;
        if (account.indexOf('@') >= 0) {
            u.email = account;
            u.username = account.substring(0, account.indexOf('@'));
        } else {
            u.mobile = account;
            u.username = "user" + account.substring(Math.max(0, account.length() - 4));
        }
        u.password = password;
        users.put(u.id, u);
        log("user " + u.id + " created for " + account);
        return u;
    }

    private void setMobile(User u, String mobile, String code) {
        User other = findUser(mobile);
        if (other != null && other != u) throw new ApiError(ERR_MOBILE_TAKEN, "This phone number is bound to another account");
        checkCode(mobile, code);
        u.mobile = mobile;
    }

    private User auth(Req r) {
        String token = r.headers.getFirst("Auth");
        if (token == null || token.trim().isEmpty()) throw new ApiError(ERR_AUTH, "Please log in first");
        Long id = tokens.get(token.trim());
        User u = id == null ? null : users.get(id);
        if (u == null) throw new ApiError(ERR_AUTH, "Login expired, please log in again");
        return u;
    }

    private void revokeTokens(long userId) {
        tokens.values().removeIf(id -> id == userId);
    }

    private Map<String, Object> loginReply(User u, String message) {
        String token = hex(16);
        tokens.put(token, u.id);
        Map<String, Object> data = profile(u);
        data.put("token", token);
        return ok(message, data);
    }

    /** {member_id, username, avatar, mobile, email}: the keys the app keeps in MMKV "user". */
    private Map<String, Object> profile(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("member_id", String.valueOf(u.id));
        m.put("username", u.username);
        m.put("avatar", u.avatar == null ? "" : baseUrl() + "user/avatar/" + u.id + "?v=" + u.avatarVersion);
        m.put("mobile", u.mobile == null ? "" : u.mobile);
        m.put("email", u.email == null ? "" : u.email);
        return m;
    }

    private static Map<String, Object> orderData(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNo", o.orderNo);
        m.put("attach", o.attach);
        m.put("pid", o.pkg.id);
        m.put("payType", o.payType);
        m.put("title", o.pkg.title);
        m.put("price", o.pkg.price);
        m.put("paid", o.paidAt != 0);
        return m;
    }

    private static boolean vipEnabled(User u) {
        return u.vipForever || u.vipUntil > System.currentTimeMillis();
    }

    private void issueCode(String key, String type) {
        OneTimeCode c = new OneTimeCode();
        c.value = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(key, c);
        lastCodes.put(key, c.value);
        log("one-time code for " + key + " (type " + type + "): " + c.value);
    }

    private void checkCode(String key, String code) {
        OneTimeCode c = codes.get(key(key));
        if (c == null) throw new ApiError(ERR_CODE, "Please request a verification code first");
        if (!c.value.equals(code.trim())) throw new ApiError(ERR_CODE, "Wrong verification code");
        codes.remove(key(key)); // single use
    }

    private static String sniffImage(byte[] d) {
        // the avatar crop (UserInfoActivity -> UCropActivity) writes a .png
        if (d == null || d.length < 4) return null;
        if ((d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        return null;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x & 0xff));
        return sb.toString();
    }

    private static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, d).toString(16);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String stripZeros(String hex) {
        int i = 0;
        while (i < hex.length() - 1 && hex.charAt(i) == '0') i++;
        return hex.substring(i);
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(millis));
    }

    private static void log(String s) {
        System.out.println("[stub-server] " + s);
        System.out.flush();
    }

    // ---- minimal JSON ----

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, o);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof String) {
            String s = (String) o;
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) o).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> e = it.next();
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
                if (it.hasNext()) sb.append(',');
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            List<?> l = (List<?>) o;
            for (int i = 0; i < l.size(); i++) {
                if (i > 0) sb.append(',');
                writeJson(sb, l.get(i));
            }
            sb.append(']');
        } else {
            writeJson(sb, String.valueOf(o));
        }
    }
}
