/*
 * Base of the stand-ins for the servers that the app talks to over HTTP: listens on this
 * machine's loopback, on a free port, and answers each request with answer().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public abstract class LoopbackServer {

    private final HttpServer mServer;
    private final String mPath;

    protected LoopbackServer(String path) throws IOException {
        mPath = path;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext(path, this::handle);
        mServer.start();
    }

    /** The answer to a request with this query string (null for none) and body. */
    protected abstract String answer(String query, String body);

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + mPath;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] answer = answer(exchange.getRequestURI().getRawQuery(), body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
