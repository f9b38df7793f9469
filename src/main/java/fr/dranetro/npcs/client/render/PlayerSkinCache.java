/*
 * Downloads player skins by name on daemon background threads and hands the texture ids and
 * slim-arm flags to the client thread. getOrFetch never blocks: it returns null until the texture
 * has been registered and returns its id after that. A fetch resolves the name to a UUID, then the
 * UUID to a profile, and decodes the base64 textures property to get the skin URL and slim flag.
 * It then downloads the PNG and queues registration on the client thread. Every lookup is keyed by
 * the lower-cased name, and the pending and failed sets allow at most one fetch per key at a time
 * and stop retries after a failure.
 */
package fr.dranetro.npcs.client.render;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * ArceusNPCS — Cache de skins joueur Minecraft
 * 
 * Détecte si le skin est slim (modèle "slim"/Alex) via metadata Mojang.
 * Le renderer s'en sert pour hot-swap le modèle (bras fins vs bras normaux).
 */
@Environment(EnvType.CLIENT)
public class PlayerSkinCache {

    /**
     * Single shared instance, so renderers and fetch threads all see the same maps.
     */
    private static final PlayerSkinCache INSTANCE = new PlayerSkinCache();

    /**
     * cache and slimCache are filled together on the client thread after registration, while
     * pending and failed are changed from both threads, so all four are concurrent collections.
     */
    private final Map<String, class_2960> cache = new ConcurrentHashMap<>();
    private final Map<String, Boolean> slimCache = new ConcurrentHashMap<>();
    private final Set<String> pending = ConcurrentHashMap.newKeySet();
    private final Set<String> failed = ConcurrentHashMap.newKeySet();

    private PlayerSkinCache() {}

    public static PlayerSkinCache getInstance() {
        return INSTANCE;
    }

    public static boolean isPlayerSkin(String skinId) {
        return skinId != null && skinId.startsWith("player:");
    }

    /**
     * Expects a skinId for which isPlayerSkin is true and strips the 'player:' prefix; for
     * example, 'player:Steve123' gives 'Steve123'.
     */
    public static String extractPlayerName(String skinId) {
        return skinId.substring("player:".length());
    }

    public class_2960 getOrFetch(String playerName) {
        // The key is case-insensitive, so 'Steve123' and 'steve123' share one entry, while the
        // original spelling is kept for the request URL and the thread name.
        String key = playerName.toLowerCase();

        class_2960 cached = cache.get(key);
        if (cached != null) return cached;

        // A failed name returns null until invalidate or clear is called; pending.add returning
        // false means a fetch for this key is already running.
        if (failed.contains(key)) return null;
        if (!pending.add(key)) return null;

        Thread fetchThread = new Thread(() -> fetchSkin(playerName, key), "ANPC-SkinFetch-" + playerName);
        // A daemon thread, so an unfinished download does not keep the JVM alive.
        fetchThread.setDaemon(true);
        fetchThread.start();

        return null;
    }

