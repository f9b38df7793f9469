/*
 * Holds the settings of one NPC and converts them to and from an NBT compound for saving and a
 * packet buffer for the network. The constructor fills every field with defaults; fromNbt then
 * overrides only the keys it finds, while readFromBuf overrides values in the fixed order
 * writeToBuf emits them. The list getters return the stored lists themselves, so callers edit this
 * object directly.
 */
package fr.dranetro.npcs.npc;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2540;

/**
 * Donnees d'un PNJ : skin, IA, GUI, parametres de physique,
 * waypoints de deplacement et commandes d'interaction.
 *
 * Serialisables en NBT et dans un buffer de packet reseau.
 */
public class NpcData {

    /**
     * Fixed at construction and the first value both serializers write and read, so
     * deserialization builds the object from it before any other field.
     */
    private final UUID id;
    private String name;
    private String skinId;
    private String modelId;
    private NpcState defaultState;
    private boolean invulnerable;
    private boolean canWander;
    private boolean aiEnabled;
    private List<String> availableAnimations;
    private String guiLayoutJson;
    private class_2487 metadata;
    private float hitboxWidth;
    private float hitboxHeight;
    /**
     * Each entry is an x, y, z triple; toNbt and writeToBuf read indexes 0 to 2, so every array
     * needs at least three elements, which addWaypoint guarantees.
     */
    private List<double[]> pathWaypoints;
    private boolean loopPath;
    private List<InteractCommand> interactCommands;
    private boolean nameVisible;

    /**
     * These defaults double as fallbacks: fromNbt keeps them for missing keys, so a tag without
     * HitboxWidth yields 0.6 and one without Animations keeps the single entry idle.
     */
    public NpcData(UUID id) {
        this.id = id;
        this.name = "NPC";
        this.skinId = "default";
        this.modelId = "player";
        this.defaultState = NpcState.IDLE;
        this.invulnerable = true;
        this.canWander = false;
        this.aiEnabled = true;
        this.availableAnimations = new ArrayList<>();
        this.availableAnimations.add("idle");
        this.guiLayoutJson = "";
        this.metadata = new class_2487();
        this.hitboxWidth = 0.6f;
        this.hitboxHeight = 1.8f;
        this.pathWaypoints = new ArrayList<>();
        this.loopPath = true;
        this.interactCommands = new ArrayList<>();
        this.nameVisible = true;
    }

    // ===== Serialisation NBT (persistante) =====

    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_25927("Id", id);
        tag.method_10582("Name", name);
        tag.method_10582("SkinId", skinId);
        tag.method_10582("ModelId", modelId);
        tag.method_10582("DefaultState", defaultState.name());
        tag.method_10556("Invulnerable", invulnerable);
        tag.method_10556("CanWander", canWander);
        tag.method_10556("AiEnabled", aiEnabled);
        tag.method_10582("GuiLayout", guiLayoutJson);

        class_2499 animList = new class_2499();
        for (String anim : availableAnimations) {
            animList.add(class_2519.method_23256(anim));
        }
        tag.method_10566("Animations", animList);

        tag.method_10548("HitboxWidth", hitboxWidth);
        tag.method_10548("HitboxHeight", hitboxHeight);

        // When this key is skipped, fromNbt leaves the empty compound created by the constructor
        // in place.
        if (!metadata.method_33133()) {
            tag.method_10566("Metadata", metadata);
        }

        // Each waypoint becomes its own compound with X, Y and Z keys, which fromNbt reads back as
        // compound entries of PathWaypoints.
        class_2499 wpList = new class_2499();
        for (double[] wp : pathWaypoints) {
            class_2487 wpTag = new class_2487();
            wpTag.method_10549("X", wp[0]);
            wpTag.method_10549("Y", wp[1]);
            wpTag.method_10549("Z", wp[2]);
            wpList.add(wpTag);
        }
        tag.method_10566("PathWaypoints", wpList);
        tag.method_10556("LoopPath", loopPath);
        tag.method_10556("NameVisible", nameVisible);

        // An empty command list writes no key at all; fromNbt then keeps the constructor's empty
        // list.
        if (!interactCommands.isEmpty()) {
            class_2499 icList = new class_2499();
            for (InteractCommand ic : interactCommands) {
                icList.add(ic.toNbt());
            }
            tag.method_10566("InteractCommands", icList);
        }

