/*
 * A loopback-only HTTP server whose handler decodes each request's form body, whatever the method
 * or path, and answers with SNS-style XML.
 */
package stubs.sns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * REPLACEMENT SERVER, not Amazon SNS: a small HTTP handler on loopback that answers the SNS query
 * action the app sends, CreatePlatformEndpoint. The endpoint ARN is made from the request's
 * platform application ARN and token; the same token gets the same endpoint again, as in SNS.
 * Endpoints are kept in memory. start() sets the system property "aws.sns.endpoint" that points
 * the app's SNS client at it.
 */
public class SnsServer implements HttpHandler {
    private final HttpServer server;
    private final Map<String, String> endpoints = new HashMap<>();

    public static SnsServer start() throws IOException {
        SnsServer s = new SnsServer();
        System.setProperty("aws.sns.endpoint", s.url());
        return s;
    }

    SnsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** The endpoint made for this application and token, or null. */
    public String endpoint(String application, String token) {
        synchronized (endpoints) {
            return endpoints.get(application + "|" + token);
        }
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Only the form body is read, so request signatures are never checked, unlike SNS, which
        // rejects unsigned requests; Attributes and CustomUserData are also ignored.
        Map<String, String> form = parse(read(exchange.getRequestBody()));
        String token = form.get("Token");
        String application = form.get("PlatformApplicationArn");
        String body;
        int status = 200;
        // Every action except CreatePlatformEndpoint gets a 400 here, while SNS supports many more
        // actions.
        if (!"CreatePlatformEndpoint".equals(form.get("Action"))) {
            status = 400;
            body = error("InvalidAction", "Unsupported action " + form.get("Action"));
        } else if (token == null || token.isEmpty() || application == null || application.isEmpty()) {
            status = 400;
            body = error("InvalidParameter", "Token and PlatformApplicationArn are required");
        } else {
            String arn;
            synchronized (endpoints) {
                arn = endpoints.get(application + "|" + token);
                if (arn == null) {
                    arn = application.replace(":app/", ":endpoint/") + "/"
                            + UUID.nameUUIDFromBytes((application + token).getBytes(StandardCharsets.UTF_8));
                    endpoints.put(application + "|" + token, arn);
                }
            }
            body = "<CreatePlatformEndpointResponse xmlns=\"http://sns.amazonaws.com/doc/2010-03-31/\">"
                    + "<CreatePlatformEndpointResult><EndpointArn>" + arn + "</EndpointArn></CreatePlatformEndpointResult>"
                    + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata>"
                    + "</CreatePlatformEndpointResponse>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String error(String code, String message) {
        return "<ErrorResponse xmlns=\"http://sns.amazonaws.com/doc/2010-03-31/\"><Error><Type>Sender</Type><Code>"
                + code + "</Code><Message>" + message + "</Message></Error><RequestId>"
                + UUID.randomUUID() + "</RequestId></ErrorResponse>";
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
