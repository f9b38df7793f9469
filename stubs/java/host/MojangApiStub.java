// Stand-in for Mojang's profile and session web API (api.mojang.com, sessionserver.mojang.com, textures.minecraft.net) that PlayerSkinCache calls: a loopback JDK HttpServer holding a few players with generated skins.
// start() -> "http://127.0.0.1:<port>"; the launcher sets the system properties arceusnpcs.mojang.api and arceusnpcs.mojang.session to it.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

public final class MojangApiStub {
    /** System property read by PlayerSkinCache for the profile API (name -> id). */
    public static final String API_PROPERTY = "arceusnpcs.mojang.api";
    /** System property read by PlayerSkinCache for the session server (id -> textures). */
    public static final String SESSION_PROPERTY = "arceusnpcs.mojang.session";

    /** A player it knows: name, id (no dashes), slim arms, skin PNG and its hash (the texture URL's last part). */
    private record Player(String name, String id, boolean slim, byte[] png, String hash) {}

    private static final Map<String, Player> BY_NAME = new LinkedHashMap<>();
    private static final Map<String, Player> BY_ID = new LinkedHashMap<>();
    private static final Map<String, Player> BY_HASH = new LinkedHashMap<>();
    private static String baseUrl;

    static {
        add("Notch", false, 0xFFB4846C, 0xFF3B2A1E, 0xFF00A8A8, 0xFF3A3A9E);
        add("jeb_", false, 0xFFE0B090, 0xFFC86428, 0xFF6A4FA0, 0xFF303030);
        add("Dranetro", true, 0xFFF0C8A8, 0xFFE8D070, 0xFFC03040, 0xFF202060);
    }

    private MojangApiStub() {}

    /** Starts the server once (later calls return the same address): the base URL for both properties. */
    public static synchronized String start() {
        if (baseUrl != null) return baseUrl;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/users/profiles/minecraft/", MojangApiStub::profileByName);
            server.createContext("/session/minecraft/profile/", MojangApiStub::sessionProfile);
            server.createContext("/texture/", MojangApiStub::texture);
            // Started from a daemon thread so the server's own thread is a daemon and never keeps the JVM alive.
            Thread starter = new Thread(server::start, "MojangApiStub-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            return baseUrl;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    // GET /users/profiles/minecraft/<name> -> {"id","name"} or 404
    private static void profileByName(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/users/profiles/minecraft/".length());
        Player p = BY_NAME.get(name.toLowerCase(Locale.ROOT));
        if (p == null) {
            JsonObject err = new JsonObject();
            err.addProperty("path", ex.getRequestURI().getPath());
            err.addProperty("errorMessage", "Couldn't find any profile with name " + name);
            send(ex, 404, "application/json", err.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", p.id());
        body.addProperty("name", p.name());
        send(ex, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    // GET /session/minecraft/profile/<id> -> {"id","name","properties":[{"name":"textures","value":base64}]} or 204
    private static void sessionProfile(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/session/minecraft/profile/".length()).replace("-", "");
        Player p = BY_ID.get(id.toLowerCase(Locale.ROOT));
        if (p == null) {
            send(ex, 204, null, new byte[0]);
            return;
        }
        JsonObject skin = new JsonObject();
        skin.addProperty("url", start() + "/texture/" + p.hash());
        if (p.slim()) {
            JsonObject metadata = new JsonObject();
            metadata.addProperty("model", "slim");
            skin.add("metadata", metadata);
        }
        JsonObject textures = new JsonObject();
        textures.add("SKIN", skin);
        JsonObject value = new JsonObject();
        value.addProperty("timestamp", System.currentTimeMillis());
        value.addProperty("profileId", p.id());
        value.addProperty("profileName", p.name());
        value.add("textures", textures);

        JsonObject property = new JsonObject();
        property.addProperty("name", "textures");
        property.addProperty("value", Base64.getEncoder().encodeToString(value.toString().getBytes(StandardCharsets.UTF_8)));
        JsonArray properties = new JsonArray();
        properties.add(property);
        JsonObject body = new JsonObject();
        body.addProperty("id", p.id());
        body.addProperty("name", p.name());
        body.add("properties", properties);
        body.add("profileActions", new JsonArray());
        send(ex, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    // GET /texture/<hash> -> the skin PNG or 404
    private static void texture(HttpExchange ex) throws IOException {
        Player p = BY_HASH.get(ex.getRequestURI().getPath().substring("/texture/".length()));
        if (p == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/png", p.png());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void add(String name, boolean slim, int skin, int hair, int shirt, int trousers) {
        String id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        byte[] png = skinPng(slim, skin, hair, shirt, trousers);
        String hash;
        try {
            hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(png));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        Player p = new Player(name, id, slim, png, hash);
        BY_NAME.put(name.toLowerCase(Locale.ROOT), p);
        BY_ID.put(id, p);
        BY_HASH.put(hash, p);
    }

    /** A 64x64 skin in the game's layout: head with hair and eyes, shirt on body and arms, trousers on legs. */
    private static byte[] skinPng(boolean slim, int skin, int hair, int shirt, int trousers) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        fill(img, 0, 8, 32, 8, skin);          // head sides, front, back
        fill(img, 8, 0, 16, 8, hair);          // head top and bottom
        fill(img, 0, 8, 32, 2, hair);          // hair line all around
        fill(img, 24, 8, 8, 8, hair);          // back of the head
        fill(img, 9, 12, 2, 1, 0xFFFFFFFF);    // eyes
        fill(img, 13, 12, 2, 1, 0xFFFFFFFF);
        fill(img, 10, 12, 1, 1, 0xFF2040A0);
        fill(img, 13, 12, 1, 1, 0xFF2040A0);
        fill(img, 11, 14, 2, 1, 0xFF803030);   // mouth
        fill(img, 20, 16, 16, 4, shirt);       // body top/bottom
        fill(img, 16, 20, 24, 12, shirt);      // body sides
        int arm = slim ? 3 : 4;                // arm width; the side strip is depth 4 + width + depth 4 + width
        fill(img, 44, 16, 2 * arm, 4, shirt);            // right arm top/bottom
        fill(img, 40, 20, 8 + 2 * arm, 8, shirt);        // right arm sides
        fill(img, 40, 28, 8 + 2 * arm, 4, skin);         // right hand
        fill(img, 36, 48, 2 * arm, 4, shirt);            // left arm top/bottom
        fill(img, 32, 52, 8 + 2 * arm, 8, shirt);        // left arm sides
        fill(img, 32, 60, 8 + 2 * arm, 4, skin);         // left hand
        fill(img, 4, 16, 8, 4, trousers);      // right leg top/bottom
        fill(img, 0, 20, 16, 12, trousers);
        fill(img, 20, 48, 8, 4, trousers);     // left leg top/bottom
        fill(img, 16, 52, 16, 12, trousers);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static void fill(BufferedImage img, int x, int y, int w, int h, int argb) {
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) img.setRGB(i, j, argb);
        }
    }
}
