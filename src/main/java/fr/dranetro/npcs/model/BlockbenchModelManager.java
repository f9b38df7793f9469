package fr.dranetro.npcs.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.dranetro.npcs.ArceusNPCS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Singleton manager for Blockbench models.
 *
 * Scans the `anpc_models/` directory inside the server's save folder.
 * Each model is stored in a subdirectory with a specific ID:
 *
 *   anpc_models/
 *     <model_id>/
 *       model.geo.json      — Blockbench geometry
 *       texture.png          — Model texture
 *       animations.json      — Animation data (timelines/keyframes, optional)
 *
 * Supports two workflows:
 *   1. Direct .bbmodel file → auto-extracted into the folder structure
 *   2. Pre-exported subfolder with geo.json + texture.png + animations.json
 *
 * The .bbmodel format stores everything in one JSON.
 * This manager extracts the elements, outliner, textures (Base64 source),
 * and animations from the .bbmodel automatically.
 */
public class BlockbenchModelManager {

    /**
     * Created eagerly, so every caller shares one model map.
     */
    private static final BlockbenchModelManager INSTANCE = new BlockbenchModelManager();

    private static final String MODELS_DIR = "anpc_models";

    // Loaded models: modelId → BlockbenchModelData
    private final Map<String, BlockbenchModelData> models = new ConcurrentHashMap<>();

    private BlockbenchModelManager() {}

    public static BlockbenchModelManager getInstance() {
        return INSTANCE;
    }

    /**
     * Scans the models directory and loads all valid model folders.
     *
     * Additionally, any .bbmodel files found in the `anpc_models/` root directory
     * are automatically extracted into their own subfolder and loaded.
     *
     * @return number of models loaded
     */
    public int reload(MinecraftServer server) {
        // The map is emptied before the scan, so lookups made during a reload miss models not yet
        // read again.
        models.clear();

        Path modelsDir = server.method_27050(class_5218.field_24188).resolve(MODELS_DIR);
        if (!Files.exists(modelsDir)) {
            try {
                Files.createDirectories(modelsDir);
                ArceusNPCS.LOGGER.info("[ANPC Models] Created models directory: {}", modelsDir);
                createExampleReadme(modelsDir);
            } catch (IOException e) {
                ArceusNPCS.LOGGER.error("[ANPC Models] Failed to create models directory!", e);
            }
            // A newly created directory holds no models, so no scan is done.
            return 0;
        }

        // Step 1: Auto-extract any .bbmodel files in the root anpc_models/ directory
        try (DirectoryStream<Path> rootStream = Files.newDirectoryStream(modelsDir, "*.bbmodel")) {
            for (Path bbmodelFile : rootStream) {
                String fileName = bbmodelFile.getFileName().toString();
                // replace removes every ".bbmodel" in the name, not only the suffix; "My
                // Guard.bbmodel" gives id "my_guard".
                String modelId = toModelId(fileName.replace(".bbmodel", ""));
                // Files whose names map to the same id extract into one folder, the last one
                // handled overwriting the others.
                Path targetDir = modelsDir.resolve(modelId);
                try {
                    // Extraction runs on every reload and overwrites the folder's model.geo.json,
                    // texture.png and animations.json.
                    extractBbmodel(bbmodelFile, targetDir, modelId);
                    ArceusNPCS.LOGGER.info("[ANPC Models] Extracted .bbmodel '{}' → folder '{}'", fileName, modelId);
                } catch (Exception e) {
                    ArceusNPCS.LOGGER.error("[ANPC Models] Failed to extract .bbmodel '{}': {}", fileName, e.getMessage());
                }
            }
        } catch (IOException e) {
            ArceusNPCS.LOGGER.error("[ANPC Models] Error scanning for .bbmodel files!", e);
        }

        // Step 2: Load all model folders
        int loaded = 0;
        // This scan must follow step 1 so folders just extracted are loaded in the same reload.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(modelsDir)) {
            for (Path entry : stream) {
                if (!Files.isDirectory(entry)) continue;

                // The id is only lower-cased, not passed through toModelId; folders differing only
                // in case share one key, and the last one read replaces the earlier.
                String modelId = entry.getFileName().toString().toLowerCase();
                try {
                    // A failure in one folder is logged and the remaining folders still load.
                    BlockbenchModelData data = loadModel(modelId, entry);
                    if (data != null) {
                        models.put(modelId, data);
                        loaded++;
                        ArceusNPCS.LOGGER.info("[ANPC Models] Loaded model: {} (geo={}bytes, tex={}bytes, anim={})",
                                modelId,
                                data.getGeoJson().length,
                                data.getTextureBytes() != null ? data.getTextureBytes().length : 0,
                                data.getAnimJson() != null ? data.getAnimJson().length + "bytes" : "none");
                    }
                } catch (Exception e) {
                    ArceusNPCS.LOGGER.error("[ANPC Models] Failed to load model '{}': {}", modelId, e.getMessage());
                }
            }
        } catch (IOException e) {
            ArceusNPCS.LOGGER.error("[ANPC Models] Error reading models directory!", e);
        }

