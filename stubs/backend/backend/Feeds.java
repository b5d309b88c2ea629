// Stand-in backend for the app's server: the WebSocket rate feeds /liverates and /coins on ws://localhost:8096.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sends every connected client the current rates of its feed when it connects and on each tick
 * (about once a second); each tick first moves every Bid and Ask a small random step.
 */
final class Feeds extends WebSocketServer {

    static final String LIVERATES = "/liverates";
    static final String COINS = "/coins";

    /** symbols.json: ProductHeader, Display and the symbols (GeneralPremium items). */
    private final JsonObject rates;
    /** coins.json: header (the objHeader item) and coins (the objCoin items). */
    private final JsonObject coins;
    private final Random random = new Random();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    Feeds(JsonObject rates, JsonObject coins) {
        super(new InetSocketAddress("localhost", 8096));
        this.rates = rates;
        this.coins = coins;
        setReuseAddr(true);
        setDaemon(true);
    }

    void startAndWait() throws Exception {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("WebSocket server did not start");
        }
        if (failure != null) {
            throw failure;
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = conn.getResourceDescriptor().split("\\?")[0];
        if (!path.equals(LIVERATES) && !path.equals(COINS)) {
            conn.close(1008, "no feed at " + path);
            return;
        }
        conn.setAttachment(path);
        conn.send(message(path));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    /** Moves the rates, then sends each client its feed. */
    void tick() {
        String live;
        String coin;
        synchronized (this) {
            for (JsonElement e : rates.getAsJsonArray("symbols")) {
                move(e.getAsJsonObject(), "Bid", "Ask");
            }
            for (JsonElement e : coins.getAsJsonArray("coins")) {
                move(e.getAsJsonObject(), "Ask");
            }
            live = message(LIVERATES);
            coin = message(COINS);
        }
        for (WebSocket conn : getConnections()) {
            if (conn.isOpen() && conn.getAttachment() != null) {
                conn.send(LIVERATES.equals(conn.getAttachment()) ? live : coin);
            }
        }
    }

    /** Adds one random step (about 0.04% of the first field, never zero) to each of the fields. */
    private void move(JsonObject item, String... fields) {
        BigDecimal first = new BigDecimal(item.get(fields[0]).getAsString());
        BigDecimal unit = BigDecimal.ONE.movePointLeft(first.scale());
        BigDecimal step = first.multiply(new BigDecimal(0.0004 * (random.nextDouble() * 2 - 1))).setScale(first.scale(), RoundingMode.HALF_UP);
        if (step.signum() == 0) {
            step = random.nextBoolean() ? unit : unit.negate();
        }
        if (first.add(step).signum() <= 0) {
            step = step.abs();
        }
        for (String f : fields) {
            item.addProperty(f, new BigDecimal(item.get(f).getAsString()).add(step).toPlainString());
        }
    }

    synchronized String message(String path) {
        if (path.equals(LIVERATES)) {
            JsonArray symbols = rates.getAsJsonArray("symbols");
            JsonObject header = new JsonObject();
            header.addProperty("ProductHeader", rates.get("ProductHeader").getAsString());
            JsonObject display = new JsonObject();
            display.addProperty("Display", rates.get("Display").getAsString());
            JsonObject data = new JsonObject();
            data.add("ProductHeaderDetails", header);
            data.add("DisplayRate", display);
            data.add("GeneralPremium", symbols);
            JsonObject msg = new JsonObject();
            msg.addProperty("productCount", String.valueOf(symbols.size()));
            msg.add("Data", data);
            return Backend.GSON.toJson(msg);
        }
        JsonArray header = new JsonArray();
        header.add(coins.get("header"));
        JsonObject coinRate = new JsonObject();
        coinRate.addProperty("objCoin", Backend.GSON.toJson(coins.get("coins")));
        coinRate.addProperty("objHeader", Backend.GSON.toJson(header));
        JsonObject msg = new JsonObject();
        msg.addProperty("coinRate", Backend.GSON.toJson(coinRate));
        msg.addProperty("CoinCount", coins.getAsJsonArray("coins").size());
        return Backend.GSON.toJson(msg);
    }
}
