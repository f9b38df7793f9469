/*
 * Keeps every GuiPreset in one map keyed by id, mirrored by one JSON file per preset in a folder
 * of the world save. load must run first: it sets the folder, clears the map and reads each .json
 * file. Until then presetsDir is null, so writes to disk are skipped, but create and update still
 * change the map. Create, update and duplicate write the affected preset at once, while delete
 * removes its file and puts the entry back if that fails. Ids come from generateId, which turns a
 * display name into a lower-case slug and adds a counter when the id is already taken.
 */
package fr.dranetro.npcs.gui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.dranetro.npcs.ArceusNPCS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Manages all {@link GuiPreset} objects for the current world.
 *
 * <p>Presets are stored one-per-file under
 * {@code <world>/anpc_gui_presets/<id>.json}. This keeps them independent from
 * the NPC registry so they can be browsed / copied / shared easily.
 *
 * <p>Thread-safe for the read path (ConcurrentHashMap).
 */
public class GuiPresetManager {

    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static final GuiPresetManager INSTANCE  = new GuiPresetManager();
    private static final Gson             GSON      = new GsonBuilder().setPrettyPrinting().create();

    private final Map<String, GuiPreset> presets = new ConcurrentHashMap<>();

    /** Path to the presets directory of the loaded world. */
    private Path presetsDir;

    private GuiPresetManager() {}

    public static GuiPresetManager getInstance() { return INSTANCE; }

    // ── Persistence ───────────────────────────────────────────────────────────

    /** Load all preset files from the world's presets directory. */
    public void load(MinecraftServer server) {
        // Resolves the anpc_gui_presets folder under the path the server returns for that key.
        presetsDir = server.method_27050(class_5218.field_24188).resolve("anpc_gui_presets");
        try {
            Files.createDirectories(presetsDir);
        } catch (IOException e) {
            ArceusNPCS.LOGGER.error("[ANPC] Failed to create presets directory", e);
            // Returning here skips the clear, so presets already in memory stay, although
            // presetsDir now points at the folder that could not be created.
            return;
        }

        // Presets held only in memory and absent from disk are dropped by this reload.
        presets.clear();
        try (Stream<Path> files = Files.list(presetsDir)) {
            // Selects files by name suffix only; a file that fails to read or parse is logged and
            // skipped without stopping the others.
            files
                .filter(p -> p.toString().endsWith(".json"))
                .forEach(this::loadPresetFile);
        } catch (IOException e) {
            ArceusNPCS.LOGGER.error("[ANPC] Failed to list preset files", e);
        }

        ArceusNPCS.LOGGER.info("[ANPC] Loaded {} GUI presets from world folder.", presets.size());
    }

    private void loadPresetFile(Path file) {
        try {
            String json   = Files.readString(file, StandardCharsets.UTF_8);
            GuiPreset p   = GuiPreset.fromJson(json);
            // Keyed by the id inside the JSON, not the file name; if two files hold the same id,
            // the one listed later replaces the earlier.
            presets.put(p.getId(), p);
        } catch (Exception e) {
            ArceusNPCS.LOGGER.error("[ANPC] Failed to load preset file: {}", file.getFileName(), e);
        }
    }

    /** Save all presets to disk. */
    public void saveAll() {
        if (presetsDir == null) return;
        for (GuiPreset p : presets.values()) savePreset(p);
    }

