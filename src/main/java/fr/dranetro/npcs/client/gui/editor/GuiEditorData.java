/*
 * Single shared client cache for three kinds of server data: GUI presets parsed from a JSON array,
 * command names with prefix matching, and config text keyed by filename. Each preset update
 * replaces the whole list and then runs every registered listener. Copy-on-write lists and a
 * concurrent map let readers iterate while updates arrive, and getters hand out read-only views.
 */
package fr.dranetro.npcs.client.gui.editor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import fr.dranetro.npcs.gui.GuiPreset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side cache for GUI preset data received from the server.
 *
 * <p>Also caches available command names and notifies listeners when
 * presets are updated.</p>
 */
@Environment(EnvType.CLIENT)
public class GuiEditorData {

    private static final GuiEditorData INSTANCE = new GuiEditorData();
    private static final Gson GSON = new Gson();

    private final List<GuiPreset> presets = new CopyOnWriteArrayList<>();
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private final Map<String, String> serverConfigCache = new ConcurrentHashMap<>();
    private final List<Runnable> presetListeners = new CopyOnWriteArrayList<>();

    private GuiEditorData() {}

    public static GuiEditorData getInstance() {
        return INSTANCE;
    }

    // ── Preset Data ───────────────────────────────────────────────────────────

    /** Replaces the cached presets with the given JSON array and notifies listeners. */
    public void onPresetsReceived(String json) {
        // Clears first, so a parse error partway keeps only the presets parsed before it and an
        // error at the start leaves the list empty.
        presets.clear();
        try {
            JsonArray arr = GSON.fromJson(json, JsonArray.class);
            for (JsonElement el : arr) {
                // Each element is turned back into a JSON string because GuiPreset.fromJson takes
                // a string.
                presets.add(GuiPreset.fromJson(GSON.toJson(el)));
            }
        } catch (Exception ignored) {}
        // Listeners run even after a failed parse; one throwing does not stop the rest.
        for (Runnable r : presetListeners) {
            try { r.run(); } catch (Exception ignored) {}
        }
    }

    public List<GuiPreset> getPresets() {
        // A live read-only view, so it shows later replacements.
        return Collections.unmodifiableList(presets);
    }

    public GuiPreset getPreset(String id) {
        for (GuiPreset p : presets) {
            // Returns the first preset with a matching id, or null when none matches.
            if (p.getId().equals(id)) return p;
        }
        return null;
    }

    public void addPresetListener(Runnable listener) {
        presetListeners.add(listener);
    }

    public void removePresetListener(Runnable listener) {
        presetListeners.remove(listener);
    }

    // ── Command Data ──────────────────────────────────────────────────────────

    /** Replaces the cached command list. */
    public void onCommandsReceived(List<String> cmds) {
        commands.clear();
        commands.addAll(cmds);
    }

    /** Returns all available command names. */
    public List<String> getCommands() {
        return Collections.unmodifiableList(commands);
    }

    /** Returns commands matching the given prefix (case-insensitive). */
    public List<String> getSuggestions(String prefix) {
        // Null or empty prefix returns the full read-only view rather than a copy.
        if (prefix == null || prefix.isEmpty()) return getCommands();
        String lower = prefix.toLowerCase();
        List<String> matches = new ArrayList<>();
        for (String cmd : commands) {
            // Both sides are lowercased, so prefix "Np" matches "npc" and "NPCs".
            if (cmd.toLowerCase().startsWith(lower)) {
                matches.add(cmd);
            }
        }
        // A fresh mutable list that later updates do not change.
        return matches;
    }

    // ── Server Config Cache ───────────────────────────────────────────────────

    public void onServerConfigReceived(String filename, String content) {
        // A repeated filename overwrites the earlier content.
        serverConfigCache.put(filename, content);
    }

    public String getConfigContent(String filename) {
        return serverConfigCache.get(filename);
    }

    public Set<String> getCachedConfigKeys() {
        return Collections.unmodifiableSet(serverConfigCache.keySet());
    }

    public void clearConfigCache() {
        serverConfigCache.clear();
    }
}
