// Stand-in for the public address service that SimpleGame's GL2JNIActivity.GetNetIp asks, which no
// machine here can reach: an HTTP server on loopback that answers a GET of /cityjson with the
// caller's address as this server sees it, in the shape of the service's answer. The JVM's
// http.proxyHost and http.proxyPort point the code's request at it.
package publicip;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class PublicIpServer {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cityjson", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
                // The cid and cname fields here are always empty, whereas the real service fills
                // them with a location code and name for the address.
                byte[] body = ("var returnCitySN = {\"cip\": \"" + ip + "\", \"cid\": \"\", \"cname\": \"\"};\n").getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("public address stand-in listening on 127.0.0.1:" + port);
    }
}
