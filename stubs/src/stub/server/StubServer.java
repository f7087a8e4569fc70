package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the HHMusic app's server, to run the app and its tests without the real one: a
 * small HTTP server (the JDK's com.sun.net.httpserver and Gson) answering, under /app/, every
 * endpoint that ApiClient and FileUploadTask call (see Store). Data lives in memory, seeded from
 * DATA_DIR/seed.json; uploads are stored in UPLOAD_DIR (a new temporary folder by default) and
 * served with DATA_DIR/files/ under /app/files/, with Range requests answered 206. SMS codes are
 * printed to standard output instead of being sent. A refused request gets a 4xx status and
 * {"msg": reason}.
 *
 * Run: java -cp CLASSES:GSON_JAR stub.server.StubServer PORT [DATA_DIR [UPLOAD_DIR]]
 * (DATA_DIR defaults to stubs/server-data); the app's server address is then http://HOST:PORT/app/.
 */
public final class StubServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public StubServer(int port, File dataDir, File uploadDir) throws IOException {
        store = new Store(dataDir, uploadDir);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/app/", this::handle);
        http.setExecutor(executor);
    }

    /** Starts serving and returns the port (useful when 0 asked for a free one). */
    public int start() {
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The feedback texts received so far, oldest first. */
    public List<String> feedback() {
        return store.feedback();
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 1 ? args[1] : "stubs/server-data");
        File uploads = args.length > 2 ? new File(args[2]) : Files.createTempDirectory("hhmusic-uploads").toFile();
        int port = new StubServer(Integer.parseInt(args[0]), data, uploads).start();
        System.out.println("HHMusic stand-in server on port " + port + ", base http://<host>:" + port + "/app/, uploads in " + uploads);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/app/".length());
            if (path.startsWith("files/")) {
                serveFile(exchange, store.file(path));
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/app/";
            Object reply;
            if (path.equals("upload")) {
                reply = store.upload(params, exchange.getRequestBody(), base);
            } else {
                params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                reply = store.handle(path, params, base);
            }
            sendJson(exchange, 200, reply);
        } catch (Store.Refusal refusal) {
            sendJson(exchange, refusal.status, Map.of("msg", refusal.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, Map.of("msg", "服务器内部错误"));
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private void sendJson(HttpExchange exchange, int status, Object reply) throws IOException {
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The whole file with 200, or from N on with 206 for "Range: bytes=N-" (an end is honoured too). */
    private void serveFile(HttpExchange exchange, File file) throws IOException {
        if (file == null) {
            sendJson(exchange, 404, Map.of("msg", "文件不存在"));
            return;
        }
        long length = file.length(), start = 0, end = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null) {
            Matcher m = RANGE.matcher(range.trim());
            if (!m.matches() || (start = Long.parseLong(m.group(1))) >= length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            if (!m.group(2).isEmpty()) {
                end = Math.min(end, Long.parseLong(m.group(2)));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        String name = file.getName();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".txt") ? "text/plain; charset=UTF-8"
                : name.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = end - start + 1;
        exchange.sendResponseHeaders(range == null ? 200 : 206, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[16 * 1024];
            for (int n; count > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, count))) != -1; count -= n) {
                out.write(buffer, 0, n);
            }
        }
    }
}
