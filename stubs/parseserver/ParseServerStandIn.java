// Stands in for the Parse server (the game's server and sign-in service): in memory, serving what Parse Android SDK 1.13.1 sends for the game's calls.
package parseserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps objects by class and objectId, passwords and session tokens, and answers from them what the
 * SDK sends: sign-up (POST classes/_User), log-in (POST login with "_method":"GET"), log-out,
 * requestPasswordReset, fetch (GET classes/C/id), update (PUT classes/C/id), create (POST classes/C)
 * and equality queries (POST classes/C with "where" and "_method":"GET").
 */
public final class ParseServerStandIn {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    private static HttpServer server;
    private static final Map<String, Map<String, JsonObject>> classes = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, String> sessions = new HashMap<>();

    private ParseServerStandIn() {}

    /** Serves at the host, port and path of serverUrl, e.g. the parse_server setting. */
    public static void start(String serverUrl) throws IOException {
        stop();
        URI uri = URI.create(serverUrl);
        HttpServer started = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        started.createContext(uri.getPath(), ParseServerStandIn::handle);
        started.start();
        synchronized (ParseServerStandIn.class) {
            server = started;
        }
    }

    /** Stops serving and forgets everything kept. */
    public static void stop() {
        HttpServer stopping;
        synchronized (ParseServerStandIn.class) {
            stopping = server;
            server = null;
            classes.clear();
            passwords.clear();
            sessions.clear();
        }
        // Outside the lock: stop waits for the handler thread, which may be waiting for the lock.
        if (stopping != null) {
            stopping.stop(0);
        }
    }

