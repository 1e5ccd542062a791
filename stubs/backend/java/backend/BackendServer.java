/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver, Gson) on 127.0.0.1 answering every path of JsonService/StringService that the app
 * calls, from in-memory state loaded from the seed file /backend/seed.json. SMS codes it would send through
 * a gateway are printed as "SMS <phone> <code>" and kept for lastCode(phone). It also stands in for the image
 * host the app loads photos and avatars from (https://app.example/img/..., https://service.example/img/...):
 * HTTPS on 127.0.0.1:443, which the tests' and the start's JVM reach through the hosts file stubs/backend/hosts.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    private final HttpServer server, images;
    private final ExecutorService executor;
    private final Backend backend;

    private BackendServer(HttpServer server, HttpServer images, ExecutorService executor, Backend backend) {
        this.server = server;
        this.images = images;
        this.executor = executor;
        this.backend = backend;
    }

    /**
     * Loads the seed and serves on 127.0.0.1:port until stop(); the image host's /img/ paths are also served over
     * HTTPS on 127.0.0.1:443 with the self-signed certificate in /backend/tls.p12 (app.example, service.example).
     */
    public static BackendServer start(int port) {
        try {
            JsonObject seed;
            try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
                if (in == null) throw new IOException("seed /backend/seed.json not on the classpath");
                seed = Backend.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            HttpsServer images = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            images.setHttpsConfigurator(new HttpsConfigurator(tls()));
            ExecutorService executor = Executors.newCachedThreadPool();
            server.setExecutor(executor);
            images.setExecutor(executor);
            final BackendServer b = new BackendServer(server, images, executor,
                    new Backend(seed, server.getAddress().getPort()));
            server.createContext("/", b::serve);
            images.createContext("/img/", b::serve);
            server.start();
            images.start();
            return b;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = "backend".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/tls.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    public void stop() {
        server.stop(0);
        images.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to that phone, or null. */
    public String lastCode(String phone) {
        return backend.lastCode(phone);
    }

    /** The last position the driver of that phone reported, as "latitude,longitude". */
    public String position(String phone) {
        return backend.position(phone);
    }

    /** Assigns a waiting trip to the driver of that phone (the dispatch desk's job); it reaches the app as send_trip. */
    public void dispatch(String tripId, String phone) {
        backend.dispatch(tripId, phone);
    }

    /** The driver application kept for that phone and require_car_type (0 ride-hailing, 1 taxi), or null. */
    public JsonObject application(String phone, int type) {
        return backend.keptApplication(phone, type);
    }

    /** The uploaded images kept so far, by the name each was given: name -> bytes. */
    public Map<String, byte[]> images() {
        return backend.images();
    }

    public static void main(String[] args) {
        start(18080);
        System.out.println("backend stand-in on http://127.0.0.1:18080/");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            Map<String, Backend.Upload> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Backend.Reply reply = backend.handle(path, params, files);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            ex.getResponseBody().write(msg);
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Text parts go to params, file parts (those with a filename) to files, each by its part name. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                                       Map<String, Backend.Upload> files) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) return;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2; // past the boundary and its CRLF ("--" after the last one)
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + blank.length, next - 2);
            String name = attribute(headers, "name"), filename = attribute(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    files.put(name, new Backend.Upload(filename, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
