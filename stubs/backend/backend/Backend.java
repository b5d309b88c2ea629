// Stand-in backend for the app's server: the SOAP 1.1 service and images on http://localhost:8095, the rate feeds on ws://localhost:8096.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Answers the calls listed in BACKEND.md from the files in its data folder (system property
 * backend.data, default stubs/backend/data). Clients, device tokens and alerts the app sends are
 * kept in memory while it runs.
 */
public final class Backend {

    static final String NS = "http://tempuri.org/";
    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String IMAGES = "http://localhost:8095/images/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static Backend running;

    private final Path data;
    public final JsonObject settings;
    public final JsonObject contact;
    public final JsonArray banks;
    private final JsonArray categories;
    public final JsonArray products;
    private final HttpServer http;
    private final Feeds feeds;
    private final ScheduledExecutorService ticker;

    /** Registered clients by id, each the details it was registered with. */
    private final Map<Integer, Map<String, String>> clients = new LinkedHashMap<>();
    /** Device tokens by client id (or by device id when the client has none yet). */
    public final Map<String, String> tokens = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Alerts by id, each the parameters it was submitted with. */
    private final Map<Integer, Map<String, String>> alerts = new LinkedHashMap<>();
    private int nextClientId = 1;
    private int nextAlertId = 1;

    private Backend(Path data) throws Exception {
        this.data = data;
        settings = read("settings.json").getAsJsonObject();
        contact = read("contact.json").getAsJsonObject();
        banks = read("banks.json").getAsJsonArray();
        categories = read("categories.json").getAsJsonArray();
        products = read("products.json").getAsJsonArray();
        feeds = new Feeds(read("symbols.json").getAsJsonObject(), read("coins.json").getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("localhost", 8095), 0);
        http.createContext("/Service.asmx", this::soap);
        http.createContext("/images/", this::image);
        http.setExecutor(Executors.newCachedThreadPool(Backend::daemon));
        ticker = Executors.newSingleThreadScheduledExecutor(Backend::daemon);
    }

    /** Starts both servers, or returns the ones already running in this JVM. */
    public static synchronized Backend start() throws Exception {
        if (running != null) {
            return running;
        }
        Backend b = new Backend(Paths.get(System.getProperty("backend.data", "stubs/backend/data")));
        b.http.start();
        try {
            b.feeds.startAndWait();
        } catch (Exception e) {
            b.http.stop(0);
            throw e;
        }
        b.ticker.scheduleAtFixedRate(b.feeds::tick, 1, 1, TimeUnit.SECONDS);
        running = b;
        return b;
    }

