/*
 * Client-side singleton holding boss bar data keyed by UUID; an update replaces the whole entry
 * for that id, and lookups search by color.
 */
package fr.dranetro.hud.client.hud;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1259;

@Environment(EnvType.CLIENT)
public class BossBarDataStore {

    private static final BossBarDataStore instance = new BossBarDataStore();

    @Environment(EnvType.CLIENT)
    public record BossBarEntry(String name, class_1259.class_1260 color, float percent) {}

    /**
     * A ConcurrentHashMap lets updates and reads come from different threads without external
     * locking.
     */
    private final Map<UUID, BossBarEntry> bars = new ConcurrentHashMap<>();

    private BossBarDataStore() {}

    public void update(UUID id, String name, class_1259.class_1260 color, float percent) {
        bars.put(id, new BossBarEntry(name, color, percent));
    }

    public void remove(UUID id) {
        bars.remove(id);
    }

    public void clear() {
        bars.clear();
    }

    /**
     * Returns the name of the first entry with this color in map iteration order, which is
     * unspecified, so with two bars of one color either name may come back; null when none match.
     */
    public String getTextByColor(class_1259.class_1260 color) {
        for (BossBarEntry entry : bars.values()) {
            if (entry.color() == color) {
                return entry.name();
            }
        }
        return null;
    }

    public boolean hasBarWithColor(class_1259.class_1260 color) {
        return bars.values().stream().anyMatch(e -> e.color() == color);
    }

    /**
     * Returns the live map, not a copy, so callers see later changes and can modify it.
     */
    public Map<UUID, BossBarEntry> getAllBars() {
        return bars;
    }

    public static BossBarDataStore getInstance() {
        return instance;
    }
}
