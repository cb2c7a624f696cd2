// Stand-in for the two content servers the app calls, promo-host.example (reading texts) and
// ads.example (promo slots and icons), which can't be had: it serves the files of a folder over
// HTTPS on 127.0.0.1:443. Settings, not code, point the app at it (README.md).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {
    private final HttpsServer server;
    private final Path folder;

    /**
     * keystore holds the self-signed certificate the build makes; any Basic credentials pass.
     */
    public ContentServer(Path folder, Path keystore, char[] password) throws Exception {
        this.folder = folder.toAbsolutePath().normalize();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::serve);
    }

    /**
     * The server the build's settings name: folder, keystore and password from stub.content,
     * stub.keystore and stub.password.
     */
    public static ContentServer fromSettings() throws Exception {
        return new ContentServer(Path.of(System.getProperty("stub.content")),
                Path.of(System.getProperty("stub.keystore")), System.getProperty("stub.password").toCharArray());
    }

    private void serve(HttpExchange exchange) throws IOException {
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
