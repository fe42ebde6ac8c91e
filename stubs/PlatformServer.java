// Stand-in for the game's platform server (not the real one): serves the lists in stubs/data
// and keeps user settings and scores in memory.
// Run from the repo root: java stubs/PlatformServer.java [port] [dataDir]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class PlatformServer {
    static Path data;
    static final Map<String, Map<String, String>> settings = new HashMap<>();
    static final Map<String, List<Long>> scores = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        data = Path.of(args.length > 1 ? args[1] : "stubs/data");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PlatformServer::handle);
        server.start();
        System.out.println("platform stand-in on 127.0.0.1:" + port);
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            // path: /op/games/<gameId>/<list>/<action>
            String[] p = ex.getRequestURI().getPath().split("/");
            String method = ex.getRequestMethod();
            if (p.length != 6 || !p[0].isEmpty() || !p[1].equals("op") || !p[2].equals("games")) {
                send(ex, 404, "not found");
                return;
            }
            String game = p[3], list = p[4], action = p[5];
            if (method.equals("GET") && action.equals(list + "_menu_list")) {
                Path file = data.resolve(list + ".txt");
                if (list.contains("/") || list.contains("..") || !Files.isRegularFile(file)) send(ex, 404, "not found");
                else send(ex, 200, Files.readString(file));
            } else if (method.equals("POST") && action.equals("update_user_setting")) {
                Map<String, String> f = form(ex);
                String name = f.get("name"), pass = f.get("password"), src = f.get("source");
                String line = "game=" + game + " list=" + list + " name=" + name + " password=" + pass
                        + " source=" + src + " flag=" + f.getOrDefault("flag", "-");
                if (empty(name) || empty(pass) || empty(src)) {
                    log("setting refused: " + line);
                    send(ex, 200, "1\n用户名、密码和来源都不能为空");
                } else {
                    settings.put(game + "/" + list + "/" + src, f);
                    log("setting received: " + line);
                    send(ex, 200, "0\n设置成功：" + name + "（" + src + "）");
                }
            } else if (method.equals("POST") && list.equals("score") && action.equals("upload_score")) {
                long score;
                try {
                    score = Long.parseLong(form(ex).get("score").trim());
                } catch (RuntimeException e) {
                    log("score refused");
                    send(ex, 200, "1\n积分无效");
                    return;
                }
                List<Long> kept = scores.computeIfAbsent(game, k -> new ArrayList<>());
                kept.add(score);
                long rank = 1 + kept.stream().filter(s -> s > score).count();
                log("score received: " + score + " rank " + rank + " of " + kept.size());
                send(ex, 200, "0\n上传成功！积分" + score + "，排名第" + rank + "名（共" + kept.size() + "次）");
            } else {
                send(ex, 404, "not found");
            }
        }
    }

    // Body is name=value pairs joined by '&', url-encoded UTF-8.
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }
}
