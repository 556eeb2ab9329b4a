/*
 * Stand-in for the app's backend server, which can't be had here. It answers every endpoint of
 * ApiService and CourtsApiService under /api/v1/ in the app's envelope {code, message, data}
 * (code 200 on success), from the seed data in seed.json: SM4 password login and face login
 * issue tokens, token-checked user info, logout and app lists, the newest app version, paged
 * courts, arrears and power cuts ({records, total, pages, current}) and attaching courts to users.
 * Run it with: mvn -q -pl stubs/backend exec:java -Dexec.mainClass=stubs.backend.BackendServer -Dexec.args=PORT
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class BackendServer {
    private final JsonObject seed;
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private HttpServer server;

    public BackendServer(JsonObject seed) {
        this.seed = seed;
    }

    /** The seed data shipped beside this class. */
    public static JsonObject loadSeed() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Listens on 127.0.0.1 at port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new BackendServer(loadSeed()).start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend listening on http://127.0.0.1:" + port + "/api/v1/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        String method = exchange.getRequestMethod();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonElement body = null;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] bytes = in.readAllBytes();
            if (bytes.length > 0) {
                body = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8));
            }
        }
        JsonObject user = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("X-Access-Token")));
        JsonObject result;
        synchronized (seed) {
            result = route(method, path, query, body, user, exchange.getRequestHeaders().getFirst("X-Access-Token"));
        }
        byte[] bytes = result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String method, String path, Map<String, String> query, JsonElement body,
                             JsonObject user, String token) {
        if (path.startsWith("upms/")) {
            String upms = path.substring("upms/".length());
            if (method.equals("POST") && upms.equals("login")) {
                JsonObject params = body.getAsJsonObject();
                JsonObject found = findUser(string(params, "username"));
                if (found == null || !string(found, "password").equals(decrypt(string(params, "mmpd")))) {
                    return fail(500, "用户名或密码错误");
                }
                return login(found);
            }
            if (method.equals("POST") && upms.equals("loginByFace")) {
                JsonObject params = body.getAsJsonObject();
                JsonObject found = findUser(string(params, "username"));
                if (found == null || !string(found, "face").equals(string(params, "videoImage"))) {
                    return fail(500, "人脸识别失败");
                }
                return login(found);
            }
            if (user == null) {
                return fail(401, "登录已失效，请重新登录");
            }
            if (method.equals("GET") && upms.equals("userInfo")) {
                JsonObject info = new JsonObject();
                for (String key : Arrays.asList("id", "username", "phone")) {
                    info.add(key, user.get(key));
                }
                JsonObject data = new JsonObject();
                data.add("userInfo", info);
                return ok("查询成功", data);
            }
            if (method.equals("POST") && upms.equals("loginout")) {
                tokens.remove(token);
                return ok("退出成功", new Gson().toJsonTree(1));
            }
            if (method.equals("GET") && upms.startsWith("application/user/")) {
                String userId = upms.substring("application/user/".length());
                if (!userId.equals(string(user, "id"))) {
                    return fail(403, "无权访问");
                }
                JsonArray apps = filter("apps", app -> userId.equals(string(app, "userId")));
                List<JsonElement> sorted = new ArrayList<>();
                apps.forEach(sorted::add);
                sorted.sort((a, b) -> a.getAsJsonObject().get("sortNum").getAsInt() - b.getAsJsonObject().get("sortNum").getAsInt());
                return ok("查询成功", new Gson().toJsonTree(sorted));
            }
        } else if (method.equals("GET") && path.equals("app-version/max")) {
            JsonObject newest = null;
            for (JsonElement element : seed.getAsJsonArray("versions")) {
                JsonObject version = element.getAsJsonObject();
                if (string(version, "deviceType").equals(query.get("deviceType"))
                        && (newest == null || version.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt())) {
                    newest = version;
                }
            }
            return newest == null ? fail(404, "没有版本信息") : ok("查询成功", newest);
        } else if (method.equals("GET") && path.equals("area")) {
            String userNo = query.getOrDefault("userNo", "");
            boolean belong = "1".equals(query.get("isbelong"));
            return page(filter("courts", court -> attached(userNo, string(court, "areaNo")) == belong), query);
        } else if (method.equals("GET") && path.equals("customer")) {
            return page(filter("arrears", arrear -> matches(query.get("areaNo"), string(arrear, "areaNo"))
                    && matches(query.get("failureType"), string(arrear, "failureType"))), query);
        } else if (method.equals("GET") && path.equals("failure")) {
            return page(filter("powerCuts", cut -> matches(query.get("failureScope"), string(cut, "failureScope"))
                    && matches(query.get("isHistory"), string(cut, "isHistory"))), query);
        } else if (path.equals("user") && (method.equals("POST") || method.equals("DELETE"))) {
            JsonArray links = seed.getAsJsonArray("userCourts");
            int changed = 0;
            for (JsonElement element : body.getAsJsonArray()) {
                JsonObject link = element.getAsJsonObject();
                boolean present = attached(string(link, "userNo"), string(link, "areaNo"));
                if (method.equals("POST") && !present) {
                    links.add(link);
                    changed++;
                } else if (method.equals("DELETE") && present) {
                    links.remove(link);
                    changed++;
                }
            }
            return ok(method.equals("POST") ? "关联成功" : "移除成功", new Gson().toJsonTree(changed));
        }
        return fail(404, "接口不存在");
    }

    private JsonObject login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return ok("登录成功", new Gson().toJsonTree(token));
    }

    private JsonObject findUser(String username) {
        JsonArray users = filter("users", user -> string(user, "username").equals(username));
        return users.size() == 0 ? null : users.get(0).getAsJsonObject();
    }

    private boolean attached(String userNo, String areaNo) {
        return filter("userCourts", link -> string(link, "userNo").equals(userNo) && string(link, "areaNo").equals(areaNo)).size() > 0;
    }

    /** An empty or missing filter value matches everything. */
    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private JsonArray filter(String table, Predicate<JsonObject> predicate) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray(table)) {
            if (predicate.test(element.getAsJsonObject())) {
                rows.add(element);
            }
        }
        return rows;
    }

    private JsonObject page(JsonArray rows, Map<String, String> query) {
        int size = query.containsKey("pageSize") ? Integer.parseInt(query.get("pageSize")) : seed.get("pageSize").getAsInt();
        int current = query.containsKey("pageNo") ? Integer.parseInt(query.get("pageNo")) : 1;
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) {
            records.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", rows.size());
        page.addProperty("pages", Math.max(1, (rows.size() + size - 1) / size));
        page.addProperty("current", current);
        return ok("查询成功", page);
    }

    /** Decrypts the hex SM4 (ECB, PKCS#7) text the app sends; null when it is not valid. */
    private String decrypt(String hex) {
        try {
            byte[] input = new byte[hex.length() / 2];
            for (int i = 0; i < input.length; i++) {
                input[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
            cipher.init(false, new KeyParameter(string(seed, "sm4Key").getBytes(StandardCharsets.UTF_8)));
            byte[] output = new byte[cipher.getOutputSize(input.length)];
            int length = cipher.processBytes(input, 0, input.length, output, 0);
            length += cipher.doFinal(output, length);
            return new String(output, 0, length, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject result = fail(200, message);
        result.add("data", data);
        return result;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        return result;
    }
}
