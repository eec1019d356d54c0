// Stand-in for the Facebook servers that the friends screen reads: the page whose text carries
// the InitialChatFriendsList, and the Graph server's profiles and pictures. It serves the friends
// of a file with lines of the form "<id> <name>", on loopback.
// Run: java stubs/GraphServer.java FRIENDS_FILE PORT
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import javax.imageio.ImageIO;

public class GraphServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args[0], Integer.parseInt(args[1]));
        System.out.println("Serving on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(String friendsFile, int port) throws IOException {
        Map<String, String> friends = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get(friendsFile))) {
            String[] parts = line.trim().split(" ", 2);
            if (parts.length == 2) {
                friends.put(parts[0], parts[1]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            String id = path[0];
            if (id.isEmpty()) {
                StringJoiner list = new StringJoiner(",");
                for (String friend : friends.keySet()) {
                    list.add("\"" + friend + "-2\"");
                }
                send(exchange, "text/html", ("<html><script>({\"InitialChatFriendsList\":{\"list\":["
                        + list + "]}})</script></html>").getBytes(StandardCharsets.UTF_8));
            } else if (friends.containsKey(id) && path.length == 1) {
                send(exchange, "application/json", ("{\"id\":\"" + id + "\",\"name\":\"" + friends.get(id) + "\"}")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (friends.containsKey(id) && path.length == 2 && path[1].equals("picture")) {
                send(exchange, "image/png", picture(id));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    // A square whose side (40 to 79 pixels) and colour come from the id.
    public static int pictureSize(String id) {
        return 40 + Math.floorMod(id.hashCode(), 40);
    }

    private static byte[] picture(String id) throws IOException {
        int size = pictureSize(id);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(id.hashCode() & 0xffffff));
        graphics.fillRect(0, 0, size, size);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
