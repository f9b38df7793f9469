package fr.dranetro.npcs.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a loaded Blockbench model with its geometry (.geo.json),
 * texture (.png), animations (.json), and animation names.
 *
 * Models are stored in the `anpc_models/` directory, organized
 * by model ID:
 *
 *   anpc_models/
 *     skeleton/
 *       model.geo.json      → Blockbench geometry/bones
 *       texture.png          → Model texture
 *       animations.json      → All animations (timelines/keyframes)
 *     zombie/
 *       ...
 */
public class BlockbenchModelData {

    private final String modelId;
    private final byte[] geoJson;           // .geo.json content (model geometry + outliner)
    private final byte[] textureBytes;      // .png texture bytes (nullable)
    private final byte[] animJson;          // .json animations content (nullable)
    private final List<String> animationNames; // Animation names parsed from animations.json

    private static final Gson GSON = new Gson();

    public BlockbenchModelData(String modelId, byte[] geoJson, byte[] textureBytes, byte[] animJson) {
        this.modelId = modelId;
        this.geoJson = geoJson;
        this.textureBytes = textureBytes;
        this.animJson = animJson;
        // Names are parsed once here; later changes to the passed array never update them.
        this.animationNames = parseAnimationNames(animJson);
    }

    public String getModelId() {
        return modelId;
    }

    public byte[] getGeoJson() {
        return geoJson;
    }

    public byte[] getTextureBytes() {
        return textureBytes;
    }

    public byte[] getAnimJson() {
        return animJson;
    }

    /**
     * Total size of geometry, texture and animation data.
     */
    public long getTotalSize() {
        // A long keeps the sum of three array lengths from overflowing an int.
        long size = 0;
        if (geoJson != null) size += geoJson.length;
        if (textureBytes != null) size += textureBytes.length;
        if (animJson != null) size += animJson.length;
        return size;
    }

    /**
     * Gets the list of animation names defined in the animations.json.
     * Returns an empty list if no animations are available.
     */
    public List<String> getAnimationNames() {
        // parseAnimationNames never returns null, so callers always get a read-only view of the
        // parsed list.
        return animationNames != null ? Collections.unmodifiableList(animationNames) : Collections.emptyList();
    }

    /**
     * Parses animation names from the animations.json content.
     * Supports both the array format:
     *   { "animations": [ { "name": "idle", ... }, { "name": "walk", ... } ] }
     * and the map format where animations is an object keyed by animation ID.
     */
    private static List<String> parseAnimationNames(byte[] animJsonBytes) {
        List<String> names = new ArrayList<>();
        if (animJsonBytes == null || animJsonBytes.length == 0) {
            return names;
        }
        try {
            String json = new String(animJsonBytes, StandardCharsets.UTF_8);
            // A root that is not a JSON object throws and is caught below, giving an empty list.
            JsonObject root = GSON.fromJson(json, JsonObject.class);
            if (root == null) {
                return names;
            }
            // Array format: { "animations": [ { "name": "idle", ... }, ... ] }
            if (root.has("animations")) {
                JsonElement animsElement = root.get("animations");
                if (animsElement.isJsonArray()) {
                    JsonArray animsArray = animsElement.getAsJsonArray();
                    for (JsonElement elem : animsArray) {
                        if (elem.isJsonObject()) {
                            JsonObject animObj = elem.getAsJsonObject();
                            if (animObj.has("name")) {
                                // A name that is not a string can throw here, which ends the scan
                                // with the names gathered so far.
                                String name = animObj.get("name").getAsString();
                                if (!name.isEmpty()) {
                                    names.add(name);
                                }
                            }
                        }
                    }
                } else if (animsElement.isJsonObject()) {
                    // Map format: { "animations": { "name": {...}, ... } }
                    JsonObject animsObj = animsElement.getAsJsonObject();
                    // Keys are unique, but different dotted keys can shorten to the same name, so
                    // the list may hold duplicates.
                    for (String key : animsObj.keySet()) {
                        if (!key.isEmpty()) {
                            // Keep only the part after the last dot of dotted animation IDs
                            String simpleName = key;
                            int lastDot = key.lastIndexOf('.');
                            // "animation.npc.idle" becomes "idle"; a key ending in a dot, such as
                            // "idle.", is kept whole.
                            if (lastDot >= 0 && lastDot < key.length() - 1) {
                                simpleName = key.substring(lastDot + 1);
                            }
                            names.add(simpleName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON yields the names collected so far
        }
        return names;
    }
}