    /** Makes an account as a sign-up would; returns its objectId. */
    public static synchronized String addUser(String username, String password, String email) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", password);
        body.addProperty("email", email);
        return signUp(body).json.get("objectId").getAsString();
    }

    /** Copies of the objects kept in a class, in the order they were made. */
    public static synchronized List<JsonObject> objects(String className) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : table(className).values()) {
            list.add(o.deepCopy());
        }
        return list;
    }

    /** Runs by hand: serves at args[0], or at the parse_server setting in src/main/res/values. */
    public static void main(String[] args) throws IOException {
        String url = args.length > 0 ? args[0] : null;
        if (url == null) {
            String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/settings.xml")),
                    StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<string name=\"parse_server\">([^<]*)</string>").matcher(xml);
            m.find();
            url = m.group(1);
        }
        start(url);
        System.out.println("Parse server stand-in serving " + url);
    }

    private static final class Reply {
        final int status;
        final JsonObject json;

        Reply(int status, JsonObject json) {
            this.status = status;
            this.json = json;
        }
    }

    private static Reply ok(int status, JsonObject json) {
        return new Reply(status, json);
    }

    private static Reply error(int status, int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("error", message);
        return new Reply(status, json);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath()
                .substring(exchange.getHttpContext().getPath().length()).replaceAll("^/+|/+$", "");
        String method = exchange.getRequestMethod();
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        JsonObject body = bytes.length == 0 ? new JsonObject()
                : JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        if (body.has("_method")) {
            method = body.remove("_method").getAsString();
        }
        String token = exchange.getRequestHeaders().getFirst("X-Parse-Session-Token");
        Reply reply;
        synchronized (ParseServerStandIn.class) {
            reply = answer(method, path.split("/"), body, token);
        }
        byte[] out = reply.json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Requests are served without checking the application id or master key headers, unlike a
     * Parse server, which refuses requests that lack its application id.
     */
    private static Reply answer(String method, String[] p, JsonObject body, String token) {
        String route = method + " " + p[0];
        if (p.length == 1) {
            switch (route) {
                case "GET login":
                    return logIn(body);
                case "POST logout":
                    sessions.remove(token);
                    return ok(200, new JsonObject());
                case "POST requestPasswordReset":
                    return requestPasswordReset(body);
                default:
                    break;
            }
        }
        if (p[0].equals("classes") && p.length == 2) {
            if (method.equals("POST")) {
                return p[1].equals("_User") ? signUp(body) : create(p[1], body);
            }
            if (method.equals("GET")) {
                return query(p[1], body);
            }
        }
        if (p[0].equals("classes") && p.length == 3) {
            return answerObject(method, p[1], p[2], body, token);
        }
        return error(400, 1, "The Parse server stand-in does not serve " + method + " " + String.join("/", p));
    }

    private static Reply answerObject(String method, String className, String id, JsonObject body, String token) {
        JsonObject object = table(className).get(id);
        if (object == null) {
            return error(404, 101, "Object not found.");
        }
        if (method.equals("GET")) {
            return ok(200, object.deepCopy());
        }
        if (method.equals("PUT")) {
            // Only _User updates look at the session token; other classes ignore it, and no ACL is
            // checked on any read or write, unlike a Parse server, which applies ACLs and rejects
            // unknown session tokens.
            if (className.equals("_User") && !id.equals(sessions.get(token))) {
                return error(400, 206, "Cannot modify user " + id + ".");
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                // Operations such as Increment or AddUnique are refused here, whereas a Parse
                // server applies them.
                if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("__op")) {
                    return error(400, 1, "The Parse server stand-in does not apply " + e.getValue());
                }
            }
            if (className.equals("_User") && body.has("password")) {
                passwords.put(id, body.remove("password").getAsString());
            }
            String now = now();
            // A changed username or email is stored without the uniqueness checks a Parse server
            // makes on update.
            put(object, body);
            object.addProperty("updatedAt", now);
            JsonObject json = new JsonObject();
            json.addProperty("updatedAt", now);
            return ok(200, json);
        }
        // DELETE is not served, unlike on a Parse server.
        return error(400, 1, "The Parse server stand-in does not serve " + method + " on objects");
    }

    private static Reply signUp(JsonObject body) {
        String username = body.has("username") ? body.get("username").getAsString() : null;
        String email = body.has("email") ? body.get("email").getAsString() : null;
        // A missing username or password is let through here; a Parse server rejects such a
        // sign-up with error 200 or 201.
        if (userWith("username", username) != null) {
            return error(400, 202, "Account already exists for this username.");
        }
        if (userWith("email", email) != null) {
            return error(400, 203, "Account already exists for this email address.");
        }
        String password = body.has("password") ? body.remove("password").getAsString() : null;
        Reply reply = create("_User", body);
        String id = reply.json.get("objectId").getAsString();
        JsonObject user = table("_User").get(id);
        if (!user.has("ACL")) {
            JsonObject acl = new JsonObject();
            JsonObject everyone = new JsonObject();
            everyone.addProperty("read", true);
            JsonObject self = new JsonObject();
            self.addProperty("read", true);
            self.addProperty("write", true);
            acl.add("*", everyone);
            acl.add(id, self);
            user.add("ACL", acl);
        }
        passwords.put(id, password);
        reply.json.addProperty("sessionToken", newSession(id));
        return reply;
    }

    private static Reply logIn(JsonObject body) {
        String username = body.has("username") ? body.get("username").getAsString() : "";
        String password = body.has("password") ? body.get("password").getAsString() : "";
        JsonObject user = userWith("username", username);
        if (user != null && password.equals(passwords.get(user.get("objectId").getAsString()))) {
            JsonObject json = user.deepCopy();
            json.addProperty("sessionToken", newSession(user.get("objectId").getAsString()));
            return ok(200, json);
        }
        return error(404, 101, "Invalid username/password.");
    }

    private static Reply requestPasswordReset(JsonObject body) {
        if (!body.has("email") || body.get("email").isJsonNull()) {
            return error(400, 204, "you must provide an email");
        }
        String email = body.get("email").getAsString();
        // No email is sent; the reply only reports whether a user has that address.
        if (userWith("email", email) != null) {
            return ok(200, new JsonObject());
        }
        return error(400, 205, "No user found with email " + email + ".");
    }

    private static Reply create(String className, JsonObject body) {
        String id = random(10);
        String now = now();
        JsonObject object = new JsonObject();
        object.addProperty("objectId", id);
        object.addProperty("createdAt", now);
        object.addProperty("updatedAt", now);
        put(object, body);
        table(className).put(id, object);
        JsonObject json = new JsonObject();
        json.addProperty("objectId", id);
        json.addProperty("createdAt", now);
        return ok(201, json);
    }

    private static Reply query(String className, JsonObject body) {
        JsonObject where = new JsonObject();
        if (body.has("where")) {
            JsonElement w = body.get("where");
            where = w.isJsonPrimitive() ? JsonParser.parseString(w.getAsString()).getAsJsonObject()
                    : w.getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : where.entrySet()) {
            // Operators such as $gt, $in or $regex are refused, whereas a Parse server evaluates
            // them.
            if (e.getValue().isJsonObject()) {
                return error(400, 102, "The Parse server stand-in matches equal values only: " + e);
            }
        }
        // Other query keys such as skip, order, count and keys are ignored here, unlike on a Parse
        // server.
        int limit = body.has("limit") ? body.get("limit").getAsInt() : 100;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject object : table(className).values()) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> e : where.entrySet()) {
                // Equality compares whole JSON values, so an array field matches only an equal
                // array, whereas a Parse server also matches an array that contains the value.
                match &= e.getValue().equals(object.get(e.getKey()));
            }
            if (match && found.size() < limit) {
                found.add(object);
            }
        }
        JsonObject json = new JsonObject();
        JsonArray results = new JsonArray();
        for (JsonObject object : found) {
            results.add(object.deepCopy());
        }
        json.add("results", results);
        return ok(200, json);
    }

    private static void put(JsonObject object, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            object.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    /** The user whose field key holds value, or null. */
    private static JsonObject userWith(String key, String value) {
        for (JsonObject user : table("_User").values()) {
            if (value != null && user.has(key) && user.get(key).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, JsonObject> table(String className) {
        return classes.computeIfAbsent(className, k -> new LinkedHashMap<>());
    }

    private static String newSession(String userId) {
        String token = "r:" + random(32);
        sessions.put(token, userId);
        return token;
    }

    private static String random(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
