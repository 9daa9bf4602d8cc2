// Stand-in, on this machine, for the app's content server and for the translation API, which
// cannot be reached here. Every answer is computed from the files of a data folder:
// settings.json (the "category" object), tokens.json, posts-<category id>.json, apps.json,
// keys.txt (the translation keys it accepts) and any other file by its name. Real machine
// translation cannot be had: text is translated by writing its Cyrillic letters in Latin.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts at construction on a free localhost port that the system picks, which url() then reports.
 * Each request merges the query string with a form body, whose values win on a shared name. The
 * first matching route answers: translate, get_apps, an id parameter, then a file under the data
 * folder; anything else gets 404. Files served through read() have {host} replaced with the
 * server's own address.
 */
public class ContentServer {

    private static final String CYRILLIC = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";

    private static final String[] LATIN = "a b v g d e yo zh z i y k l m n o p r s t u f kh ts ch sh shch ' y ' e yu ya".split(" ");

    private final Path data;

    private final HttpServer server;

    public ContentServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        query.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] answer;
        if (path.endsWith("/translate")) {
            answer = translate(query).getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/get_apps")) {
            answer = ("{\"apps\":" + read("apps.json") + "}").getBytes(StandardCharsets.UTF_8);
        } else if (query.containsKey("id")) {
            String name = "posts-" + query.get("id") + ".json";
            String posts = Files.exists(data.resolve(name)) ? read(name) : "[]";
            answer = ("{\"category\":" + read("settings.json") + ",\"tokens\":" + read("tokens.json") + ",\"posts\":" + posts + "}").getBytes(StandardCharsets.UTF_8);
        } else if (Files.isRegularFile(data.resolve(path.substring(1)))) {
            answer = Files.readAllBytes(data.resolve(path.substring(1)));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private String translate(Map<String, String> query) throws IOException {
        if (!Files.readAllLines(data.resolve("keys.txt")).contains(query.get("key"))) {
            return "{\"code\":401,\"message\":\"API key is invalid\"}";
        }
        StringBuilder text = new StringBuilder();
        for (char c : query.get("text").toCharArray()) {
            int i = CYRILLIC.indexOf(Character.toLowerCase(c));
            if (i < 0) {
                text.append(c);
            } else if (Character.isUpperCase(c)) {
                text.append(Character.toUpperCase(LATIN[i].charAt(0))).append(LATIN[i].substring(1));
            } else {
                text.append(LATIN[i]);
            }
        }
        return "{\"code\":200,\"lang\":" + JSONObject.quote(query.get("lang")) + ",\"text\":[" + JSONObject.quote(text.toString()) + "]}";
    }

    private String read(String name) throws IOException {
        return Files.readString(data.resolve(name)).replace("{host}", url());
    }

    private static Map<String, String> params(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
