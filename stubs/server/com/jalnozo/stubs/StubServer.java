/*
 * Stands in for every server the app calls (the hosts of stubs/hosts), on 127.0.0.1 port 80 (http) and 443 (https,
 * key from -Dstubs.keystore, made by stubs/make-cert.sh), dispatching by Host header and path:
 *   ia.company.example          the app API of common/ApiService (AddrConstrants.BASE):
 *                               GET v1/hisApp/popup (computed from popupConfig: maintenance, forced or recommended
 *                               update, notices), POST v1/hisApp/apptoken/regist, PUT v1/hisApp/apptoken/modify,
 *                               POST v1/hisApp/push/setup (kept per UUID in devices()), GET v1/hisApp/recommendBanner,
 *                               POST v1/hisApp/push/alarmCheck (study-plan alarm on/off, kept in alarmChecks(); answers
 *                               200 with an empty body, which CalendarViewModel.requestCheckYn takes as success)
 *   www.app-vendor.example      the inquiry: ?m=cs&a=cs_counsel_api (form, kept in inquiries()) and
 *                               ?m=cs&a=cs_counsel_file_api (multipart upload_files[], kept in uploads(), answers its file_uid)
 *   www.appvendor.example       ?m=app&a=exit_banner&resolution= (exit banner JSON) and its image /banner/exit_*.png;
 *                               /?m=app&a=app_update_info&os=android&app_code= (version/VersionRepo)
 *   media.example, cdn.vocaapp.example   the media packs: any path ending in a file of stubs/media (-Dstubs.media),
 *                               honouring "Range: bytes=N-" (206)
 *   www.vocab-publisher.example, www.vocaapp.example   POST ?m=app&a=db_json (licence log send_data=, kept)
 *   every host                  the pages the web views and browser links load (banners, notice, recommend, privacy,
 *                               event, boards, books, app introduce): small HTML
 * State is kept in memory; tests read it through the accessors and change popupConfig. Runs alone too:
 *   java -Dstubs.keystore=target/stubs-tls.p12 stubs/server/com/jalnozo/stubs/StubServer.java
 */
package com.jalnozo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Only one instance serves at a time, held in the static running field. Each exchange runs on a
 * pooled thread, so every collection below is synchronized and tests can read it while requests
 * still arrive.
 */
public final class StubServer {
    /** What the popup and version APIs answer from. Tests change it (e.g. maintenance = true). */
    public static final class PopupConfig {
        /**
         * The popup, recommendBanner and app_update_info answers compare this with the appCode or
         * app_code the client sends, and treat any other value as an unknown app.
         */
        public String appCode = "VocaTepsI";
        /**
         * popup compares the client version with this and with minimumVersion through
         * compareVersions. A version below minimumVersion gets UPDATE_FORCE, and a version below
         * this one gets only UPDATE_RECOMMEND. app_update_info returns both values as they are.
         */
        public String latestVersion = "2.1.4";
        public String minimumVersion = "2.0.0";
        /**
         * When true, popup answers with the maintenance item alone, skipping the update and notice
         * items, and app_update_info fills temp_msg.
         */
        public boolean maintenance = false;
        public String maintenanceMessage = "서버 점검 중입니다.\n점검 시간: 02:00 ~ 06:00";
        public String updateMessage = "새 버전이 나왔습니다. 업데이트 후 이용해 주세요.";
        /**
         * Both store links go out in the appInfo block of every successful popup answer.
         */
        public String linkPlaystore = "market://details?id=com.jalnozo.app.vocatepsi";
        public String linkOnestore = "onestore://common/product/0000281490";
        /** Notices shown as "OTHER" popups; displayLimit "TODAY" or "NEVER" when isDisplayLimit is 1. */
        public final List<Notice> notices = new ArrayList<>(List.of(new Notice(1, "보카 텝스 앱을 이용해 주셔서 감사합니다.", 1, "TODAY")));
    }

    /**
     * id becomes AppPopupIdx in the popup JSON and the notice-<id> element id on the notice page.
     * The two display-limit fields are copied unchanged into the popup item.
     */
    public static final class Notice {
        public final int id;
        public final String content;
        public final int isDisplayLimit;
        public final String displayLimit;

