// Stand-in for the app's content backend (the server behind its two Retrofit clients): a small
// local HTTP server on the JDK's com.sun.net.httpserver.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves, on 127.0.0.1, lists built at request time from the image files in the content folder:
 * <ul>
 * <li>{@code GET /wallpapers}: {@code wallpapers/<index>.png} as
 *     {@code {"ResponseCode":1,"ResponseMessage":"ok","data":[{"image":url,"index":n},...]}};</li>
 * <li>{@code GET /themes}: every folder {@code pinthemes/<index>-<white|black>/} holding preview.png,
 *     theme.png and key.png as {@code {"ResponseCode":1,"ResponseMessage":"ok","data":[{"Pinlock":
 *     [{"preview":url,"key_color":color,"index":n,"theme":url,"key":url},...]}]}};</li>
 * <li>{@code GET /files/<path>}: the file's bytes; 404 when missing or outside the content folder.</li>
 * </ul>
 * The content folder is the system property {@code content.dir}, else {@code ./stubs/content}.
 */
public final class ContentServer {
    private static final Pattern WALLPAPER = Pattern.compile("(\\d+)\\.png");
    private static final Pattern PIN_THEME = Pattern.compile("(\\d+)-(white|black)");

    private final HttpServer server;
    private final ExecutorService executor;
    private final File contentDir;

    private ContentServer(HttpServer server, ExecutorService executor, File contentDir) {
        this.server = server;
        this.executor = executor;
        this.contentDir = contentDir;
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) over the default content folder. */
    public static ContentServer start(int port) throws IOException {
        String dir = System.getProperty("content.dir");
        return start(port, new File(dir != null && !dir.isEmpty() ? dir : "stubs/content"));
    }

    public static ContentServer start(int port, File contentDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        ContentServer cs = new ContentServer(server, executor, contentDir.getCanonicalFile());
        server.createContext("/", cs::handle);
        server.setExecutor(executor);
        server.start();
        return cs;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/wallpapers")) {
                send(ex, 200, "application/json; charset=utf-8", wallpapersJson().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/themes")) {
                send(ex, 200, "application/json; charset=utf-8", themesJson().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                File file = resolve(path.substring("/files/".length()));
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** The regular file at relative path inside the content folder, or null. */
    private File resolve(String relative) throws IOException {
        if (relative.isEmpty()) {
            return null;
        }
        File file = new File(contentDir, relative).getCanonicalFile();
        if (!file.getPath().startsWith(contentDir.getPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return file;
    }

    private String wallpapersJson() {
        List<Integer> found = new ArrayList<>();
        File[] files = new File(contentDir, "wallpapers").listFiles();
        if (files != null) {
            for (File f : files) {
                Matcher m = WALLPAPER.matcher(f.getName());
                if (f.isFile() && m.matches()) {
                    found.add(Integer.parseInt(m.group(1)));
                }
            }
        }
        found.sort(null);
        StringBuilder sb = new StringBuilder("{\"ResponseCode\":1,\"ResponseMessage\":\"ok\",\"data\":[");
        for (int i = 0; i < found.size(); i++) {
            int index = found.get(i);
            if (i > 0) {
                sb.append(',');
            }
            sb.append("{\"image\":").append(quote(fileUrl("wallpapers/" + index + ".png")))
                    .append(",\"index\":").append(index).append('}');
        }
        return sb.append("]}").toString();
    }

    private String themesJson() {
        List<String[]> found = new ArrayList<>(); // {index, color, folder name}
        File[] dirs = new File(contentDir, "pinthemes").listFiles();
        if (dirs != null) {
            for (File d : dirs) {
                Matcher m = PIN_THEME.matcher(d.getName());
                if (d.isDirectory() && m.matches() && new File(d, "preview.png").isFile()
                        && new File(d, "theme.png").isFile() && new File(d, "key.png").isFile()) {
                    found.add(new String[] {m.group(1), m.group(2), d.getName()});
                }
            }
        }
        found.sort(Comparator.comparingInt((String[] a) -> Integer.parseInt(a[0])).thenComparing(a -> a[2]));
        StringBuilder sb = new StringBuilder("{\"ResponseCode\":1,\"ResponseMessage\":\"ok\",\"data\":[{\"Pinlock\":[");
        for (int i = 0; i < found.size(); i++) {
            String[] t = found.get(i);
            String folder = "pinthemes/" + t[2] + "/";
            if (i > 0) {
                sb.append(',');
            }
            sb.append("{\"preview\":").append(quote(fileUrl(folder + "preview.png")))
                    .append(",\"key_color\":").append(quote(t[1]))
                    .append(",\"index\":").append(Integer.parseInt(t[0]))
                    .append(",\"theme\":").append(quote(fileUrl(folder + "theme.png")))
                    .append(",\"key\":").append(quote(fileUrl(folder + "key.png"))).append('}');
        }
        return sb.append("]}]}").toString();
    }

    private String fileUrl(String relative) {
        return baseUrl() + "files/" + relative;
    }

    // The names in these lists are only digits, colours and fixed file names: nothing to escape.
    private static String quote(String s) {
        return "\"" + s + "\"";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
