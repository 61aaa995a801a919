/*
 * Small replacement for the ZenneTo ad statistics server (not available here). It takes the JSON
 * reports that CountUpload posts to /adv/action, keeps and prints each one, and answers
 * {"code":0,"msg":"ok"}, or code 1 with status 400 for a body that is no JSON report with an
 * integer advAction (a null userId or advScene is left out of the JSON by CountUpload).
 * Run: mvn -q compile exec:java [-Dexec.args=PORT] (port 8765 by default, on localhost).
 */
package com.zenneto.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdActionServer {
    public static final String PATH = "/adv/action";
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public AdActionServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    answer(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws Exception {
        String body = read(exchange.getRequestBody());
        String reply = "{\"code\":0,\"msg\":\"ok\"}";
        int status = 200;
        try {
            JSONObject report = new JSONObject(body);
            report.getInt("advAction");
            reports.add(report);
            System.out.println("AdActionServer: " + report);
        } catch (Exception e) {
            status = 400;
            reply = new JSONObject().put("code", 1).put("msg", String.valueOf(e.getMessage())).toString();
        }
        byte[] bytes = reply.getBytes("utf-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("utf-8");
    }

    public static void main(String[] args) throws Exception {
        AdActionServer server = new AdActionServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("AdActionServer listening on " + server.url());
    }
}