        public Notice(int id, String content, int isDisplayLimit, String displayLimit) {
            this.id = id;
            this.content = content;
            this.isDisplayLimit = isDisplayLimit;
            this.displayLimit = displayLimit;
        }
    }

    /** One inquiry of the form: its fields and the files uploaded under its file_uid. */
    public static final class Inquiry {
        /**
         * The decoded form exactly as posted, file_uid included when one was sent.
         */
        public final Map<String, String> fields;
        /**
         * The same list object that uploads holds under the file_uid, or an empty immutable list
         * when no file_uid was given.
         */
        public final List<Upload> files;

        Inquiry(Map<String, String> fields, List<Upload> files) {
            this.fields = fields;
            this.files = files;
        }
    }

    public static final class Upload {
        public final String fileName;
        public final String contentType;
        /**
         * The part body as raw bytes. multipart reads the request as ISO-8859-1 and encodes back
         * with it, so binary content survives byte for byte.
         */
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /**
     * Static, so it is visible only inside this class loader. start and stop synchronize on the
     * class to guard it.
     */
    private static StubServer running;

    public final PopupConfig popupConfig = new PopupConfig();
    /**
     * Insertion-ordered and keyed by UUID. Each value is itself a synchronized map created by api
     * on the first registration.
     */
    private final Map<String, Map<String, String>> devices = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Inquiry> inquiries = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keyed by the random 32-hex-digit file_uid that the file API returns.
     */
    private final Map<String, List<Upload>> uploads = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> licenceLogs = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> alarmChecks = Collections.synchronizedList(new ArrayList<>());
    /**
     * handle appends here before dispatching, so requests that later fail or get a 404 are
     * recorded too.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Where the media packs are read from (-Dstubs.media, else stubs/media). */
    public File mediaDir = new File(System.getProperty("stubs.media", "stubs/media"));
    private HttpServer http;
    private HttpsServer https;
    /**
     * A sleeping daemon thread whose only job is to be interruptible by a later start running in
     * another class loader.
     */
    private Thread owner;

    /** Push devices by UUID: appCode, deviceModel, OS, token, isUse, isMarketingReceive, isNighttimeReceive, memberIdx. */
    public Map<String, Map<String, String>> devices() { return devices; }
    public List<Inquiry> inquiries() { return inquiries; }
    public Map<String, List<Upload>> uploads() { return uploads; }
    /** The licence logs posted (the JSON of send_data). */
    public List<String> licenceLogs() { return licenceLogs; }
    public List<Map<String, String>> alarmChecks() { return alarmChecks; }
    /** Every request: "METHOD host path?query" plus " Range: ..." when one was sent, and a form body's fields
     *  ("{name=value, ...}"; a multipart body's files are in uploads()). */
    public List<String> requests() { return requests; }

