// Replacement for the game's ad server (ServerSettings.SERVER_URL and IXVOLIO_URL on
// ads.example:8888), on 127.0.0.1:8888; stubs/hosts maps ads.example to this machine.
//   POST .../getads/config {appid, did, os}: that app's settings from the data file, with the
//        house ad images and store url of its first house ad; an unknown app gets an empty answer.
//   POST .../getads/house {appid, did, os, event}: the next house ad of the rotation for that
//        device and event ("banner" or "popup").
//   GET /img/<file>: the placeholder images.
// The data file is read again for each request. Run from a shell with
// `java ... adserver.AdServer [data.json [image dir]]`.
package adserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AdServer implements HttpHandler {
    public static final int PORT = 8888;

    private final File dataFile;
    private final File imageDir;
    private final Map<String, Integer> rotation = new HashMap<>();
    private final HttpServer server;

    public AdServer(File dataFile, File imageDir) throws IOException {
        this.dataFile = dataFile;
        this.imageDir = imageDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this);
        server.start();
        System.out.println("ad server: listening on 127.0.0.1:" + PORT + " with " + dataFile);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                File image = new File(imageDir, path.substring("/img/".length()));
                if (image.isFile())
                    answer(exchange, path, 200, "image/png", Files.readAllBytes(image.toPath()));
                else
                    answer(exchange, path, 404, "text/plain", new byte[0]);
                return;
            }
            JsonObject request = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
            JsonElement app = data.getAsJsonObject("apps").get(request.get("appid").getAsString());
            String body;
            if (app == null) {
                body = "";
            } else if (path.endsWith("/getads/config")) {
                JsonObject settings = app.getAsJsonObject().deepCopy();
                for (Map.Entry<String, JsonElement> field : houseAd(data, 0).entrySet())
                    settings.add(field.getKey(), field.getValue());
                body = settings.toString();
            } else if (path.endsWith("/getads/house")) {
                String device = request.get("did") + "/" + request.get("event");
                int next;
                synchronized (rotation) {
                    next = rotation.merge(device, 1, Integer::sum);
                }
                body = houseAd(data, next).toString();
            } else {
                answer(exchange, path, 404, "text/plain", new byte[0]);
                return;
            }
            answer(exchange, path + " " + request, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            answer(exchange, path + " " + e, 400, "text/plain", new byte[0]);
        }
    }

    private static JsonObject houseAd(JsonObject data, int index) {
        int count = data.getAsJsonArray("house").size();
        return data.getAsJsonArray("house").get(index % count).getAsJsonObject();
    }

    private static void answer(HttpExchange exchange, String what, int status, String type, byte[] body)
            throws IOException {
        System.out.println("ad server: " + exchange.getRequestMethod() + " " + what + " -> " + status + " "
                + (type.startsWith("image") ? body.length + " bytes" : new String(body, StandardCharsets.UTF_8)));
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        new AdServer(new File(args.length > 0 ? args[0] : "stubs/adserver/ads.json"),
                new File(args.length > 1 ? args[1] : "stubs/adserver/img"));
    }
}