        ArceusNPCS.LOGGER.info("[ANPC Models] Loaded {} Blockbench models from {}", loaded, modelsDir);
        return loaded;
    }

    /**
     * Loads a single model from its directory.
     * Extracts the first .bbmodel file in the folder, if any, then reads
     * model.geo.json + texture.png + animations.json (optional).
     */
    private BlockbenchModelData loadModel(String modelId, Path folder) throws IOException {
        // First: check for .bbmodel files in this folder and extract them
        try (DirectoryStream<Path> bbStream = Files.newDirectoryStream(folder, "*.bbmodel")) {
            for (Path bbmodelFile : bbStream) {
                try {
                    extractBbmodel(bbmodelFile, folder, modelId);
                    ArceusNPCS.LOGGER.info("[ANPC Models] Extracted '{}' in folder '{}'", bbmodelFile.getFileName(), modelId);
                } catch (Exception e) {
                    ArceusNPCS.LOGGER.error("[ANPC Models] Failed to extract '{}': {}", bbmodelFile.getFileName(), e.getMessage());
                }
                // Stops after the first entry whether or not it extracted; directory order is
                // unspecified, so the chosen file is not fixed by name.
                break; // Only use the first .bbmodel found
            }
        }

        // Now look for the standard extracted files
        Path geoFile = folder.resolve("model.geo.json");
        // Geometry is the only required file; texture and animations may be absent and stay null.
        if (!Files.exists(geoFile)) {
            ArceusNPCS.LOGGER.warn("[ANPC Models] Model '{}' missing model.geo.json, skipping", modelId);
            return null;
        }

        byte[] geoJson = Files.readAllBytes(geoFile);

        Path texFile = folder.resolve("texture.png");
        byte[] textureBytes = null;
        if (Files.exists(texFile)) {
            textureBytes = Files.readAllBytes(texFile);
        } else {
            ArceusNPCS.LOGGER.warn("[ANPC Models] Model '{}' missing texture.png", modelId);
        }

        Path animFile = folder.resolve("animations.json");
        byte[] animJson = null;
        if (Files.exists(animFile)) {
            animJson = Files.readAllBytes(animFile);
        }

        return new BlockbenchModelData(modelId, geoJson, textureBytes, animJson);
    }

    /**
     * Extracts a .bbmodel into the standard folder structure:
     *   - model.geo.json  (elements/outliner/resolution/texture_size/display extracted)
     *   - texture.png     (from textures[0].source Base64 data URL)
     *   - animations.json (if animations exist)
     */
    private void extractBbmodel(Path bbmodelFile, Path targetDir, String modelId) throws IOException {
        // Does nothing if the folder already exists.
        Files.createDirectories(targetDir);

        byte[] rawBytes = Files.readAllBytes(bbmodelFile);
        String content = new String(rawBytes, StandardCharsets.UTF_8);

        Gson gson = new Gson();
        JsonObject root = gson.fromJson(content, JsonObject.class);
        // Either "meta" or "elements" is accepted; on return nothing is written, so files from an
        // earlier extraction stay and are still loaded.
        if (root == null || (!root.has("meta") && !root.has("elements"))) {
            ArceusNPCS.LOGGER.warn("[ANPC Models] '{}' does not look like a valid .bbmodel file, skipping", bbmodelFile.getFileName());
            return;
        }

        // Build geo.json from .bbmodel data
        JsonObject cleanGeo = new JsonObject();

        // Copy key fields for geometry extraction
        if (root.has("elements")) {
            cleanGeo.add("elements", root.getAsJsonArray("elements"));
        }
        if (root.has("resolution")) {
            cleanGeo.add("resolution", root.get("resolution"));
        }
        if (root.has("texture_size")) {
            cleanGeo.add("texture_size", root.get("texture_size"));
        }
        if (root.has("display")) {
            cleanGeo.add("display", root.get("display"));
        }
        if (root.has("outliner")) {
            // enrichOutliner mutates this array in place, so the version added to cleanGeo carries
            // the filled-in names, origins and rotations.
            JsonArray outliner = root.getAsJsonArray("outliner");

            // Log the first raw outliner entries before enrichment
            for (int i = 0; i < Math.min(3, outliner.size()); i++) {
                JsonElement entry = outliner.get(i);
                if (entry.isJsonObject()) {
                    JsonObject boneObj = entry.getAsJsonObject();
                    ArceusNPCS.LOGGER.info("[ANPC Extract] Raw outliner[{}] keys: {}, hasName={}, hasOrigin={}",
                            i, boneObj.keySet(), boneObj.has("name"), boneObj.has("origin"));
                }
            }

            // Extract groups array (Blockbench stores name/origin/rotation per group)
            JsonArray groups = root.has("groups") ? root.getAsJsonArray("groups") : null;

            // Enrich outliner with bone names, origins, and rotations using all available data
            JsonArray anims = root.has("animations") ? root.getAsJsonArray("animations") : null;
            // Animations are only read during enrichment; the same array is written unchanged to
            // animations.json below.
            JsonArray elems = root.has("elements") ? root.getAsJsonArray("elements") : null;
            enrichOutliner(outliner, anims, elems, groups);
            cleanGeo.add("outliner", outliner);
        }

        // Write geo.json
        Files.writeString(targetDir.resolve("model.geo.json"), gson.toJson(cleanGeo));

        // Extract texture from textures[] array (Base64 data URL in "source" field)
        if (root.has("textures")) {
            JsonArray textures = root.getAsJsonArray("textures");
            if (!textures.isEmpty()) {
                // Only the first texture is used; any others are ignored.
                JsonObject tex = textures.get(0).getAsJsonObject();
                if (tex.has("source")) {
                    String source = tex.get("source").getAsString();
                    // Everything after the first comma is decoded, as in
                    // "data:image/png;base64,<data>". Without a comma no texture is written and an
                    // older texture.png stays.
                    int commaIdx = source.indexOf(',');
                    if (commaIdx >= 0) {
                        String b64 = source.substring(commaIdx + 1);
                        // Invalid Base64 throws after model.geo.json was already rewritten,
                        // leaving new geometry beside any older texture.
                        byte[] texData = Base64.getDecoder().decode(b64);
                        Files.write(targetDir.resolve("texture.png"), texData);
                    }
                }
            }
        }

        // Extract animations to animations.json (keep the same format Blockbench uses)
        if (root.has("animations")) {
            JsonArray anims = root.getAsJsonArray("animations");
            // An empty array writes nothing, so an older animations.json stays in place.
            if (!anims.isEmpty()) {
                JsonObject animExport = new JsonObject();
                animExport.add("animations", anims);
                Files.writeString(targetDir.resolve("animations.json"), gson.toJson(animExport));
            }
        }

        ArceusNPCS.LOGGER.info("[ANPC Models] Successfully extracted .bbmodel '{}' for model '{}'", bbmodelFile.getFileName(), modelId);
    }

    /**
     * Creates a README in the models directory explaining how to add models.
     */
    private void createExampleReadme(Path modelsDir) {
        try {
            String readme = """
                    # ANPC Blockbench Models
                    
                    Place your models here. You can use either format:
                    
                    ## Option 1: Raw .bbmodel file
                    Simply drop the .bbmodel file here or in a subfolder:
                    
                      anpc_models/
                        merchant.bbmodel          <- auto-extracted at startup
                        guard/
                          guard.bbmodel           <- auto-extracted at startup
                    
                    ## Option 2: Pre-exported files
                    
                      anpc_models/
                        merchant/
                          model.geo.json          <- Blockbench geometry (required)
                          texture.png             <- Model texture (required)
                          animations.json         <- Blockbench animations (optional)
                    
                    ## How to export from Blockbench:
                    1. Open your model in Blockbench
                    2. File > Export > Export Bedrock Geometry → model.geo.json
                    3. Export texture as texture.png
                    4. File > Export > Export Animations → animations.json (optional)
                    
                    ## In-game commands:
                    /anpc models list          - See available models
                    /anpc models reload        - Reload after adding new models
                    /anpc model <npcName> <modelId>  - Assign model to NPC
                    """;
            // Errors are ignored so that a missing README never fails a reload.
            Files.writeString(modelsDir.resolve("README.md"), readme);
        } catch (IOException ignored) {}
    }

    // ===== Query methods =====

    public boolean hasModel(String modelId) {
        // Keys are stored in lower case, so every lookup lower-cases the id first.
        return models.containsKey(modelId.toLowerCase());
    }

    public BlockbenchModelData getModel(String modelId) {
        return models.get(modelId.toLowerCase());
    }

    public boolean hasTexture(String modelId) {
        BlockbenchModelData data = models.get(modelId.toLowerCase());
        return data != null && data.getTextureBytes() != null;
    }

    public boolean hasAnimation(String modelId) {
        BlockbenchModelData data = models.get(modelId.toLowerCase());
        return data != null && data.getAnimJson() != null;
    }

    public Collection<String> getAvailableModelIds() {
        // The view is live: it reflects later reloads and deletions.
        return Collections.unmodifiableSet(models.keySet());
    }

    public int getModelCount() {
        return models.size();
    }

    /** Model id of a .bbmodel file name or an uploaded id: lower case, other characters as '_'. */
    public static String toModelId(String name) {
        // "My Guard!" becomes "my_guard_"; every character outside a-z, 0-9, '_' and '-' turns
        // into '_', including non-ASCII letters.
        return name.toLowerCase().replaceAll("[^a-z0-9_\\-]", "_");
    }

    /**
     * Deletes a model's files from disk and removes it from the loaded models.
     *
     * @param server Minecraft server instance
     * @param modelId the model ID to delete
     * @return true if the model was found and deleted, false otherwise
     */
    public boolean deleteModel(MinecraftServer server, String modelId) {
        modelId = modelId.toLowerCase();
        if (!models.containsKey(modelId)) {
            return false;
        }

        Path modelsDir = server.method_27050(class_5218.field_24188).resolve(MODELS_DIR);
        // Default path, replaced below by the folder whose name matches the id regardless of case.
        Path modelDir = modelsDir.resolve(modelId);

        try {
            // The id is the folder name in lower case: find the folder as it is named on disk
            try (DirectoryStream<Path> dirs = Files.newDirectoryStream(modelsDir, Files::isDirectory)) {
                for (Path d : dirs) {
                    // No break: if several folders match, the last one listed is deleted.
                    if (d.getFileName().toString().toLowerCase().equals(modelId)) modelDir = d;
                }
            }
            // Delete all files in the model's directory
            if (Files.exists(modelDir)) {
                try (DirectoryStream<Path> stream = Files.newDirectoryStream(modelDir)) {
                    for (Path file : stream) {
                        // Only direct children are removed; a nested folder makes a delete throw,
                        // the method returns false and the model stays loaded.
                        Files.deleteIfExists(file);
                    }
                }
                Files.deleteIfExists(modelDir);
            }
            // A .bbmodel dropped at the root would be extracted again by the next reload
            try (DirectoryStream<Path> root = Files.newDirectoryStream(modelsDir, "*.bbmodel")) {
                for (Path f : root) {
                    // Every root file mapping to this id is removed, not just one.
                    if (toModelId(f.getFileName().toString().replace(".bbmodel", "")).equals(modelId)) Files.deleteIfExists(f);
                }
            }

            // Removed from the map only after the disk deletion succeeded.
            models.remove(modelId);
            ArceusNPCS.LOGGER.info("[ANPC Models] Deleted model: {}", modelId);
            return true;
        } catch (IOException e) {
            ArceusNPCS.LOGGER.error("[ANPC Models] Failed to delete model '{}'", modelId, e);
            return false;
        }
    }

    /**
     * Enriches outliner data using animations (animators with names) and elements (for origin calculation).
     *  - animations[].animators are keyed by bone UUID with name strings
     *  - elements have individual 'from'/'to' bounds, outliner children UUIDs reference them
     */
    public static void enrichOutliner(JsonArray outliner, JsonArray animations, JsonArray elements) {
        // With no groups, names come only from animators and origins only from element bounds.
        enrichOutliner(outliner, animations, elements, null);
    }

    /**
     * Enriches outliner data using groups array (name/origin/rotation), animations (animator names),
     * and elements (from/to for fallback origin computation).
     *
     * Priority:
     *  1. name/origin/rotation from groups array
     *  2. name from animation animators
     *  3. origin computed from elements' from/to bounds
     */
    public static void enrichOutliner(JsonArray outliner, JsonArray animations, JsonArray elements, JsonArray groups) {
        // Build UUID → group data map from groups array
        Map<String, JsonObject> groupsByUuid = new HashMap<>();
        if (groups != null) {
            for (JsonElement ge : groups) {
                if (!ge.isJsonObject()) continue;
                JsonObject grp = ge.getAsJsonObject();
                if (grp.has("uuid")) {
                    // A duplicate uuid keeps the group seen last.
                    groupsByUuid.put(grp.get("uuid").getAsString(), grp);
                }
            }
            ArceusNPCS.LOGGER.info("[ANPC Enrich] Found {} groups with name/origin data", groupsByUuid.size());
        }

        // Build UUID → name map from animations[].animators (fallback for names)
        Map<String, String> uuidToName = new HashMap<>();
        if (animations != null) {
            for (JsonElement animElem : animations) {
                if (!animElem.isJsonObject()) continue;
                JsonObject animObj = animElem.getAsJsonObject();
                if (!animObj.has("animators")) continue;
                JsonObject animators = animObj.getAsJsonObject("animators");
                for (Map.Entry<String, JsonElement> entry : animators.entrySet()) {
                    String uuid = entry.getKey();
                    if (entry.getValue().isJsonObject()) {
                        JsonObject animator = entry.getValue().getAsJsonObject();
                        if (animator.has("name")) {
                            // When several animations name the same uuid, the first name found
                            // wins.
                            uuidToName.putIfAbsent(uuid, animator.get("name").getAsString());
                        }
                    }
                }
            }
        }

        // Build element UUID → center point map for fallback origin computation
        Map<String, float[]> elementCenters = new HashMap<>();
        if (elements != null) {
            for (JsonElement el : elements) {
                if (!el.isJsonObject()) continue;
                JsonObject obj = el.getAsJsonObject();
                // Elements missing uuid, from or to are skipped; from and to need at least three
                // entries or the read throws.
                if (obj.has("uuid") && obj.has("from") && obj.has("to")) {
                    String uuid = obj.get("uuid").getAsString();
                    JsonArray from = obj.getAsJsonArray("from");
                    JsonArray to = obj.getAsJsonArray("to");
                    // The center is the box midpoint: from [0,0,0] and to [4,8,2] give [2,4,1].
                    float cx = (from.get(0).getAsFloat() + to.get(0).getAsFloat()) / 2f;
                    float cy = (from.get(1).getAsFloat() + to.get(1).getAsFloat()) / 2f;
                    float cz = (from.get(2).getAsFloat() + to.get(2).getAsFloat()) / 2f;
                    elementCenters.put(uuid, new float[]{cx, cy, cz});
                }
            }
        }

        // The lookup maps are built once and shared by the whole tree.
        enrichOutlinerRecursive(outliner, groupsByUuid, uuidToName, elementCenters);
    }

    private static void enrichOutlinerRecursive(JsonArray outliner, Map<String, JsonObject> groupsByUuid,
                                                 Map<String, String> uuidToName, Map<String, float[]> elementCenters) {
        for (int i = 0; i < outliner.size(); i++) {
            JsonElement entry = outliner.get(i);
            // Plain string children are element uuids, not bones, so they are skipped here.
            if (!entry.isJsonObject()) continue;

            JsonObject bone = entry.getAsJsonObject();

            // Get this entry's UUID to look up its group data
            String boneUuid = bone.has("uuid") ? bone.get("uuid").getAsString() : null;
            JsonObject groupData = boneUuid != null ? groupsByUuid.get(boneUuid) : null;

            // --- Name ---
            if (!bone.has("name")) {
                if (groupData != null && groupData.has("name")) {
                    bone.addProperty("name", groupData.get("name").getAsString());
                } else if (boneUuid != null) {
                    String name = uuidToName.get(boneUuid);
                    if (name != null) {
                        bone.addProperty("name", name);
                    }
                }
            }

            // --- Origin ---
            if (!bone.has("origin")) {
                // Priority 1: from groups array
                if (groupData != null && groupData.has("origin")) {
                    JsonElement originElem = groupData.get("origin");
                    if (originElem.isJsonArray()) {
                        // Copied so later edits to the outliner do not change the groups array.
                        bone.add("origin", originElem.deepCopy());
                    } else if (originElem.isJsonPrimitive()) {
                        // Origin given as space-separated string "x y z"
                        String[] parts = originElem.getAsString().trim().split("\\s+");
                        if (parts.length >= 3) {
                            JsonArray originArr = new JsonArray();
                            originArr.add(Float.parseFloat(parts[0]));
                            originArr.add(Float.parseFloat(parts[1]));
                            originArr.add(Float.parseFloat(parts[2]));
                            bone.add("origin", originArr);
                        }
                    }
                }

                // Priority 2: compute from child elements' from/to centers
                if (!bone.has("origin") && bone.has("children")) {
                    JsonArray children = bone.getAsJsonArray("children");
                    float sumX = 0, sumY = 0, sumZ = 0;
                    int count = 0;

                    for (JsonElement child : children) {
                        if (child.isJsonPrimitive()) {
                            String elUuid = child.getAsString();
                            float[] center = elementCenters.get(elUuid);
                            if (center != null) {
                                sumX += center[0];
                                sumY += center[1];
                                sumZ += center[2];
                                count++;
                            }
                        }
                    }

                    // With no matching elements the origin stays unset.
                    if (count > 0) {
                        JsonArray origin = new JsonArray();
                        origin.add(sumX / count);
                        origin.add(sumY / count);
                        origin.add(sumZ / count);
                        bone.add("origin", origin);
                    }
                }
            }

            // --- Rotation ---
            // Groups may have rotation stored natively
            if (!bone.has("rotation") && groupData != null && groupData.has("rotation")) {
                JsonElement rotElem = groupData.get("rotation");
                if (rotElem.isJsonArray()) {
                    bone.add("rotation", rotElem.deepCopy());
                } else if (rotElem.isJsonPrimitive()) {
                    String[] parts = rotElem.getAsString().trim().split("\\s+");
                    if (parts.length >= 3) {
                        JsonArray rotArr = new JsonArray();
                        rotArr.add(Float.parseFloat(parts[0]));
                        rotArr.add(Float.parseFloat(parts[1]));
                        rotArr.add(Float.parseFloat(parts[2]));
                        bone.add("rotation", rotArr);
                    }
                }
            }

            // DEBUG: log bone data after enrichment
            if (bone.has("name")) {
                ArceusNPCS.LOGGER.debug("[ANPC Enrich] Bone '{}' origin={}, rotation={}",
                        bone.get("name").getAsString(),
                        bone.has("origin") ? bone.get("origin") : "MISSING",
                        bone.has("rotation") ? bone.get("rotation") : "MISSING");
            }

            // Recurse into children
            if (bone.has("children")) {
                // Recursion depth follows the nesting depth of the outliner.
                enrichOutlinerRecursive(bone.getAsJsonArray("children"), groupsByUuid, uuidToName, elementCenters);
            }
        }
    }
}