    /**
     * Starts the server once (later calls hand back the running one). A server that a test left running in another
     * class loader (another Robolectric sandbox) is stopped first, through its owner thread.
     */
    public static synchronized StubServer start() throws Exception {
        // Later calls return the same instance without checking that it is still serving.
        if (running != null) return running;
        // A running field set in another class loader cannot be seen from here, so live threads
        // are found by name. Interrupting one makes it call its own stop, which frees the ports,
        // and join waits up to five seconds for that.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("stub-server-owner")) {
                t.interrupt();
                t.join(5000);
            }
        }
        StubServer server = new StubServer();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // The ports come from stubs.http.port and stubs.https.port (default 80 and 443) and are
        // bound to loopback only. A backlog of 0 leaves the queue length to the system default.
        server.http = HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger("stubs.http.port", 80)), 0);
        server.https = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("stubs.https.port", 443)), 0);
        // sslContext reads the keystore here and throws if it cannot be read or opened.
        server.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[] {server.http, server.https}) {
            // Every path on both servers goes to handle, which does all routing itself.
            s.createContext("/", server::handle);
            // Daemon worker threads, so open exchanges never keep the JVM alive.
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        // Sleeps until interrupted, then calls stop on this class loader's copy, which shuts down
        // the servers held in its own running field.
        server.owner = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                stop();
            }
        }, "stub-server-owner");
        server.owner.setDaemon(true);
        server.owner.start();
        return running = server;
    }

    /**
     * Does nothing when no server is running. stop(0) closes both servers without waiting for
     * exchanges in progress. Clearing running lets the next start build a fresh instance.
     */
    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        running.https.stop(0);
        // When stop is called from the owner thread itself, this interrupt changes nothing because
        // that thread is already ending.
        running.owner.interrupt();
        running = null;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on 127.0.0.1:80 and :443; hosts: stubs/hosts; Ctrl-C ends it");
        // Joining the current thread never returns, which keeps the process serving until it is
        // killed.
        Thread.currentThread().join();
    }

    /**
     * Loads the PKCS12 keystore named by stubs.keystore, using the same password for the store and
     * its key. Null trust managers and a null random make TLS use the defaults, so only the server
     * authenticates.
     */
    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stubs-tls.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Strips any :port suffix so the switch sees the bare host. A missing Host header
            // becomes the string "null" and falls through to page.
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            // The raw query is parsed so that percent-decoding happens exactly once, inside parse.
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            String range = ex.getRequestHeaders().getFirst("Range");
            // The body is read in full before dispatch, so the request log can show it and every
            // handler receives it as bytes.
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            // The log line looks like "POST host/path?x=1 Range: bytes=100-" followed by the
            // parsed form fields. The fields are left out for an empty or multipart body.
            requests.add(ex.getRequestMethod() + " " + host + ex.getRequestURI() + (range != null ? " Range: " + range : "")
                    + (body.length == 0 || type.startsWith("multipart/") ? "" : " " + fields(body)));
            // A case that breaks out of the switch falls through to page, so an unmatched path on
            // a known host still gets an HTML page or a 404.
            switch (host) {
                case "ia.company.example":
                    if (path.startsWith("/v1/hisApp/")) {
                        api(ex, path.substring("/v1/hisApp/".length()), q, body);
                        return;
                    }
                    break;
                case "www.app-vendor.example":
                    if ("cs".equals(q.get("m"))) {
                        inquiry(ex, q.get("a"), body);
                        return;
                    }
                    break;
                case "www.appvendor.example":
                    if (appVendor(ex, path, q)) return;
                    break;
                case "media.example":
                case "cdn.vocaapp.example":
                    // Only the last path segment is used. For example, /packs/a/word.zip looks up
                    // word.zip directly in mediaDir.
                    media(ex, path.substring(path.lastIndexOf('/') + 1), range);
                    return;
                default:
                    // Any host not listed above accepts the licence log, but only as a POST with
                    // a=db_json.
                    if ("db_json".equals(q.get("a")) && "POST".equals(ex.getRequestMethod())) {
                        String form = new String(body, StandardCharsets.UTF_8);
                        // Removes the 10-character send_data= prefix. A body without that prefix
                        // is stored whole.
                        String data = form.startsWith("send_data=") ? form.substring(10) : form;
                        // The value is percent-decoded only when it begins with a % escape. A
                        // value sent unencoded is stored as it came.
                        licenceLogs.add(data.startsWith("%") ? URLDecoder.decode(data, StandardCharsets.UTF_8) : data);
                        json(ex, 200, Map.of("result", "success", "msg", "저장되었습니다."));
                        return;
                    }
            }
            page(ex, host, path, q);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            // Always closes the exchange, including after an early return from a handler.
            ex.close();
        }
    }

    // ---- ia.company.example: v1/hisApp/... ----

    private void api(HttpExchange ex, String call, Map<String, String> q, byte[] body) throws IOException {
        // A copy of the query map, so removing UUID below leaves q untouched.
        Map<String, String> f = new LinkedHashMap<>(q);
        // For non-GET calls the body fields are added after the query fields, so a body field wins
        // over a query field of the same name.
        if (!"GET".equals(ex.getRequestMethod())) f.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        String uuid = f.get("UUID");
        switch (call) {
            case "popup":
                popup(ex, f.get("appCode"), f.get("version"));
                return;
            case "apptoken/regist":
            case "push/setup":
                if (uuid == null || uuid.isEmpty()) {
                    json(ex, 400, envelope("400", "UUID is required", null));
                    return;
                }
                // The first regist or setup for a UUID creates its entry. Later calls merge their
                // fields into it, newer values overwriting older ones.
                Map<String, String> device = devices.computeIfAbsent(uuid, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
                // The UUID is kept only as the map key and not among the stored fields.
                f.remove("UUID");
                device.putAll(f);
                json(ex, 200, envelope("200", "success", Map.of("UUID", uuid)));
                return;
            case "apptoken/modify":
                // modify accepts only a UUID already registered through regist or setup, and
                // answers 404 otherwise.
                Map<String, String> known = uuid == null ? null : devices.get(uuid);
                if (known == null) {
                    json(ex, 404, envelope("404", "unknown UUID", null));
                    return;
                }
                // Both keys are always written. A field missing from the request stores null.
                known.put("memberIdx", f.get("memberIdx"));
                known.put("token", f.get("token"));
                json(ex, 200, envelope("200", "success", Map.of("UUID", uuid)));
                return;
            case "recommendBanner":
                List<Object> apps = new ArrayList<>();
                // The two fixed apps are returned only for the configured appCode. Any other code
                // gets an empty list, still with code 200.
                if (popupConfig.appCode.equals(f.get("appCode"))) {
                    apps.add(appInfo("VocaToeic", "해커스 토익 보카"));
                    apps.add(appInfo("VocaToefl", "해커스 토플 보카"));
                }
                json(ex, 200, envelope("200", "success", apps));
                return;
            case "push/alarmCheck":
                // Keeps the whole merged field map. The empty byte array makes send answer with no
                // body.
                alarmChecks.add(f);
                send(ex, 200, "text/plain", new byte[0]);
                return;
            default:
                json(ex, 404, envelope("404", "not found", null));
        }
    }

    /** The popup list for this app and version: maintenance alone, else a forced update alone, else a recommended update and the notices. */
    private void popup(HttpExchange ex, String appCode, String version) throws IOException {
        PopupConfig c = popupConfig;
        // An unknown app or a missing version is answered with HTTP 200 but code "404" in the
        // envelope and null data.
        if (!c.appCode.equals(appCode) || version == null) {
            json(ex, 200, envelope("404", "unknown app", null));
            return;
        }
        List<Object> list = new ArrayList<>();
        if (c.maintenance) {
            list.add(popupItem("MAINTENANCE", c.maintenanceMessage, 0, "", 0));
        } else if (compareVersions(version, c.minimumVersion) < 0) {
            list.add(popupItem("UPDATE_FORCE", c.updateMessage, 0, "", 0));
        } else {
            // For example, "2.1.0" against a latest of "2.1.4" gives UPDATE_RECOMMEND followed by
            // the notices, while "2.1.4" gives the notices only.
            if (compareVersions(version, c.latestVersion) < 0) list.add(popupItem("UPDATE_RECOMMEND", c.updateMessage, 0, "", 0));
            for (Notice n : c.notices) list.add(popupItem("OTHER", n.content, n.isDisplayLimit, n.displayLimit, n.id));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("popup", list);
        data.put("appInfo", Map.of("linkPlaystore", c.linkPlaystore, "linkOnestore", c.linkOnestore));
        json(ex, 200, envelope("200", "success", data));
    }

    /**
     * The keys are in PascalCase, and the LinkedHashMap keeps them in this order in the JSON
     * because write walks entrySet. Non-notice items pass 0, an empty string and id 0.
     */
    private static Map<String, Object> popupItem(String type, String content, int isDisplayLimit, String displayLimit, int id) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("PopupType", type);
        m.put("Content", content);
        m.put("IsDisplayLimit", isDisplayLimit);
        m.put("DisplayLimit", displayLimit);
        m.put("AppPopupIdx", id);
        return m;
    }

    /**
     * The Play link's package id is com.jalnozo.app followed by the lower-cased code, so VocaToeic
     * becomes com.jalnozo.app.vocatoeic. The other store link ends in the code as given.
     */
    private static Map<String, Object> appInfo(String code, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appCode", code);
        m.put("appName", name);
        m.put("linkPlaystore", "market://details?id=com.jalnozo.app." + code.toLowerCase());
        m.put("linkOnestore", "onestore://common/product/" + code);
        return m;
    }

    /**
     * code is a string kept separate from the HTTP status. description repeats message. Null data
     * is written as JSON null.
     */
    private static Map<String, Object> envelope(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("description", message);
        m.put("data", data);
        return m;
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers ("2.10" > "2.9"). */
    static int compareVersions(String a, String b) {
        // A part missing from the shorter version counts as "0", so "2.1" equals "2.1.0". A part
        // that is not all digits compares as a string: "10" against "9a" is negative because '1' <
        // '9'. A numeric part too large for a long throws, and handle turns that into a 500.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", r = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && r.matches("\\d+") ? Long.compare(Long.parseLong(p), Long.parseLong(r)) : p.compareTo(r);
            if (c != 0) return c;
        }
        return 0;
    }

    // ---- www.app-vendor.example: the inquiry ----

    private void inquiry(HttpExchange ex, String action, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if ("cs_counsel_file_api".equals(action)) {
            List<Upload> files = new ArrayList<>();
            // The boundary starts after the 9 characters of "boundary=", with any quotes removed.
            // Without a boundary no parts are read, and the request is refused as having no file.
            int b = type.indexOf("boundary=");
            if (b >= 0) multipart(body, type.substring(b + 9).replace("\"", ""), files);
            // An upload with no file part fails inside the JSON (result false) but still gets HTTP
            // 200.
            if (files.isEmpty()) {
                json(ex, 200, Map.of("result", false, "msg", "첨부된 파일이 없습니다."));
                return;
            }
            // A random UUID without its dashes, so 32 hex digits. cs_counsel_api later expects
            // this value as file_uid.
            String uid = UUID.randomUUID().toString().replace("-", "");
            uploads.put(uid, files);
            json(ex, 200, Map.of("result", true, "msg", "파일이 업로드되었습니다.", "file_uid", uid));
        } else if ("cs_counsel_api".equals(action)) {
            Map<String, String> f = parse(new String(body, StandardCharsets.UTF_8));
            // The first required field that is missing or only whitespace is named in the refusal.
            // Fields after it are not checked.
            for (String k : new String[] {"user_name", "user_email", "user_title", "user_content"}) {
                if (f.getOrDefault(k, "").trim().isEmpty()) {
                    json(ex, 200, Map.of("result", false, "msg", "필수 항목이 비어 있습니다: " + k));
                    return;
                }
            }
            String uid = f.getOrDefault("file_uid", "");
            // An empty file_uid means no attachments. A non-empty one must match an earlier upload
            // or the inquiry is refused.
            if (!uid.isEmpty() && !uploads.containsKey(uid)) {
                json(ex, 200, Map.of("result", false, "msg", "첨부 파일을 찾을 수 없습니다."));
                return;
            }
            // The stored Inquiry shares the very list kept in uploads rather than a copy.
            inquiries.add(new Inquiry(f, uid.isEmpty() ? List.of() : uploads.get(uid)));
            json(ex, 200, Map.of("result", true, "msg", "문의가 정상적으로 접수되었습니다."));
        } else {
            // Any other action gets HTTP 404 with result false.
            json(ex, 404, Map.of("result", false, "msg", "unknown action"));
        }
    }

    /** Splits a multipart/form-data body; keeps each part that carries a file name. */
    private static void multipart(byte[] body, String boundary, List<Upload> files) {
        // ISO-8859-1 maps each byte to one char, so string offsets equal byte offsets and the file
        // bytes round-trip unchanged.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        // Any preamble before the first delimiter is skipped.
        int at = s.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            // A delimiter followed by "--" is the closing one, so parsing ends there.
            if (s.startsWith("--", start)) break;
            int next = s.indexOf("\r\n" + delimiter, start);
            // A part with no following delimiter is dropped.
            if (next < 0) break;
            // The +2 skips the CRLF that ends the delimiter line. The part ends just before the
            // CRLF that precedes the next delimiter.
            String part = s.substring(start + 2, next);
            int split = part.indexOf("\r\n\r\n");
            // Headers are searched in lower case, and the offsets found are applied to the
            // original text so the file name keeps its case. A part with no blank line gets empty
            // headers and is skipped.
            String headers = part.substring(0, Math.max(split, 0)).toLowerCase();
            int fn = headers.indexOf("filename=\"");
            // Parts without a filename, meaning plain form fields, are ignored.
            if (split >= 0 && fn >= 0) {
                String original = part.substring(0, split);
                // The +10 skips filename=" and the name runs to the next quote.
                String name = original.substring(fn + 10, original.indexOf('"', fn + 10));
                int ct = headers.indexOf("content-type:");
                // The +13 skips content-type:, and the value runs to the end of that header line.
                // A part without the header gets an empty content type.
                String contentType = ct < 0 ? "" : original.substring(ct + 13).split("\r\n")[0].trim();
                files.add(new Upload(name, contentType, part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1)));
            }
            // Moves past the CRLF so the next search starts at the following delimiter.
            at = next + 2;
        }
    }

    // ---- www.appvendor.example: exit banner, version info ----

    private boolean appVendor(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if ("exit_banner".equals(q.get("a"))) {
            String resolution = q.getOrDefault("resolution", "");
            // An empty or absent resolution becomes "default". For example, resolution=720x1280
            // points at /banner/exit_720x1280.png, which the branch below generates.
            String name = resolution.isEmpty() ? "default" : resolution;
            json(ex, 200, Map.of("image_url", "https://www.appvendor.example/banner/exit_" + name + ".png",
                    "link_url", "https://www.appvendor.example/?m=app&a=exit_link&resolution=" + name));
            return true;
        }
        if (path.startsWith("/banner/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path));
            return true;
        }
        if ("app_update_info".equals(q.get("a"))) {
            PopupConfig c = popupConfig;
            // An unknown app_code still gets every field filled, marked only by result_code "404"
            // under HTTP 200.
            boolean known = c.appCode.equals(q.get("app_code"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result_code", known ? "200" : "404");
            m.put("inspect_version", c.latestVersion);
            m.put("inspect_msg", c.updateMessage);
            m.put("force_version", c.minimumVersion);
            m.put("force_msg", c.updateMessage);
            m.put("temp_version", c.latestVersion);
            // Carries the maintenance message only while maintenance is on.
            m.put("temp_msg", c.maintenance ? c.maintenanceMessage : "");
            m.put("notice_version", c.latestVersion);
            // Uses the content of the last notice in the list.
            m.put("notice_msg", c.notices.isEmpty() ? "" : c.notices.get(c.notices.size() - 1).content);
            json(ex, 200, m);
            return true;
        }
        return false;
    }

    /** A plain banner picture, its colour taken from its name (so each resolution's banner differs). */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(360, 200, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        // The low 8 bits of the whole path's hashCode, divided by 255, give a hue between 0 and 1.
        // The same path therefore always yields the same colour.
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 360, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- media packs ----

    private void media(HttpExchange ex, String name, String range) throws IOException {
        File file = new File(mediaDir, name);
        // A path ending in "/" gives an empty name, and a name with no file in mediaDir also gets
        // a 404.
        if (name.isEmpty() || !file.isFile()) {
            send(ex, 404, "text/plain", ("no media pack " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long size = file.length(), from = 0;
        // Only "bytes=N-" and "bytes=N-M" count as ranges. Suffix ranges, multiple ranges and
        // other forms are served whole with 200.
        boolean partial = range != null && range.matches("bytes=\\d+-\\d*");
        if (partial) {
            // The start runs from after "bytes=" (6 characters) up to the dash.
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
            // A start at or past the end gets 416, the total size in Content-Range, and no body.
            if (from >= size) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            String end = range.substring(range.indexOf('-') + 1);
            // The end is clamped to the last byte. For a 1000-byte file, "bytes=400-" gives
            // 400-999/1000 and "bytes=400-499" gives 400-499/1000.
            long last = end.isEmpty() ? size - 1 : Math.min(Long.parseLong(end), size - 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + last + "/" + size);
            // From here size is the exclusive end, so size - from is the length sent: 600 and 100
            // in the examples above.
            size = last + 1;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        // For an empty file the length is 0, which HttpExchange treats as a chunked body of
        // unknown length.
        ex.sendResponseHeaders(partial ? 206 : 200, size - from);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            // Copies in chunks of up to 8 KiB and stops early if the file turns out shorter than
            // expected.
            for (long left = size - from; left > 0; ) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) break;
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    // ---- web pages ----

    private void page(HttpExchange ex, String host, String path, Map<String, String> q) throws IOException {
        // The first matching rule below sets the title. The order matters: a=banner is tested
        // before any path rule.
        String title, body = "";
        if ("banner".equals(q.get("a"))) {
            title = "배너";
            String category = q.getOrDefault("category", "");
            // A table whose tbody holds the banner: MainMenuActivity closes its banner dialog when the tbody is short.
            body = "<table><tbody><tr><td><a href=\"https://www.appvendor.example/?m=app&amp;a=exit_link&amp;resolution=" + category
                    + "\"><img src=\"https://www.appvendor.example/banner/" + category + ".png\" width=\"100%\" alt=\"" + category + "\"></a></td></tr></tbody></table>";
        } else if (path.endsWith("notice.php") || path.endsWith("/notice")) {
            title = "공지사항";
            StringBuilder sb = new StringBuilder("<ul>");
            // Notice text is HTML-escaped. Each item gets the id notice-<id>.
            for (Notice n : popupConfig.notices) sb.append("<li id=\"notice-").append(n.id).append("\">").append(html(n.content)).append("</li>");
            body = sb.append("</ul>").toString();
        } else if (path.endsWith("/recommendPage")) {
            title = "추천 앱";
            body = "<ul><li><a href=\"market://details?id=com.jalnozo.app.vocatoeic\">해커스 토익 보카</a></li>"
                    + "<li><a href=\"market://details?id=com.jalnozo.app.vocatoefl\">해커스 토플 보카</a></li></ul><p>store: " + html(q.getOrDefault("store", "")) + "</p>";
        } else if (path.endsWith("/faq")) {
            title = "자주 묻는 질문";
        } else if ("privacy".equals(q.get("mod"))) {
            title = "개인정보처리방침";
        } else if ("event".equals(q.get("c"))) {
            title = "이벤트 " + html(q.getOrDefault("evt_id", ""));
        } else if ("app_introduce".equals(q.get("mode"))) {
            title = "교재 앱 소개";
        } else if ("book".equals(q.get("front")) || path.contains("books_url")) {
            title = "교재 안내";
        } else if (path.endsWith("board.php")) {
            title = "게시판 " + html(q.getOrDefault("id", ""));
        } else if ("exit_link".equals(q.get("a"))) {
            title = "이벤트 안내";
        } else if (path.equals("/") && q.isEmpty() || path.startsWith("/lecture") || "lecture".equals(q.get("mode"))) {
            title = "강의";
        } else {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The request host is shown at the foot of every page.
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "<p>" + html(host) + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- plumbing ----

    private static String html(String s) {
        // & is replaced first so the entities added afterwards are not escaped a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A form body's fields, decoded; a body that is not one, as it came. */
    private static String fields(byte[] body) {
        // If URLDecoder rejects a bad % escape (for example "a=1&b=%zz"), parse throws
        // IllegalArgumentException and the raw text is logged instead.
        String form = new String(body, StandardCharsets.UTF_8);
        try {
            return parse(form).toString();
        } catch (IllegalArgumentException e) {
            return form;
        }
    }

    /**
     * Null or empty input gives an empty map. A pair without "=" maps to an empty value, a
     * repeated key keeps its last value, URLDecoder turns "+" into a space, and an empty piece
     * such as the one in "a=1&&b=2" becomes an empty key.
     */
    static Map<String, String> parse(String form) {
        Map<String, String> m = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return m;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void json(HttpExchange ex, int status, Object value) throws IOException {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        send(ex, status, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void write(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                sb.append(sep);
                write(sb, o);
                sep = ",";
            }
            sb.append(']');
        } else if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else {
            sb.append(v);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // An empty body is declared with length -1, so no body is sent. The alarmCheck reply
        // relies on this.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
