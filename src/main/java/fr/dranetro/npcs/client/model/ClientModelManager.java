package fr.dranetro.npcs.client.model;

import fr.dranetro.npcs.ArceusNPCS;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
 * Client-side custom model manager.
 *
 * <p>Builds {@link BlockbenchJavaModel} instances from received model data.
 * Model textures are uploaded as Minecraft dynamic textures so they can be
 * rendered on NPCs.</p>
 */
@Environment(EnvType.CLIENT)
public class ClientModelManager {

    /**
     * Single eager instance shared by the whole client.
     */
    private static final ClientModelManager INSTANCE = new ClientModelManager();

    /** modelId → loaded BlockbenchJavaModel with texture dimensions set. */
    private final Map<String, BlockbenchJavaModel> models = new ConcurrentHashMap<>();

    /** modelId → Minecraft Identifier for the uploaded dynamic texture. */
    private final Map<String, class_2960> textures = new ConcurrentHashMap<>();

    /** modelId → raw animation bytes. */
    private final Map<String, byte[]> animations = new ConcurrentHashMap<>();

    /** modelId → animation names. */
    private final Map<String, List<String>> animationNames = new ConcurrentHashMap<>();

    private ClientModelManager() {}

    public static ClientModelManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads model data without animations.
     * Parses .geo.json and uploads .png texture to Minecraft.
     */
    public void loadModel(String modelId, byte[] geoBytes, byte[] texBytes) {
        loadModel(modelId, geoBytes, texBytes, null, null);
    }

    /**
     * Loads model data with optional animations.
     */
    public void loadModel(String modelId, byte[] geoBytes, byte[] texBytes,
                          byte[] animBytes, List<String> animNames) {
        try {
            // 1. Upload texture and read its dimensions
            int texWidth = 16;
            int texHeight = 16;
            if (texBytes != null && texBytes.length > 0) {
                try {
                    // A texture failure is logged here and does not stop geometry parsing, which
                    // then uses the default size.
                    class_1011 image = class_1011.method_4309(new ByteArrayInputStream(texBytes));
                    texWidth = image.method_4307();
                    texHeight = image.method_4323();
                    class_1043 dynTex = new class_1043(image);
                    // One location per model id, so a reload registers at the same place. An id
                    // with characters not allowed in a path throws here and leaves the texture
                    // unregistered.
                    class_2960 texLoc = class_2960.method_60655("arceusnpcs", "dynamic/anpc_model_" + modelId);
                    // Close previous texture if reloading
                    class_2960 oldTex = textures.get(modelId);
                    // The previous texture is released before the new one is registered.
                    if (oldTex != null) {
                        class_310.method_1551().method_1531().method_4615(oldTex);
                    }
                    class_310.method_1551().method_1531().method_4616(texLoc, dynTex);
                    textures.put(modelId, texLoc);
                    ArceusNPCS.LOGGER.info("[ANPC Client] Registered texture for model '{}': {}x{}",
                            modelId, texWidth, texHeight);
                } catch (Exception e) {
                    ArceusNPCS.LOGGER.error("[ANPC Client] Failed to load texture for model '{}'", modelId, e);
                }
            }

            // 2. Parse geometry
            if (geoBytes != null && geoBytes.length > 0) {
                String geoJson = new String(geoBytes, StandardCharsets.UTF_8);
                // A parse failure jumps to the outer catch. The texture is already registered, but
                // the model, animations and names are not stored.
                BlockbenchJavaModel model = BlockbenchJavaModel.parse(geoJson, texWidth, texHeight);

                // 3. Load animations into the model
                if (animBytes != null && animBytes.length > 0) {
                    // Animations are attached only when geometry is present. The raw bytes are
                    // stored separately below.
                    model.loadAnimations(animBytes);
                    ArceusNPCS.LOGGER.info("[ANPC Client] Loaded animations into model '{}' ({} bytes)",
                            modelId, animBytes.length);
                }

                models.put(modelId, model);
                ArceusNPCS.LOGGER.info("[ANPC Client] Loaded model '{}' ({} bytes geo, {}x{} tex)",
                        modelId, geoBytes.length, texWidth, texHeight);
            }

            // 4. Store raw animation data for reference
            if (animBytes != null && animBytes.length > 0) {
                animations.put(modelId, animBytes);
            }

            // 5. Store animation names
            if (animNames != null && !animNames.isEmpty()) {
                // Copied so later changes to the caller's list do not affect the cache.
                animationNames.put(modelId, new ArrayList<>(animNames));
                ArceusNPCS.LOGGER.info("[ANPC Client] Model '{}' has animations: {}", modelId, animNames);
            }
        } catch (Exception e) {
            ArceusNPCS.LOGGER.error("[ANPC Client] Failed to load model '{}'", modelId, e);
        }
    }

    /** Returns all model IDs that have been loaded. */
    public Set<String> getModelIds() {
        return Collections.unmodifiableSet(models.keySet());
    }

    /** Checks if a model is loaded. */
    public boolean hasModel(String modelId) {
        return models.containsKey(modelId);
    }

    /** Returns the parsed model, or null. */
    public BlockbenchJavaModel getModel(String modelId) {
        return models.get(modelId);
    }

    /** Returns the dynamic texture Identifier, or null. */
    public class_2960 getTexture(String modelId) {
        return textures.get(modelId);
    }

    /** Returns the raw animation bytes, or null. */
    public byte[] getAnimationData(String modelId) {
        return animations.get(modelId);
    }

    /** Returns the animation names for a model. */
    public List<String> getAnimationNames(String modelId) {
        List<String> names = animationNames.get(modelId);
        // Unknown ids get an empty list rather than null.
        return names != null ? Collections.unmodifiableList(names) : Collections.emptyList();
    }

    /** Checks if a model has animations. */
    public boolean hasAnimations(String modelId) {
        byte[] data = animations.get(modelId);
        // Null or zero-length data counts as having no animations.
        return data != null && data.length > 0;
    }

    /** Clears all loaded models and releases their textures. */
    public void clear() {
        // Textures are released before the maps are cleared, while their locations are still
        // known.
        for (class_2960 tex : textures.values()) {
            class_310.method_1551().method_1531().method_4615(tex);
        }
        models.clear();
        textures.clear();
        animations.clear();
        animationNames.clear();
    }
}
