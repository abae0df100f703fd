// Stand-in for the game's server side, on 127.0.0.1 at a given port: the download site (a GET of
// a file name serves that file from the site folder), the registration check (/chk/, a licence
// check: it always refuses) and the score server (/sc/).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SiteServer {

    public static HttpServer start(int port, File site) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/chk/")) {
                answer(ex, 200, "0".getBytes());
            } else if (path.startsWith("/sc/")) {
                answer(ex, 200, score(ex.getRequestURI().getQuery()).getBytes());
            } else {
                File f = new File(site, new File(path).getName());
                if (f.isFile()) answer(ex, 200, Files.readAllBytes(f.toPath()));
                else answer(ex, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    // hc1 = (score + 8378) ^ 18943 and hc2 = (score + 2094) ^ 10718, as sendHiScore sends them
    static String score(String query) {
        int hc1 = 0, hc2 = 0;
        for (String p : query.split("&")) {
            if (p.startsWith("hc1=")) hc1 = Integer.parseInt(p.substring(4));
            if (p.startsWith("hc2=")) hc2 = Integer.parseInt(p.substring(4));
        }
        int score = (hc1 ^ 18943) - 8378;
        if (hc2 != (score + 2094 ^ 10718)) return "0";
        System.out.println("hi score accepted: " + score);
        return "1";
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // args: port [site folder]
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "site"));
    }
}