    private void savePreset(GuiPreset p) {
        if (presetsDir == null) return;
        // The file name follows the current id, so a preset whose id changed is written to a new
        // file and the old file stays.
        Path file = presetsDir.resolve(p.getId() + ".json");
        try {
            Files.writeString(file, p.toJson(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            ArceusNPCS.LOGGER.error("[ANPC] Failed to save preset '{}'", p.getId(), e);
        }
    }

    // ── CRUD ──────────────────────────────────────────────────────────────────

    /**
     * Creates a new empty preset with the given display name.
     * The ID is auto-generated from the name (lower-case, underscores).
     */
    public GuiPreset createPreset(String name) {
        // For example, the name "Shop Menu" gives the id shop_menu, or shop_menu_1 if shop_menu is
        // taken.
        String id = generateId(name);
        GuiPreset p = new GuiPreset(id);
        p.setName(name);
        presets.put(id, p);
        savePreset(p);
        ArceusNPCS.LOGGER.info("[ANPC] Created GUI preset '{}' ({})", name, id);
        return p;
    }

    /** Saves a preset after external modifications. */
    public void updatePreset(GuiPreset preset) {
        // Stored under the preset's current id; an entry under an earlier id is not removed.
        presets.put(preset.getId(), preset);
        savePreset(preset);
        ArceusNPCS.LOGGER.debug("[ANPC] Updated GUI preset '{}'", preset.getId());
    }

    public boolean deletePreset(String presetId) {
        GuiPreset removed = presets.remove(presetId);
        // An unknown id returns false with no disk access.
        if (removed == null) return false;
        if (presetsDir != null) {
            try {
                Files.deleteIfExists(presetsDir.resolve(presetId + ".json"));
                ArceusNPCS.LOGGER.info("[ANPC] Deleted GUI preset '{}'", presetId);
                return true;
            } catch (IOException e) {
                ArceusNPCS.LOGGER.error("[ANPC] Failed to delete preset file '{}'", presetId, e);
                // Puts the entry back so the map still matches the file that remains on disk.
                presets.put(presetId, removed);
                return false;
            }
        }
        return true; // no presets directory yet: the preset was only in memory
    }

    // ── Lookup ────────────────────────────────────────────────────────────────

    public GuiPreset getPreset(String id)  { return presets.get(id); }

    public Collection<GuiPreset> getAllPresets() {
        // A read-only view backed by the map, so it reflects later additions and removals.
        return Collections.unmodifiableCollection(presets.values());
    }

    public List<GuiPreset> getPresetsSorted() {
        List<GuiPreset> list = new ArrayList<>(presets.values());
        // Uses natural String order, which is case-sensitive: "Zeta" sorts before "alpha".
        list.sort(Comparator.comparing(GuiPreset::getName));
        return list;
    }

    public boolean hasPreset(String id) { return presets.containsKey(id); }

    /** Duplicate a preset with a new name. Returns the new preset. */
    public GuiPreset duplicatePreset(String existingId, String newName) {
        GuiPreset original = presets.get(existingId);
        if (original == null) return null;
        // Deep-clone via JSON round-trip
        String json = original.toJson();
        // The JSON round-trip yields a copy whose node list is rebuilt by GuiNode.fromJson,
        // independent of the original's list.
        GuiPreset copy = GuiPreset.fromJson(json);
        String newId = generateId(newName);
        copy.setId(newId);
        copy.setName(newName);
        presets.put(newId, copy);
        savePreset(copy);
        ArceusNPCS.LOGGER.info("[ANPC] Duplicated preset '{}' → '{}' ({})", existingId, newName, newId);
        return copy;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private String generateId(String name) {
        // Trace for "My Shop!!": lower-case gives "my shop!!", non-matching characters become
        // "my_shop__", runs collapse to "my_shop_", and trimming gives "my_shop".
        String base = name.toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9_]", "_")
                .replaceAll("_+", "_")
                .replaceAll("^_|_$", "");
        // A name made only of symbols, such as "!!!", reduces to an empty string and falls back to
        // "preset".
        if (base.isEmpty()) base = "preset";
        // Truncation happens after trimming, so a cut base can end with an underscore.
        if (base.length() > 32) base = base.substring(0, 32);
        // Ensure uniqueness
        String id = base;
        int counter = 1;
        while (presets.containsKey(id)) id = base + "_" + (counter++);
        return id;
    }

    public int getPresetCount() { return presets.size(); }
}
