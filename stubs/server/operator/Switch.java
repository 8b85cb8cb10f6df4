// Stand-in for the operator's server ("switch"), which is not part of this code. JDK only.
// Start it with: java stubs/server/operator/Switch.java [dataDir] [host] [sipPort] [httpPort] [topUpPort] [moneyPort]
// It serves: a SIP registrar on UDP (digest check against users.txt; the 200 answer carries the
// service addresses as key=value lines), HTTP (the rate API answered from rates.csv, and a
// multipart upload that stores the file), and the top-up and money transfer line servers on TCP
// (LOGIN, SEND, HISTORY; kept in memory).
package operator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Switch implements Closeable {
    static final String REALM = "switch";

    final Path dataDir;
    final Path uploadDir;
    final String host;
    /** The key=value lines sent in the 200 answer to a REGISTER; a port of 0 means not offered. */
    public final Map<String, String> services = new LinkedHashMap<>();
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final DatagramSocket sip;
    private final HttpServer http;
    private final ServerSocket topUp, money;
    private final List<String> nonces = new ArrayList<>();

    public Switch(Path dataDir, String host, int sipPort, int httpPort, int topUpPort, int moneyPort) throws IOException {
        this.dataDir = dataDir;
        this.host = host;
        uploadDir = Files.createTempDirectory("switch-uploads");
        for (String line : Files.readAllLines(dataDir.resolve("users.txt"))) {
            String[] parts = line.trim().split(":", 2);
            if (parts.length == 2) {
                users.put(parts[0], parts[1]);
            }
        }
        sip = new DatagramSocket(new InetSocketAddress(host, sipPort));
        http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        http.createContext("/dialer/api/checkRate.jsp", this::rates);
        http.createContext("/", this::upload);
        http.start();
        topUp = new ServerSocket(topUpPort, 50, sip.getLocalAddress());
        money = new ServerSocket(moneyPort, 50, sip.getLocalAddress());
        services.put("mobileTopUpServerIP", host);
        services.put("mobileTopUpServerPort", String.valueOf(topUp.getLocalPort()));
        services.put("moneyTransferIP", host);
        services.put("moneyTransferPort", String.valueOf(money.getLocalPort()));
        services.put("SMS", "true");
        daemon(this::registrar);
        daemon(() -> lineServer(topUp, new ConcurrentHashMap<>()));
        daemon(() -> lineServer(money, new ConcurrentHashMap<>()));
    }

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/server");
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        int[] ports = {5060, 80, 7001, 7002};
        for (int i = 2; i < args.length && i < 6; i++) {
            ports[i - 2] = Integer.parseInt(args[i]);
        }
        Switch running = new Switch(dir, host, ports[0], ports[1], ports[2], ports[3]);
        System.out.println("switch on " + host + ": sip " + ports[0] + ", http " + ports[1] + ", " + running.services);
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    @Override
    public void close() throws IOException {
        sip.close();
        http.stop(0);
        topUp.close();
        money.close();
    }

    private static void daemon(Runnable job) {
        Thread thread = new Thread(job);
        thread.setDaemon(true);
        thread.start();
    }

    // ---- SIP registrar ----

    private void registrar() {
        byte[] buffer = new byte[8192];
        while (!sip.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                sip.receive(packet);
                String reply = answerRegister(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                if (reply != null) {
                    byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                    sip.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                // socket closed
            }
        }
    }

    String answerRegister(String request) {
        String[] lines = request.split("\r\n");
        if (!lines[0].startsWith("REGISTER ")) {
            return null;
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < lines.length && !lines[i].isEmpty(); i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
            }
        }
        String auth = headers.get("authorization");
        if (auth == null) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            synchronized (nonces) {
                nonces.add(nonce);
            }
            return response(headers, "401 Unauthorized",
                    "WWW-Authenticate: Digest realm=\"" + REALM + "\", nonce=\"" + nonce + "\", algorithm=MD5\r\n", "");
        }
        Map<String, String> digest = new LinkedHashMap<>();
        Matcher m = Pattern.compile("(\\w+)=\"?([^\",]*)\"?").matcher(auth.replaceFirst("^Digest\\s+", ""));
        while (m.find()) {
            digest.put(m.group(1), m.group(2));
        }
        String password = users.get(digest.getOrDefault("username", ""));
        boolean known;
        synchronized (nonces) {
            known = nonces.contains(digest.get("nonce"));
        }
        String expected = password == null ? null : md5(md5(digest.get("username") + ":" + REALM + ":" + password)
                + ":" + digest.get("nonce") + ":" + md5("REGISTER:" + digest.get("uri")));
        if (!known || expected == null || !expected.equals(digest.get("response"))) {
            return response(headers, "403 Forbidden", "", "");
        }
        StringBuilder body = new StringBuilder();
        services.forEach((key, value) -> body.append(key).append('=').append(value).append("\r\n"));
        return response(headers, "200 OK", "Content-Type: text/plain\r\n", body.toString());
    }

    private static String response(Map<String, String> headers, String status, String extra, String body) {
        StringBuilder reply = new StringBuilder("SIP/2.0 ").append(status).append("\r\n");
        for (String name : new String[] {"via", "from", "to", "call-id", "cseq"}) {
            if (headers.containsKey(name)) {
                reply.append(name.equals("call-id") ? "Call-ID" : name.equals("cseq") ? "CSeq"
                        : Character.toUpperCase(name.charAt(0)) + name.substring(1)).append(": ").append(headers.get(name)).append("\r\n");
            }
        }
        return reply.append(extra).append("Content-Length: ").append(body.getBytes(StandardCharsets.UTF_8).length)
                .append("\r\n\r\n").append(body).toString();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void rates(HttpExchange exchange) throws IOException {
        String country = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("country=")) {
                country = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
            }
        }
        StringBuilder json = new StringBuilder("[");
        for (String line : Files.readAllLines(dataDir.resolve("rates.csv"))) {
            String[] f = line.split(",");
            if (f.length == 4 && f[0].equalsIgnoreCase(country)) {
                json.append(json.length() > 1 ? "," : "").append("{\"DestinationCode\":\"").append(f[1])
                        .append("\",\"ServiceType\":\"").append(f[2]).append("\",\"Rate\":\"").append(f[3]).append("\"}");
            }
        }
        send(exchange, 200, json.append(']').toString());
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.contains("boundary=")) {
            send(exchange, 404, "");
            return;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 keeps every byte as one char, so the file bytes survive the split.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String stored = null;
        for (String part : body.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (name.find()) {
                String content = part.substring(end + 4, part.length() - 2);
                stored = UUID.randomUUID().toString().substring(0, 8) + "_" + Paths.get(name.group(1)).getFileName();
                Files.write(uploadDir.resolve(stored), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        send(exchange, stored == null ? 400 : 200, stored == null ? "<r>status=1</r>" : "<r>status=0,file=" + stored + "</r>");
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- top-up and money transfer line servers ----

    private void lineServer(ServerSocket server, Map<String, List<String>> history) {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                daemon(() -> session(client, history));
            } catch (IOException e) {
                // socket closed
            }
        }
    }

    private void session(Socket client, Map<String, List<String>> history) {
        try (Socket socket = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
            String user = null;
            String line;
            while ((line = in.readLine()) != null) {
                String[] words = line.trim().split("\\s+");
                if (words[0].equals("LOGIN") && words.length == 3) {
                    boolean ok = words[2].equals(users.get(words[1]));
                    user = ok ? words[1] : null;
                    out.println(ok ? "OK" : "ERROR invalid login");
                } else if (user == null) {
                    out.println("ERROR not logged in");
                } else if (words[0].equals("SEND") && words.length == 3 && words[2].matches("\\d+(\\.\\d+)?")) {
                    List<String> list = history.computeIfAbsent(user, k -> new ArrayList<>());
                    synchronized (list) {
                        String id = String.valueOf(1000 + list.size() + 1);
                        list.add(id + "," + words[1] + "," + words[2] + "," + java.time.LocalDateTime.now().withNano(0));
                        out.println("OK " + id);
                    }
                } else if (words[0].equals("SEND")) {
                    out.println("ERROR invalid number or amount");
                } else if (words[0].equals("HISTORY")) {
                    List<String> list = history.getOrDefault(user, new ArrayList<>());
                    synchronized (list) {
                        list.forEach(out::println);
                    }
                    out.println("END");
                } else {
                    out.println("ERROR unknown command");
                }
            }
        } catch (IOException e) {
            // client gone
        }
    }
}
