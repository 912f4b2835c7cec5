/*
 * Stand-in for the owner's configuration server (config.example, content.example, stats.example) and the
 * five providers' APIs (YouTube Data v3, Vimeo, Facebook Graph, Pinterest v1, Imgur), used by the tests and
 * the start command: a CONNECT proxy on 127.0.0.1 that tunnels only those hosts and answers their HTTPS
 * itself (certificate from standin-cert.sh), computing every answer from the data file (standin.data).
 */
package standin;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.toList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandIn {
    static final List<String> HOSTS = List.of("config.example", "content.example", "stats.example",
            "www.googleapis.com", "api.vimeo.com", "player.vimeo.com", "graph.facebook.com",
            "api.pinterest.com", "api.imgur.com");
    private static final Map<Integer, String> REASONS = Map.of(200, "OK", 400, "Bad Request",
            401, "Unauthorized", 404, "Not Found", 500, "Internal Server Error");
    private static final String BAD_KEY = "API key not valid. Please pass a valid API key.";
    private static final int[][] SIZES = {{100, 75}, {200, 150}, {295, 166}, {640, 360}, {960, 540}, {1280, 720}};

    /** Every request answered, as "METHOD host/path?query". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> visits = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    });
    private final SSLContext ssl;
    private final ServerSocket proxy;
    private volatile boolean offline;

    public StandIn(String keystore) throws Exception {
        // Named providers: inside Robolectric, Conscrypt sits at position 1.
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        // SunJSSE's NamedGroup <clinit> takes EC parameters from the top provider, and Conscrypt rejects
        // binary curves (ExceptionInInitializerError for the whole JVM): initialise it with Conscrypt set aside.
        Provider top = Security.getProviders()[0];
        boolean conscrypt = top.getName().equals("Conscrypt");
        if (conscrypt) Security.removeProvider(top.getName());
        try {
            ssl.createSSLEngine();
        } finally {
            if (conscrypt) Security.insertProviderAt(top, 1);
        }
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(this::acceptLoop);
    }

    public int proxyPort() {
        return proxy.getLocalPort();
    }

    /** Visits posted for a configuration id. */
    public int visits(String id) {
        return visits.getOrDefault(id, 0);
    }

    /** While offline, the proxy drops every connection (the app sees the network fail). */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    private void acceptLoop() {
        try {
            for (;;) {
                Socket client = proxy.accept();
                pool.execute(() -> tunnel(client));
            }
        } catch (IOException ignored) {
            // closed
        }
    }

    /** CONNECT host:443 for a stand-in host, then TLS and one request ("Connection: close"). */
    private void tunnel(Socket client) {
        try (client) {
            String[] connect = readHead(client.getInputStream()).split("[ \r\n]+");
            OutputStream out = client.getOutputStream();
            if (offline) return;
            // Unlike a general proxy, nothing is forwarded. Any other host, any port but 443 or
            // any method but CONNECT gets 502, so no real service is reached.
            if (connect.length < 2 || !connect[0].equals("CONNECT") || !connect[1].endsWith(":443")
                    || !HOSTS.contains(connect[1].replaceFirst(":443$", ""))) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
            out.flush();
            try (SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(client, null, true)) {
                serve(tls.getInputStream(), tls.getOutputStream());
            }
        } catch (IOException | RuntimeException ignored) {
            // client went away
        }
    }

    /**
     * Answers exactly one request per connection and then closes it. A request body is read only
     * by Content-Length, so a chunked body (no Content-Length) is read as empty, unlike on a real
     * server.
     */
    private void serve(InputStream in, OutputStream out) throws IOException {
        String[] head = readHead(in).split("\r\n");
        String[] line = head[0].split(" ");
        String host = "", length = "0", auth = null;
        for (String header : head) {
            String[] kv = header.split(":\\s*", 2);
            if (kv[0].equalsIgnoreCase("Host")) host = kv[1].replaceFirst(":\\d+$", "");
            if (kv[0].equalsIgnoreCase("Content-Length")) length = kv[1].trim();
            if (kv[0].equalsIgnoreCase("Authorization")) auth = kv[1].trim();
        }
        String body = new String(in.readNBytes(Integer.parseInt(length)), UTF_8);
        String[] target = line[1].split("\\?", 2);
        String query = target.length > 1 ? target[1] : "";
        requests.add(line[0] + " " + host + line[1]);
        int code = 200;
        JsonElement answer;
        try {
            answer = route(line[0], host + target[0], target[0], query, params(query + "&" + body), auth);
        } catch (Refusal r) {
            code = r.code;
            answer = r.body;
        } catch (RuntimeException e) {
            code = 500;
            answer = obj("error", e.toString());
        }
        byte[] bytes = answer.toString().getBytes(UTF_8);
        out.write(("HTTP/1.1 " + code + " " + REASONS.get(code) + "\r\nContent-Type: application/json; charset=utf-8"
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    private JsonElement route(String method, String url, String path, String query, Map<String, String> q, String auth) throws IOException {
        JsonObject d;
        try (Reader r = Files.newBufferedReader(Path.of(System.getProperty("standin.data", "stubs/network/standin-data.json")), UTF_8)) {
            d = new JsonParser().parse(r).getAsJsonObject();
        }
        String[] m;
        if ((m = match(url, "config\\.example/app/configuration/(.+)\\.json")) != null)
            return byId(d.getAsJsonObject("configurations"), m[1]);
        if ((m = match(url, "content\\.example/app/navigation/(.+)\\.json")) != null)
            return obj("navigations", byId(d.getAsJsonObject("navigations"), m[1]));
        if (method.equals("POST") && url.equals("stats.example/ajax/request_users_visits.php") && q.containsKey("users_visits")) {
            String id = q.get("users_visits").replaceFirst("\\.json$", "");
            return obj("id", id, "visits", visits.merge(id, 1, Integer::sum));
        }
        if (url.equals("www.googleapis.com/youtube/v3/search"))
            return youtube(d.getAsJsonObject("youtube"), q);
        if ((m = match(url, "api\\.vimeo\\.com/users/([^/]+)/videos")) != null)
            return vimeo(d.getAsJsonObject("vimeo"), m[1], q);
        if ((m = match(url, "player\\.vimeo\\.com/video/([^/]+)/config")) != null)
            return vimeoConfig(d.getAsJsonObject("vimeo"), m[1]);
        if ((m = match(url, "graph\\.facebook\\.com/v3\\.3/([^/]+)/(posts|comments)/?")) != null)
            return facebook(d.getAsJsonObject("facebook"), m[1], m[2], path, query, q);
        if ((m = match(url, "api\\.pinterest\\.com/v1/boards/([^/]+/[^/]+)/pins/?")) != null)
            return pinterest(d.getAsJsonObject("pinterest"), m[1], path, query, q);
        if ((m = match(url, "api\\.imgur\\.com/3/account/([^/]+)/images/.*")) != null)
            return imgur(d.getAsJsonObject("imgur"), m[1], q, auth);
        throw new Refusal(404, obj("error", "No route for " + method + " " + url));
    }

    private static JsonElement byId(JsonObject section, String id) {
        if (!section.has(id)) throw new Refusal(404, obj("error", "Unknown id: " + id));
        return section.get(id);
    }

    private static JsonElement youtube(JsonObject yt, Map<String, String> q) {
        if (!contains(yt.getAsJsonArray("keys"), q.get("key")))
            throw new Refusal(400, obj("error", obj("code", 400, "message", BAD_KEY, "errors",
                    List.of(obj("message", BAD_KEY, "domain", "global", "reason", "badRequest")), "status", "INVALID_ARGUMENT")));
        String channelId = q.getOrDefault("channelId", "");
        JsonObject channel = yt.getAsJsonObject("channels").getAsJsonObject(channelId);
        String[] words = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
        // Unlike the real search, which ranks by relevance unless asked otherwise, each query word
        // must occur in the title or description, and results always come newest first. The order
        // parameter and other filters are ignored.
        List<JsonObject> found = (channel == null ? List.<JsonObject>of() : list(channel.get("videos"))).stream()
                .filter(v -> Arrays.stream(words).allMatch((str(v, "title") + " " + str(v, "description")).toLowerCase(Locale.ROOT)::contains))
                .sorted(Comparator.comparing((JsonObject v) -> str(v, "publishedAt")).reversed())
                .collect(toList());
        int from = offset(q.get("pageToken")), n = num(q, "maxResults", 5);
        // Only the high thumbnail is given, where the real search result also carries default and
        // medium.
        return obj("kind", "youtube#searchListResponse",
                "nextPageToken", from + n < found.size() ? token(from + n) : null,
                "items", page(found, from, n).stream().map(v -> obj("kind", "youtube#searchResult",
                        "id", obj("kind", "youtube#video", "videoId", v.get("id")),
                        "snippet", obj("publishedAt", v.get("publishedAt"), "channelId", channelId,
                                "title", v.get("title"), "description", v.get("description"),
                                "thumbnails", obj("high", obj("url", "https://i.ytimg.com/vi/" + str(v, "id") + "/hqdefault.jpg")),
                                "channelTitle", channel.get("title")))).collect(toList()));
    }

    private static JsonElement vimeo(JsonObject vimeo, String user, Map<String, String> q) {
        String token = q.get("access_token");
        if (!contains(vimeo.getAsJsonArray("tokens"), token))
            throw new Refusal(401, obj("error", "You must provide a valid authenticated access token."));
        if (!vimeo.getAsJsonObject("users").has(user))
            throw new Refusal(404, obj("error", "The requested user could not be found"));
        List<JsonObject> all = list(vimeo.getAsJsonObject("users").get(user));
        int n = num(q, "per_page", 25), p = num(q, "page", 1), last = Math.max(1, (all.size() + n - 1) / n);
        IntFunction<JsonElement> link = i -> i < 1 || i > last ? JsonNull.INSTANCE
                : new JsonPrimitive("/users/" + user + "/videos?per_page=" + n + "&page=" + i + "&access_token=" + token);
        // Every video gets the same six picture sizes, with links built from its id, whatever the
        // video itself measures.
        return obj("paging", obj("next", link.apply(p + 1), "previous", link.apply(p - 1), "first", link.apply(1), "last", link.apply(last)),
                "data", page(all, (p - 1) * n, n).stream().map(v -> obj("uri", "/videos/" + str(v, "id"),
                        "name", v.get("name"), "description", v.get("description"), "link", "https://vimeo.com/" + str(v, "id"),
                        "duration", v.get("duration"), "created_time", v.get("created_time"),
                        "pictures", obj("sizes", Arrays.stream(SIZES).map(s -> obj("width", s[0], "height", s[1],
                                "link", "https://i.vimeocdn.com/video/" + str(v, "id") + "_" + s[0] + "x" + s[1] + ".jpg")).collect(toList()))))
                        .collect(toList()));
    }

    private static JsonElement vimeoConfig(JsonObject vimeo, String id) {
        JsonObject video = vimeo.getAsJsonObject("users").entrySet().stream().flatMap(u -> list(u.getValue()).stream())
                .filter(v -> str(v, "id").equals(id) && v.has("streams")).findFirst()
                .orElseThrow(() -> new Refusal(404, obj("message", "Sorry, we couldn't find that video.")));
        // Only request.files.progressive, as quality and url pairs, is returned, while the real
        // player config carries many more fields.
        return obj("request", obj("files", obj("progressive", video.getAsJsonObject("streams").entrySet().stream()
                .map(s -> obj("quality", s.getKey(), "url", s.getValue())).collect(toList()))));
    }

    private static JsonElement facebook(JsonObject fb, String id, String edge, String path, String query, Map<String, String> q) {
        if (!contains(fb.getAsJsonArray("tokens"), q.get("access_token")))
            throw new Refusal(400, obj("error", obj("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190)));
        Refusal missing = new Refusal(400, obj("error", obj("message", "Unsupported get request. Object with ID '" + id
                + "' does not exist.", "type", "GraphMethodException", "code", 100)));
        if (edge.equals("comments")) {
            // All comments of the post come at once with no paging, and limit and after are
            // ignored here, whereas the Graph API pages this edge too.
            return obj("data", fb.getAsJsonObject("pages").entrySet().stream()
                    .flatMap(page -> list(page.getValue().getAsJsonObject().get("posts")).stream())
                    .filter(p -> str(p, "id").equals(id)).findFirst().orElseThrow(() -> missing).get("comments"));
        }
        JsonObject page = fb.getAsJsonObject("pages").getAsJsonObject(id);
        if (page == null) throw missing;
        List<JsonObject> posts = list(page.get("posts"));
        int from = offset(q.get("after")), n = num(q, "limit", 25);
        List<JsonObject> shown = page(posts, from, n);
        return obj("data", shown.stream().map(p -> post(page, p)).collect(toList()),
                "paging", obj("cursors", obj("before", token(from), "after", token(from + shown.size())),
                        "next", from + n < posts.size() ? "https://graph.facebook.com" + path + "?" + with(query, "after", token(from + n)) : null));
    }

    private static JsonObject post(JsonObject page, JsonObject p) {
        JsonObject post = obj("id", p.get("id"), "message", p.get("message"), "created_time", p.get("created_time"),
                "from", obj("id", page.get("id"), "name", page.get("name")), "full_picture", p.get("full_picture"),
                "likes", obj("summary", obj("total_count", p.get("likes"))),
                "comments", obj("data", p.get("comments"), "summary", obj("total_count", p.getAsJsonArray("comments").size())));
        if (p.has("media_type")) {
            List<JsonObject> images = new ArrayList<>();
            // a null image stands for a sub attachment without media (a shared link, say)
            if (p.has("images")) p.getAsJsonArray("images").forEach(src -> images.add(src.isJsonNull() ? obj() : obj("media", obj("image", obj("src", src)))));
            post.add("attachments", obj("data", List.of(obj("media_type", p.get("media_type"),
                    "media", obj("image", obj("src", p.get("full_picture")), "source", p.get("source")),
                    "subattachments", images.isEmpty() ? null : obj("data", images)))));
        }
        return post;
    }

    private static JsonElement pinterest(JsonObject pin, String board, String path, String query, Map<String, String> q) {
        if (!contains(pin.getAsJsonArray("tokens"), q.get("access_token")))
            throw new Refusal(401, obj("status", "failure", "message", "Authorization failed.", "code", 3, "data", JsonNull.INSTANCE));
        if (!pin.getAsJsonObject("boards").has(board))
            throw new Refusal(404, obj("status", "failure", "message", "Board not found.", "code", 40, "data", JsonNull.INSTANCE));
        List<JsonObject> all = list(pin.getAsJsonObject("boards").get(board));
        int from = offset(q.get("cursor")), n = num(q, "limit", 25);
        JsonElement cursor = from + n < all.size() ? new JsonPrimitive(token(from + n)) : JsonNull.INSTANCE;
        return obj("data", page(all, from, n).stream().map(p -> obj("id", p.get("id"), "original_link", p.get("link"),
                        "note", p.get("note"), "created_at", p.get("created_at"),
                        "counts", obj("saves", p.get("saves"), "comments", p.get("comments")),
                        "image", obj("original", obj("url", p.get("image"), "width", p.get("width"), "height", p.get("height")))))
                        .collect(toList()),
                "page", obj("cursor", cursor, "next", cursor.isJsonNull() ? cursor
                        : new JsonPrimitive("https://api.pinterest.com" + path + "?" + with(query, "cursor", cursor.getAsString()))));
    }

    private static JsonElement imgur(JsonObject imgur, String user, Map<String, String> q, String auth) {
        if (auth == null || !contains(imgur.getAsJsonArray("tokens"), auth.replaceFirst("^Bearer ", "")))
            throw new Refusal(401, obj("data", obj("error", "Authentication required", "method", "GET"), "success", false, "status", 401));
        if (!imgur.getAsJsonObject("users").has(user))
            throw new Refusal(404, obj("data", obj("error", "Unable to find account " + user), "success", false, "status", 404));
        // The page comes from a page query parameter and whatever follows images/ in the path is
        // ignored, whereas Imgur's API takes the page number in that path.
        int n = num(q, "perPage", 50), p = num(q, "page", 0);
        return obj("data", page(list(imgur.getAsJsonObject("users").get(user)), p * n, n).stream().map(i -> obj(
                        "id", i.get("id"), "title", i.get("title"), "description", i.get("description"), "datetime", i.get("datetime"),
                        "link", "https://i.imgur.com/" + str(i, "id") + ".jpg", "account_url", user)).collect(toList()),
                "success", true, "status", 200);
    }

    /** A JSON object from key/value pairs; null values are left out (JsonNull.INSTANCE writes null). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof List) {
                JsonArray a = new JsonArray();
                ((List<?>) v).forEach(e -> a.add((JsonElement) e));
                o.add((String) kv[i], a);
            } else if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }

    private static List<JsonObject> list(JsonElement array) {
        List<JsonObject> l = new ArrayList<>();
        array.getAsJsonArray().forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private static <T> List<T> page(List<T> all, int from, int n) {
        return all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(Math.max(from + n, 0), all.size()));
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static boolean contains(JsonArray values, String value) {
        return value != null && values.contains(new JsonPrimitive(value));
    }

    private static int num(Map<String, String> q, String key, int otherwise) {
        return q.containsKey(key) ? Integer.parseInt(q.get(key)) : otherwise;
    }

    /** Page tokens and cursors encode the offset of the page. */
    private static String token(int offset) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(("offset:" + offset).getBytes(UTF_8));
    }

    private static int offset(String token) {
        return token == null ? 0 : Integer.parseInt(new String(Base64.getUrlDecoder().decode(token), UTF_8).substring(7));
    }

    /** The raw query with name=value replacing any earlier value. */
    private static String with(String query, String name, String value) {
        StringBuilder s = new StringBuilder();
        for (String kv : query.split("&")) if (!kv.isEmpty() && !kv.startsWith(name + "=")) s.append(kv).append('&');
        return s.append(name).append('=').append(value).toString();
    }

    private static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            String[] p = kv.split("=", 2);
            if (p.length == 2) m.put(URLDecoder.decode(p[0], UTF_8), URLDecoder.decode(p[1], UTF_8));
        }
        return m;
    }

    private static String[] match(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        if (!m.matches()) return null;
        String[] groups = new String[m.groupCount() + 1];
        for (int i = 0; i < groups.length; i++) groups[i] = m.group(i);
        return groups;
    }

    /** Reads up to and including the blank line, byte by byte. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b, n = 0;
        while (n < 4 && (b = in.read()) != -1 && buf.size() < 65536) {
            buf.write(b);
            n = b == '\r' || b == '\n' ? n + 1 : 0;
        }
        return buf.toString(ISO_8859_1);
    }

    private static final class Refusal extends RuntimeException {
        final int code;
        final JsonElement body;

        Refusal(int code, JsonElement body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }
}