    public void stop() {
        synchronized (Backend.class) {
            if (running == this) {
                running = null;
            }
        }
        ticker.shutdownNow();
        http.stop(0);
        try {
            feeds.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        final Backend b = start();
        System.out.println("backend listening on http://localhost:8095 and ws://localhost:8096");
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        Thread.currentThread().join();
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8));
    }

    // ---- HTTP ----

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/images/".length());
        Path file = data.resolve("images").resolve(name);
        if (!"GET".equals(ex.getRequestMethod()) || !name.matches("[A-Za-z0-9._-]+") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", Files.readAllBytes(file));
        }
    }

    private void soap(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain; charset=utf-8", "POST a SOAP 1.1 envelope".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String method = null;
        String answer = null;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            DocumentBuilder builder = f.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            Document doc = builder.parse(ex.getRequestBody());
            NodeList bodies = doc.getElementsByTagNameNS(SOAP_NS, "Body");
            Element call = bodies.getLength() == 0 ? null : firstElement(bodies.item(0).getFirstChild());
            String action = ex.getRequestHeaders().getFirst("SOAPAction");
            action = action == null ? "" : action.replace("\"", "").trim();
            method = action.isEmpty() && call != null ? call.getLocalName() : action.substring(action.lastIndexOf('/') + 1);
            Map<String, String> params = new LinkedHashMap<>();
            for (Element e = call == null ? null : firstElement(call.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
                params.put(e.getLocalName(), e.getTextContent());
            }
            answer = answer(method, params);
        } catch (Exception e) {
            fault(ex, "soap:Client", "Bad request: " + e.getMessage());
            return;
        }
        if (answer == null) {
            fault(ex, "soap:Client", "Unknown method: " + method);
            return;
        }
        send(ex, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"" + NS + "\"><" + method
                + "Result>" + escape(answer) + "</" + method + "Result></" + method + "Response>"));
    }

    private static Element firstElement(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static void fault(HttpExchange ex, String code, String text) throws IOException {
        send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>" + code + "</faultcode><faultstring>"
                + escape(text) + "</faultstring></soap:Fault>"));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- SOAP methods ----

    /** The MethodResult text of one call, or null for a method the service does not have. */
    synchronized String answer(String method, Map<String, String> p) {
        switch (method) {
            case "GetVersion":
                return settings.get("version").getAsString();
            case "AutoRegistrationDetails": {
                String token = p.getOrDefault("DeviceToken", "").trim();
                if (token.isEmpty()) {
                    return "notok~No device token";
                }
                String client = p.getOrDefault("ClientId", "").trim();
                tokens.put(client.isEmpty() ? "device:" + p.getOrDefault("Mac", "") : client, token);
                return "ok";
            }
            case "GetImageDetails": {
                String splash = settings.get("splash").getAsString();
                return splash.equals("noimage") ? "noimage" : IMAGES + splash;
            }
            case "GetBooking_Contactdetail": {
                StringBuilder keys = new StringBuilder();
                StringBuilder values = new StringBuilder();
                for (Entry<String, JsonElement> e : contact.entrySet()) {
                    keys.append(keys.length() == 0 ? "" : "~").append(e.getKey());
                    values.append(values.length() == 0 ? "" : "~~").append(e.getValue().getAsString());
                }
                return keys + "^" + values;
            }
            case "ClientRegistrationDetails":
                return register(p);
            case "BankDetail": {
                if (banks.size() == 0) {
                    return "false";
                }
                JsonArray out = new JsonArray();
                for (JsonElement e : banks) {
                    JsonObject bank = e.getAsJsonObject().deepCopy();
                    bank.addProperty("BankLogo", IMAGES + bank.get("BankLogo").getAsString());
                    out.add(bank);
                }
                return "true~" + GSON.toJson(out);
            }
            case "SubmitAlert": {
                try {
                    Double.parseDouble(p.getOrDefault("AlertPrize", "").trim());
                } catch (NumberFormatException e) {
                    return "error~AlertPrize must be a number";
                }
                if (p.getOrDefault("ProductID", "").trim().isEmpty()) {
                    return "error~ProductID missing";
                }
                int id = nextAlertId++;
                alerts.put(id, new LinkedHashMap<>(p));
                return "ok~" + id;
            }
            case "DeleteAlert":
                try {
                    return alerts.remove(Integer.parseInt(p.getOrDefault("AlertID", "").trim())) != null ? "ok" : "notfound";
                } catch (NumberFormatException e) {
                    return "notfound";
                }
            case "GetCategoriesJewelleryMobile":
                return GSON.toJson(categories);
            case "GetGallleryByCategoryMobile":
                return gallery(p.getOrDefault("pageNO", "").trim(), p.getOrDefault("C_ID", "").trim());
            default:
                return null;
        }
    }

    private String register(Map<String, String> p) {
        for (String field : new String[]{"Name", "Company", "City"}) {
            if (p.getOrDefault(field, "").trim().isEmpty()) {
                return "notok~Please enter " + field;
            }
        }
        String mobile = p.getOrDefault("MobileNo", "").replaceAll("[\\s-]", "");
        if (!mobile.matches("\\+?[0-9]{10,}")) {
            return "notok~Please enter a valid mobile number";
        }
        for (Map<String, String> c : clients.values()) {
            if (c.get("MobileNo").equals(mobile)) {
                return "notok~Mobile number already registered";
            }
        }
        int id = nextClientId++;
        Map<String, String> client = new LinkedHashMap<>(p);
        client.put("MobileNo", mobile);
        clients.put(id, client);
        return "ok~" + id;
    }

    private String gallery(String pageNo, String category) {
        JsonArray matching = new JsonArray();
        for (JsonElement e : products) {
            if (category.equals("0") || e.getAsJsonObject().get("category").getAsString().equals(category)) {
                matching.add(e);
            }
        }
        int size = settings.get("pageSize").getAsInt();
        int page;
        try {
            page = Integer.parseInt(pageNo);
        } catch (NumberFormatException e) {
            return "[]";
        }
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); page >= 1 && i < Math.min(matching.size(), page * size); i++) {
            JsonObject src = matching.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("name", src.get("name").getAsString());
            item.addProperty("specification", src.get("specification").getAsString());
            item.addProperty("description", src.get("description").getAsString());
            JsonArray images = new JsonArray();
            for (JsonElement img : src.getAsJsonArray("images")) {
                images.add(IMAGES + img.getAsString());
            }
            item.add("imagesmall", images);
            out.add(item);
        }
        return GSON.toJson(out);
    }
}
