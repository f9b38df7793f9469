/*
 * Stores byte arrays under string keys and drops the least recently used ones once there are more
 * than 128 keys or their summed lengths exceed 64 MB. The map keeps access order, so both get and
 * put move a key to the newest end, and every eviction takes keys from the oldest end. totalBytes
 * is a running sum of the stored array lengths, and each path that adds, replaces, evicts or
 * clears entries adjusts it.
 */
package fr.dranetro.npcs.client.cache;

import fr.dranetro.npcs.ArceusNPCS;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Cache LRU pour les modèles d'NPC, limité à 128 entrées et 64MB.
 */
@Environment(EnvType.CLIENT)
public class NpcModelCache {

    private static final NpcModelCache INSTANCE = new NpcModelCache();
    private static final int MAX_ENTRIES = 128;
    private static final long MAX_TOTAL_BYTES = 64L * 1024 * 1024; // 64 MB

    /**
     * The third argument, true, selects access order. Iteration then starts at the key that was
     * read or written longest ago, and both eviction paths rely on that.
     */
    private final Map<String, CacheEntry> cache = new LinkedHashMap<>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CacheEntry> eldest) {
            // This runs after a new key is inserted and evicts at most one entry. It subtracts the
            // bytes itself because this removal does not go through remove().
            if (size() > MAX_ENTRIES || totalBytes > MAX_TOTAL_BYTES) {
                totalBytes -= eldest.getValue().data.length;
                ArceusNPCS.LOGGER.debug("[NpcCache] Evicted: {} ({} bytes)", eldest.getKey(), eldest.getValue().data.length);
                return true;
            }
            return false;
        }
    };

    private long totalBytes = 0;

    private NpcModelCache() {}

    public static NpcModelCache getInstance() { return INSTANCE; }

    // ── API ──────────────────────────────────────────────────────────────────

    public void put(String key, byte[] data, CacheType type) {
        // The replaced entry's size is taken off first so each key is counted once. For example,
        // replacing a 10-byte entry with 30 bytes raises the total by 20.
        CacheEntry existing = cache.get(key);
        if (existing != null) {
            totalBytes -= existing.data.length;
        }
        CacheEntry entry = new CacheEntry(data, type, System.currentTimeMillis());
        totalBytes += data.length;
        // totalBytes was raised before this insert so removeEldestEntry sees the new sum. The loop
        // that follows evicts oldest keys through remove() until the total fits or only one key is
        // left.
        cache.put(key, entry);
        while (totalBytes > MAX_TOTAL_BYTES && cache.size() > 1) remove(cache.keySet().iterator().next());
        ArceusNPCS.LOGGER.debug("[NpcCache] Cached {}: {} ({} bytes, total: {})", type.name(), key, data.length, totalBytes);
    }

    public byte[] get(String key) {
        // The map lookup itself counts as an access and moves the key to the newest end.
        CacheEntry entry = cache.get(key);
        if (entry != null) {
            entry.lastAccess = System.currentTimeMillis();
            return entry.data;
        }
        return null;
    }

    /**
     * containsKey leaves the access order unchanged, unlike get.
     */
    public boolean has(String key) { return cache.containsKey(key); }

    public void remove(String key) {
        CacheEntry e = cache.remove(key);
        if (e != null) totalBytes -= e.data.length;
    }

    public void clear() {
        cache.clear();
        totalBytes = 0;
        ArceusNPCS.LOGGER.info("[NpcCache] Cache cleared.");
    }

    /**
     * 1048576 is 1024 * 1024, so both figures are in megabytes; the limit prints as 64.00 MB.
     */
    public String getStats() {
        return String.format("Entries: %d, Size: %.2f MB / %.2f MB", cache.size(), totalBytes / 1048576.0, MAX_TOTAL_BYTES / 1048576.0);
    }

    // ── Types ────────────────────────────────────────────────────────────────

    @Environment(EnvType.CLIENT)
    private static class CacheEntry {
        final byte[] data;
        final CacheType type;
        long lastAccess;

        CacheEntry(byte[] data, CacheType type, long lastAccess) {
            this.data = data;
            this.type = type;
            this.lastAccess = lastAccess;
        }
    }

    @Environment(EnvType.CLIENT)
    public enum CacheType { MODEL, TEXTURE, ANIMATION, GUI_ASSET, OTHER }
}
