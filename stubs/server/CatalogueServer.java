package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app's catalogue server (its own server can't be had). It serves a catalogue folder:
 * GET index.php/list lists the backgrounds (one per folder under images/, with its .png base names and
 * the lines of its optional tags.txt), GET index.php/ads returns the file ads.json, GET images/<id>/<file>
 * and GET apps/<file> return the bytes of that file. The index.php and images routes answer 400 without
 * the type and key parameters; what isn't there, or lies outside the folder, answers 404.
 */
public class CatalogueServer {

    private final File root;

    private CatalogueServer(File root) {
        this.root = root;
    }

    /**
     * Binds to the loopback address (port 0 takes any free port) and starts serving root.
     */
    public static HttpServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        CatalogueServer catalogue = new CatalogueServer(root);
        server.createContext("/", catalogue::handle);
        server.start();
        return server;
    }

    /**
     * args: <folder> [port, default 8080]
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: CatalogueServer <folder> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = start(new File(args[0]), port);
        System.out.println("http://localhost:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Set<String> params = paramNames(exchange.getRequestURI().getRawQuery());
            boolean hasTypeAndKey = params.contains("type") && params.contains("key");
            List<String> parts = new ArrayList<>(Arrays.asList(path.substring(1).split("/", -1)));
            // Empty, "." and ".." segments never name a catalogue file.
            for (String part : parts) {
                if (part.isEmpty() || part.equals(".") || part.equals("..")) {
                    send(exchange, 404, null, null);
                    return;
                }
            }
            if (path.equals("/index.php/list")) {
                if (!hasTypeAndKey) {
                    send(exchange, 400, null, null);
                    return;
                }
                send(exchange, 200, "application/json; charset=utf-8",
                        listJson().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/index.php/ads")) {
                if (!hasTypeAndKey) {
                    send(exchange, 400, null, null);
                    return;
                }
                sendFile(exchange, new File(root, "ads.json"), "application/json; charset=utf-8");
            } else if (parts.size() == 3 && parts.get(0).equals("images")) {
                if (!hasTypeAndKey) {
                    send(exchange, 400, null, null);
                    return;
                }
                File file = new File(new File(new File(root, "images"), parts.get(1)), parts.get(2));
                sendFile(exchange, file, contentType(file.getName()));
            } else if (parts.size() == 2 && parts.get(0).equals("apps")) {
                File file = new File(new File(root, "apps"), parts.get(1));
                sendFile(exchange, file, contentType(file.getName()));
            } else {
                send(exchange, 404, null, null);
            }
        } finally {
            exchange.close();
        }
    }

    // {"items":[{"name":"<id>","images":["<base>",...],"tags":["..."]}, ...]}
    private String listJson() throws IOException {
        StringBuilder json = new StringBuilder("{\"items\":[");
        File[] folders = new File(root, "images").listFiles(File::isDirectory);
        if (folders != null) {
            Arrays.sort(folders);
            for (int i = 0; i < folders.length; i++) {
                File folder = folders[i];
                List<String> images = new ArrayList<>();
                File[] pngs = folder.listFiles(f -> f.isFile() && f.getName().endsWith(".png"));
                if (pngs != null) {
                    Arrays.sort(pngs);
                    for (File png : pngs) {
                        images.add(png.getName().substring(0, png.getName().length() - ".png".length()));
                    }
                }
                List<String> tags = new ArrayList<>();
                File tagsFile = new File(folder, "tags.txt");
                if (tagsFile.isFile()) {
                    for (String line : Files.readAllLines(tagsFile.toPath(), StandardCharsets.UTF_8)) {
                        if (!line.trim().isEmpty()) {
                            tags.add(line.trim());
                        }
                    }
                }
                if (i > 0) {
                    json.append(',');
                }
                json.append("{\"name\":").append(quote(folder.getName()))
                        .append(",\"images\":").append(array(images))
                        .append(",\"tags\":").append(array(tags)).append('}');
            }
        }
        return json.append("]}").toString();
    }

    private void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        // The file must lie inside the catalogue folder and exist.
        String rootPath = root.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(rootPath) || !file.isFile()) {
            send(exchange, 404, null, null);
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        return name.endsWith(".png") ? "image/png" : "application/octet-stream";
    }

    private static Set<String> paramNames(String rawQuery) {
        Set<String> names = new HashSet<>();
        if (rawQuery == null) {
            return names;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            names.add(URLDecoder.decode(name, StandardCharsets.UTF_8));
        }
        return names;
    }

    private static String array(List<String> values) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                json.append(',');
            }
            json.append(quote(values.get(i)));
        }
        return json.append(']').toString();
    }

    private static String quote(String value) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }
}