    /**
     * Runs off the client thread. Every failure path adds the key to failed and removes it from
     * pending, so a name never stays pending after its fetch ends.
     */
    private void fetchSkin(String playerName, String key) {
        try {
            // ── Étape 1 : Nom → UUID ──
            URL uuidUrl = new java.net.URI(System.getProperty("arceusnpcs.mojang.api", "https://api.mojang.com") + "/users/profiles/minecraft/" + playerName).toURL();
            HttpURLConnection uuidConn = (HttpURLConnection) uuidUrl.openConnection();
            // Connect and read timeouts of 5000 ms limit each request.
            uuidConn.setConnectTimeout(5000);
            uuidConn.setReadTimeout(5000);
            uuidConn.setRequestProperty("User-Agent", "ArceusNPCS/1.0");

            // Any status other than 200, for example for an unknown name, marks the key failed
            // without a retry.
            if (uuidConn.getResponseCode() != 200) {
                fr.dranetro.npcs.ArceusNPCS.LOGGER.warn("[ANPC-Skin] Player '{}' not found (HTTP {})", playerName, uuidConn.getResponseCode());
                failed.add(key);
                pending.remove(key);
                return;
            }

            String uuidJson;
            try (InputStream is = uuidConn.getInputStream()) {
                uuidJson = new String(is.readAllBytes());
            }
            JsonObject uuidObj = JsonParser.parseString(uuidJson).getAsJsonObject();
            String uuid = uuidObj.get("id").getAsString();

            // ── Étape 2 : UUID → Profil (textures) ──
            URL profileUrl = new java.net.URI(System.getProperty("arceusnpcs.mojang.session", "https://sessionserver.mojang.com") + "/session/minecraft/profile/" + uuid).toURL();
            HttpURLConnection profileConn = (HttpURLConnection) profileUrl.openConnection();
            profileConn.setConnectTimeout(5000);
            profileConn.setReadTimeout(5000);
            profileConn.setRequestProperty("User-Agent", "ArceusNPCS/1.0");

            if (profileConn.getResponseCode() != 200) {
                fr.dranetro.npcs.ArceusNPCS.LOGGER.warn("[ANPC-Skin] Profile for '{}' not found (HTTP {})", playerName, profileConn.getResponseCode());
                failed.add(key);
                pending.remove(key);
                return;
            }

            String profileJson;
            try (InputStream is = profileConn.getInputStream()) {
                profileJson = new String(is.readAllBytes());
            }
            JsonObject profileObj = JsonParser.parseString(profileJson).getAsJsonObject();

            // Décoder la propriété textures (base64)
            String texturesB64 = profileObj.getAsJsonArray("properties").get(0).getAsJsonObject()
                    .get("value").getAsString();
            String texturesJson = new String(Base64.getDecoder().decode(texturesB64));
            JsonObject texturesObj = JsonParser.parseString(texturesJson).getAsJsonObject();
            JsonObject skinObj = texturesObj.getAsJsonObject("textures").getAsJsonObject("SKIN");
            String skinUrl = skinObj.get("url").getAsString();
            
            // ★ Détection slim via metadata Mojang
            boolean slim = false;
            // Missing metadata, or a model value other than 'slim', means wide arms.
            if (skinObj.has("metadata")) {
                JsonObject metadata = skinObj.getAsJsonObject("metadata");
                if (metadata.has("model") && "slim".equals(metadata.get("model").getAsString())) {
                    slim = true;
                }
            }
            final boolean isSlim = slim;

            // ── Étape 3 : Télécharger le PNG du skin ──
            URL skinImageUrl = new java.net.URI(skinUrl).toURL();
            HttpURLConnection skinConn = (HttpURLConnection) skinImageUrl.openConnection();
            skinConn.setConnectTimeout(5000);
            skinConn.setReadTimeout(5000);
            skinConn.setRequestProperty("User-Agent", "ArceusNPCS/1.0");

            class_1011 skinImage;
            try (InputStream is = skinConn.getInputStream()) {
                // The PNG is decoded on this background thread; only the texture registration
                // below has to run on the client thread.
                skinImage = class_1011.method_4309(is);
            }

            // ── Étape 4 : Enregistrer dans TextureManager (sur le thread client) ──
            class_2960 textureId = class_2960.method_60655(
                    "arceusnpcs", "dynamic/playerskin/" + key);

            // Registration is queued on the client thread. The texture id and slim flag are stored
            // together, and pending is cleared in finally even if registration throws.
            class_310.method_1551().execute(() -> {
                try {
                    class_1043 tex = new class_1043(skinImage);
                    class_310.method_1551().method_1531().method_4616(textureId, tex);
                    cache.put(key, textureId);
                    slimCache.put(key, isSlim);
                    fr.dranetro.npcs.ArceusNPCS.LOGGER.info("[ANPC-Skin] Loaded skin for player '{}' (slim={})", playerName, isSlim);
                } catch (Exception e) {
                    fr.dranetro.npcs.ArceusNPCS.LOGGER.error("[ANPC-Skin] Failed to register texture for '{}'", playerName, e);
                    failed.add(key);
                } finally {
                    pending.remove(key);
                }
            });

        } catch (Exception e) {
            fr.dranetro.npcs.ArceusNPCS.LOGGER.error("[ANPC-Skin] Failed to fetch skin for '{}'", playerName, e);
            failed.add(key);
            pending.remove(key);
        }
    }

    /**
     * ★ Indique si le skin du joueur est au format slim (Alex).
     * Utilisé par NpcEntityRenderer pour hot-swap le modèle.
     */
    public boolean isSlim(String playerName) {
        String key = playerName.toLowerCase();
        Boolean slim = slimCache.get(key);
        // Unknown, failed and still-loading names all report false.
        return slim != null && slim;
    }

    /**
     * Forgets every entry, including failures, so each name is fetched again on its next
     * getOrFetch.
     */
    public void clear() {
        cache.clear();
        slimCache.clear();
        pending.clear();
        failed.clear();
    }

    /**
     * Drops one name from all four collections so its next getOrFetch starts a new fetch, even if
     * an earlier fetch is still running.
     */
    public void invalidate(String playerName) {
        String key = playerName.toLowerCase();
        cache.remove(key);
        slimCache.remove(key);
        failed.remove(key);
        pending.remove(key);
    }
}
