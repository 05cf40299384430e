// Stand-in for the servers the code's URLs name (the ad config and event log hosts *.adsdk.example,
// the SDK's campaign and report host, the store page the update check reads, games.example). The
// JVM setting jdk.net.hosts.file points those names at a loopback address of this machine (see
// src/test/resources/standin.hosts); this server listens there on ports 80 and 443, serves
// <root>/<host><path> (index.html for a path ending in "/") and records the body of every POST by
// path. For https it makes its own certificate for those names at start and installs a default
// SSLContext that trusts it. One server serves the whole JVM: its state is kept in the system
// properties, so test classes loaded by different class loaders share it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {
    private static final String KEY = "standin.server";
    private static final char[] PASSWORD = "standin".toCharArray();

    private StandInServer() {
    }

    /** Starts the server, or points the running one at a new root, and forgets earlier posts. */
    public static void start(File root) throws Exception {
        synchronized (System.getProperties()) {
            Object[] state = (Object[]) System.getProperties().get(KEY);
            if (state == null) {
                state = open();
                System.getProperties().put(KEY, state);
            }
            root(state).set(root);
            posts(state).clear();
            SSLContext sslContext = (SSLContext) state[4];
            SSLContext.setDefault(sslContext);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        }
    }

    public static void stop() {
        synchronized (System.getProperties()) {
            Object[] state = (Object[]) System.getProperties().remove(KEY);
            if (state != null) {
                ((HttpServer) state[0]).stop(0);
                ((HttpServer) state[1]).stop(0);
            }
        }
    }

    /** The bodies posted to the path (without its query) since start, oldest first. */
    public static List<byte[]> posted(String path) {
        Object[] state = (Object[]) System.getProperties().get(KEY);
        List<byte[]> bodies = state == null ? null : posts(state).get(path);
        return bodies == null ? new ArrayList<byte[]>() : new ArrayList<>(bodies);
    }

    private static Object[] open() throws Exception {
        List<String> names = hostNames();
        InetAddress address = InetAddress.getByName(names.get(0));
        // The certificate outlives stop(), so that a later start does not make another one.
        SSLContext sslContext = (SSLContext) System.getProperties().get(KEY + ".ssl");
        if (sslContext == null) {
            sslContext = sslContext(names);
            System.getProperties().put(KEY + ".ssl", sslContext);
        }
        AtomicReference<File> root = new AtomicReference<>();
        Map<String, List<byte[]>> posts = new ConcurrentHashMap<>();
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", new Handler(root, posts));
            server.start();
        }
        return new Object[] {http, https, root, posts, sslContext};
    }

    /** The names of the hosts file that jdk.net.hosts.file names. */
    private static List<String> hostNames() throws IOException {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile == null) {
            throw new IOException("jdk.net.hosts.file is not set");
        }
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(new File(hostsFile).toPath())) {
            String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < fields.length; i++) {
                names.add(fields[i]);
            }
        }
        return names;
    }

    /** A TLS context with a new self-signed certificate for the names, which it also trusts. */
    private static SSLContext sslContext(List<String> names) throws Exception {
        File keyStoreFile = File.createTempFile("standin", ".p12");
        keyStoreFile.delete();
        keyStoreFile.deleteOnExit();
        StringBuilder san = new StringBuilder();
        for (String name : names) {
            san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(name);
        }
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=stand-in server", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keyStoreFile.getPath(), "-storepass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return sslContext;
    }

    @SuppressWarnings("unchecked")
    private static AtomicReference<File> root(Object[] state) {
        return (AtomicReference<File>) state[2];
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<byte[]>> posts(Object[] state) {
        return (Map<String, List<byte[]>>) state[3];
    }

    private static final class Handler implements HttpHandler {
        private final AtomicReference<File> root;
        private final Map<String, List<byte[]>> posts;

        Handler(AtomicReference<File> root, Map<String, List<byte[]>> posts) {
            this.root = root;
            this.posts = posts;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post) {
                List<byte[]> bodies = posts.get(path);
                if (bodies == null) {
                    bodies = Collections.synchronizedList(new ArrayList<byte[]>());
                    List<byte[]> earlier = posts.putIfAbsent(path, bodies);
                    bodies = earlier == null ? bodies : earlier;
                }
                bodies.add(exchange.getRequestBody().readAllBytes());
            }
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            File file = root.get() == null ? null
                    : new File(new File(root.get(), host), path.endsWith("/") ? path + "index.html" : path);
            if (file != null && file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                String type = URLConnection.guessContentTypeFromName(file.getName());
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(post ? 200 : 404, -1);
            }
            exchange.close();
        }
    }
}
