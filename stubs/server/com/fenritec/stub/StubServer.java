/*
 * Stand-in for the servers the app talks to, which can't be had here: the chapter content server,
 * the app server's spelling audio, and its account and billing calls (sign-in and billing are not
 * rebuilt: accounts and orders live in memory). It listens on 127.0.0.1; the tests and the start
 * command point the app's host settings at it.
 */
package com.fenritec.stub;

import com.fenritec.common.utils.DesCrypencodeSafe;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    /** The key the app encodes its downloaded file names with. */
    private static final DesCrypencodeSafe NAMES = new DesCrypencodeSafe("YOUR_KEY", "UTF-8");
    private static final byte[] SECRET = "stub-server-secret".getBytes(StandardCharsets.UTF_8);
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    /** encoded chapter folder -> encoded file names in it */
    private final Map<String, TreeSet<String>> chapterFolders = new HashMap<>();
    /** encoded dictionary/encoded file of the spelling words */
    private final TreeSet<String> spellingFiles = new TreeSet<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, List<String>> purchases = new HashMap<>();
    private final Map<String, Boolean> orders = new TreeMap<>();
    public final List<String> requests = new ArrayList<>();

    public StubServer(File assets) throws IOException {
        for (File book : assets.listFiles((dir, name) -> name.startsWith("grade_") && name.endsWith(".json"))) {
            JsonObject json = GSON.fromJson(Files.readString(book.toPath()), JsonObject.class);
            for (JsonElement unit : json.getAsJsonArray("unitlists")) {
                for (JsonElement chapter : unit.getAsJsonObject().getAsJsonArray("chapterlist")) {
                    for (JsonElement word : chapter.getAsJsonObject().getAsJsonArray("groupWords")) {
                        JsonObject w = word.getAsJsonObject();
                        String dir = NAMES.encodeSafe(w.get("dictionary").getAsString());
                        String file = NAMES.encodeSafe(w.get("wordFileName").getAsString());
                        if (book.getName().endsWith("_chai.json")) {
                            spellingFiles.add(dir + "/" + file);
                        } else {
                            chapterFolders.computeIfAbsent(dir, k -> new TreeSet<>()).add(file);
                        }
                    }
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A test's own call: the books the phone has bought, as its next token will say. */
    public synchronized void givePurchases(String phone, String... books) {
        purchases.put(phone, List.of(books));
    }

    /** A test's own call: the order is paid. */
    public synchronized void markPaid(String orderId) {
        orders.put(orderId, true);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        String[] parts = path.split("/");
        String last = parts[parts.length - 1];
        if (path.startsWith("/res/iteracy/schoolOneToFourEVERY/") && last.endsWith(".zip")
                && chapterFolders.containsKey(last.substring(0, last.length() - 4))) {
            String dir = last.substring(0, last.length() - 4);
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (String file : chapterFolders.get(dir)) {
                    out.putNextEntry(new ZipEntry(dir + "/" + file + ".so1"));
                    out.write(silence());
                    out.closeEntry();
                }
            }
            send(exchange, 200, zip.toByteArray());
        } else if (path.startsWith("/res/iteracy/shiziNozip/") && parts.length >= 2
                && spellingFiles.contains(parts[parts.length - 2] + "/" + last)) {
            send(exchange, 200, silence());
        } else if (path.startsWith("/api/")) {
            send(exchange, 200, GSON.toJson(api(exchange, path)).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private JsonObject api(HttpExchange exchange, String path) throws IOException {
        JsonObject body = "POST".equals(exchange.getRequestMethod())
                ? GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class)
                : new JsonObject();
        String phone = body.has("phone") ? body.get("phone").getAsString() : null;
        String password = body.has("passwordcode") ? body.get("passwordcode").getAsString() : null;
        switch (path) {
            case "/api/user/register":
                if (passwords.containsKey(phone)) {
                    return answer(2, "该手机号码已注册", null);
                }
                passwords.put(phone, password);
                return answer(0, "ok", token(phone));
            case "/api/user/login":
                return password != null && password.equals(passwords.get(phone))
                        ? answer(0, "ok", token(phone)) : answer(1, "用户名或密码错误", null);
            case "/api/user/logout":
                if (password != null && password.equals(passwords.get(phone))) {
                    passwords.remove(phone);
                    return answer(0, "ok", null);
                }
                return answer(1, "用户名或密码错误", null);
            case "/api/pay/createOrder": {
                String user = phoneOf(exchange.getRequestHeaders().getFirst("token"));
                if (user == null) {
                    return answer(1, "请先登录", null);
                }
                String id = "order" + (orders.size() + 1);
                orders.put(id, false);
                JsonObject order = new JsonObject();
                order.addProperty("appid", "YOUR_WECHAT_APP_ID");
                order.addProperty("partnerid", "stub-mch");
                order.addProperty("prepayid", "prepay-" + id);
                order.addProperty("package", "Sign=WXPay");
                order.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                order.addProperty("sign", "stub-sign");
                order.addProperty("orderid", id);
                return answer(0, body.get("name").getAsString(), order);
            }
            case "/api/pay/queryOrder": {
                String query = exchange.getRequestURI().getQuery();
                String id = query == null ? "" : query.replaceAll(".*preOrderId=([^&]*).*", "$1");
                if (!orders.containsKey(id)) {
                    return answer(1, "没有该订单", null);
                }
                return answer(0, "ok", GSON.toJsonTree(orders.get(id) ? "SUCCESS" : "NOTPAY"));
            }
            default:
                return answer(404, "unknown call", null);
        }
    }

    private static JsonObject answer(int code, String msg, Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        if (data instanceof String) {
            out.addProperty("data", (String) data);
        } else if (data instanceof JsonElement) {
            out.add("data", (JsonElement) data);
        }
        return out;
    }

    /** A signed JWT with the phone, a week's expiry and the phone's purchases. */
    private String token(String phone) {
        JsonObject claims = new JsonObject();
        claims.addProperty("phone", phone);
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        JsonArray bought = new JsonArray();
        purchases.getOrDefault(phone, List.of()).forEach(bought::add);
        claims.add("buyarryproductid", bought);
        String unsigned = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64(claims.toString().getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + base64(sign(unsigned));
    }

    /** The phone of a token this server signed, or null. */
    private static String phoneOf(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3 || !base64(sign(parts[0] + "." + parts[1])).equals(parts[2])) {
            return null;
        }
        JsonObject claims = GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), JsonObject.class);
        return claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis() ? null : claims.get("phone").getAsString();
    }

    private static byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    /** A quarter second of silent 8 kHz mono WAV: the placeholder audio of every word. */
    private static byte[] silence() {
        int samples = 2000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + samples * 2, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 16000, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, samples * 2, 4);
        out.writeBytes(new byte[samples * 2]);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