        return tag;
    }

    public static NpcData fromNbt(class_2487 tag) {
        // The id is read first so the constructor's defaults are in place before the individual
        // keys override them.
        UUID id = tag.method_25926("Id");
        NpcData data = new NpcData(id);
        data.name = tag.method_10558("Name");
        data.skinId = tag.method_10558("SkinId");
        // Tags saved without ModelId fall back to player, the same value the constructor sets.
        data.modelId = tag.method_10545("ModelId") ? tag.method_10558("ModelId") : "player";
        data.defaultState = NpcState.fromString(tag.method_10558("DefaultState"));
        data.invulnerable = tag.method_10577("Invulnerable");
        data.canWander = tag.method_10577("CanWander");
        // A missing AiEnabled key means true, since the left side alone is then true; with the key
        // present, its stored boolean decides. LoopPath and NameVisible below follow the same
        // rule.
        data.aiEnabled = !tag.method_10545("AiEnabled") || tag.method_10577("AiEnabled");
        data.guiLayoutJson = tag.method_10558("GuiLayout");

        // When the key exists the default list is replaced, so a saved empty list gives no
        // animations, while a missing key keeps idle.
        if (tag.method_10545("Animations")) {
            // 8 = tag de type chaine
            class_2499 animList = tag.method_10554("Animations", 8);
            data.availableAnimations = new ArrayList<>();
            for (int i = 0; i < animList.size(); i++) {
                data.availableAnimations.add(animList.method_10608(i));
            }
        }

        if (tag.method_10545("Metadata")) {
            data.metadata = tag.method_10562("Metadata");
        }

        // Missing hitbox keys fall back to 0.6 and 1.8, the constructor values; present values are
        // assigned directly rather than through the setters and their clamping.
        data.hitboxWidth = tag.method_10545("HitboxWidth") ? tag.method_10583("HitboxWidth") : 0.6f;
        data.hitboxHeight = tag.method_10545("HitboxHeight") ? tag.method_10583("HitboxHeight") : 1.8f;
        data.loopPath = !tag.method_10545("LoopPath") || tag.method_10577("LoopPath");
        data.nameVisible = !tag.method_10545("NameVisible") || tag.method_10577("NameVisible");

        if (tag.method_10545("PathWaypoints")) {
            // 10 = tag de type compound
            class_2499 wpList = tag.method_10554("PathWaypoints", 10);
            // Waypoints are appended to the constructor's empty list in their saved order.
            for (int i = 0; i < wpList.size(); i++) {
                class_2487 wpTag = wpList.method_10602(i);
                data.pathWaypoints.add(new double[]{
                    wpTag.method_10574("X"),
                    wpTag.method_10574("Y"),
                    wpTag.method_10574("Z")
                });
            }
        }

        if (tag.method_10545("InteractCommands")) {
            class_2499 icList = tag.method_10554("InteractCommands", 10);
            for (int i = 0; i < icList.size(); i++) {
                // Each entry goes through InteractCommand.fromNbt, so an unrecognized Type string
                // becomes PLAYER.
                data.interactCommands.add(InteractCommand.fromNbt(icList.method_10602(i)));
            }
        }

        return data;
    }

    // ===== Serialisation Packet Buffer (reseau) =====

    public void writeToBuf(class_2540 buf) {
        // The order of writes here is the wire format: readFromBuf reads the same values in the
        // same sequence, so adding, removing or reordering a write without the matching read
        // shifts every later field. Unlike toNbt, metadata and the command list are always
        // written, even when empty.
        buf.method_10797(id);
        buf.method_10814(name);
        buf.method_10814(skinId);
        buf.method_10814(modelId);
        buf.method_10814(defaultState.name());
        buf.method_52964(invulnerable);
        buf.method_52964(canWander);
        buf.method_52964(aiEnabled);
        buf.method_10814(guiLayoutJson);

        // Each list is preceded by its size so the reader knows how many entries follow; two
        // animations, for instance, write 2 and then both strings.
        buf.method_53002(availableAnimations.size());
        for (String anim : availableAnimations) {
            buf.method_10814(anim);
        }

        buf.method_10794(metadata);
        buf.method_52941(hitboxWidth);
        buf.method_52941(hitboxHeight);

        // After the count, readFromBuf takes three doubles per waypoint, so a waypoint array with
        // extra entries still sends only its first three.
        buf.method_53002(pathWaypoints.size());
        for (double[] wp : pathWaypoints) {
            buf.method_52940(wp[0]);
            buf.method_52940(wp[1]);
            buf.method_52940(wp[2]);
        }
        buf.method_52964(loopPath);
        buf.method_52964(nameVisible);

        // Each command writes its own type and text through InteractCommand.writeToBuf.
        buf.method_53002(interactCommands.size());
        for (InteractCommand ic : interactCommands) {
            ic.writeToBuf(buf);
        }
    }

    public static NpcData readFromBuf(class_2540 buf) {
        // Must stay in step with writeToBuf; a single mismatched read misreads every value after
        // it.
        UUID id = buf.method_10790();
        NpcData data = new NpcData(id);
        data.name = buf.method_19772();
        data.skinId = buf.method_19772();
        data.modelId = buf.method_19772();
        data.defaultState = NpcState.fromString(buf.method_19772());
        data.invulnerable = buf.readBoolean();
        data.canWander = buf.readBoolean();
        data.aiEnabled = buf.readBoolean();
        data.guiLayoutJson = buf.method_19772();

        // The list is rebuilt from the count, dropping the constructor's idle entry; a count of 0
        // yields an empty list.
        int animCount = buf.readInt();
        data.availableAnimations = new ArrayList<>();
        for (int i = 0; i < animCount; i++) {
            data.availableAnimations.add(buf.method_19772());
        }

        data.metadata = buf.method_10798();
        data.hitboxWidth = buf.readFloat();
        data.hitboxHeight = buf.readFloat();

        int wpCount = buf.readInt();
        for (int i = 0; i < wpCount; i++) {
            // Java evaluates array initializers left to right, so the three reads land as x, y, z
            // in the order they were written.
            data.pathWaypoints.add(new double[]{buf.readDouble(), buf.readDouble(), buf.readDouble()});
        }
        data.loopPath = buf.readBoolean();
        data.nameVisible = buf.readBoolean();

        int icCount = buf.readInt();
        for (int i = 0; i < icCount; i++) {
            data.interactCommands.add(InteractCommand.readFromBuf(buf));
        }

        return data;
    }

    // ===== Getters / Setters =====

    public UUID getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSkinId() { return skinId; }
    public void setSkinId(String skinId) { this.skinId = skinId; }
    public String getModelId() { return modelId; }
    public void setModelId(String modelId) { this.modelId = modelId; }
    public NpcState getDefaultState() { return defaultState; }
    public void setDefaultState(NpcState state) { this.defaultState = state; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean canWander() { return canWander; }
    public void setCanWander(boolean canWander) { this.canWander = canWander; }
    public boolean isAiEnabled() { return aiEnabled; }
    public void setAiEnabled(boolean aiEnabled) { this.aiEnabled = aiEnabled; }
    /**
     * Returns the stored list itself, so changes made by the caller alter this NPC and its next
     * serialization.
     */
    public List<String> getAvailableAnimations() { return availableAnimations; }
    /**
     * Keeps the given list reference, so later changes to that list show up in this NPC.
     */
    public void setAvailableAnimations(List<String> anims) { this.availableAnimations = anims; }
    public String getGuiLayoutJson() { return guiLayoutJson; }
    public void setGuiLayoutJson(String json) { this.guiLayoutJson = json; }
    public class_2487 getMetadata() { return metadata; }
    public void setMetadata(class_2487 meta) { this.metadata = meta; }
    public float getHitboxWidth() { return hitboxWidth; }
    /**
     * Clamped to 0.1 through 5.0: 7 becomes 5, 0 becomes 0.1 and 1.2 stays 1.2.
     */
    public void setHitboxWidth(float w) { this.hitboxWidth = Math.max(0.1f, Math.min(5.0f, w)); }
    public float getHitboxHeight() { return hitboxHeight; }
    /**
     * Height allows up to 10.0: 12 becomes 10 and 0.05 becomes 0.1.
     */
    public void setHitboxHeight(float h) { this.hitboxHeight = Math.max(0.1f, Math.min(10.0f, h)); }
    public List<double[]> getPathWaypoints() { return pathWaypoints; }
    public void addWaypoint(double x, double y, double z) { pathWaypoints.add(new double[]{x, y, z}); }
    public void clearWaypoints() { pathWaypoints.clear(); }
    public boolean isLoopPath() { return loopPath; }
    public void setLoopPath(boolean loop) { this.loopPath = loop; }
    public List<InteractCommand> getInteractCommands() { return interactCommands; }
    public void addInteractCommand(InteractCommand cmd) { interactCommands.add(cmd); }
    /**
     * An index that is negative or at least the list size returns false and changes nothing;
     * otherwise the entry is removed and later entries shift down by one.
     */
    public boolean removeInteractCommand(int index) {
        if (index >= 0 && index < interactCommands.size()) {
            interactCommands.remove(index);
            return true;
        }
        return false;
    }
    public void clearInteractCommands() { interactCommands.clear(); }
    public boolean isNameVisible() { return nameVisible; }
    public void setNameVisible(boolean nameVisible) { this.nameVisible = nameVisible; }
}
