/*
 * Defines a mob entity whose per-NPC settings (name, state, skin, animation, model id, hitbox
 * size, model rotation, invulnerability and name visibility) are stored in tracked data entries
 * read and written through field_6011, while the wander and AI flags, a GUI layout tag, a custom
 * metadata tag and a UUID are kept in plain fields. Setters check or normalise values before
 * storing them. The save method writes every setting under a fixed key, and the load method reads
 * back only the keys that are present, passing them through the same setters. setAiEnabled and
 * setCanWander rebuild the goal list from the shared canWander and aiEnabled flags. On the server
 * side, main-hand interactions are forwarded to NpcManager.
 */
package fr.dranetro.npcs.entity;

import fr.dranetro.npcs.npc.NpcManager;
import fr.dranetro.npcs.npc.NpcState;

import java.util.UUID;

import net.minecraft.class_1266;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1315;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;

public class NpcEntity extends class_1314 {

    /**
     * Every key here is registered against NpcEntity.class and given its starting value in
     * method_5693; a key added here without a default in that method would have no entry for the
     * getters to read.
     */
    private static final class_2940<String>  DATA_NPC_NAME     = class_2945.method_12791(NpcEntity.class,
            class_2943.field_13326);
    private static final class_2940<String>  DATA_NPC_STATE    = class_2945.method_12791(NpcEntity.class,
            class_2943.field_13326);
    private static final class_2940<String>  DATA_SKIN_ID      = class_2945.method_12791(NpcEntity.class,
            class_2943.field_13326);
    private static final class_2940<Boolean> DATA_INVULNERABLE = class_2945.method_12791(NpcEntity.class,
            class_2943.field_13323);
    private static final class_2940<String>  DATA_CURRENT_ANIM = class_2945.method_12791(NpcEntity.class,
            class_2943.field_13326);
    private static final class_2940<String>  DATA_MODEL_ID     = class_2945.method_12791(NpcEntity.class,
            class_2943.field_13326);
    private static final class_2940<Float>   DATA_HITBOX_WIDTH  = class_2945.method_12791(NpcEntity.class,
            class_2943.field_13320);
    private static final class_2940<Float>   DATA_HITBOX_HEIGHT = class_2945.method_12791(NpcEntity.class,
            class_2943.field_13320);
    private static final class_2940<Float>   DATA_MODEL_ROTATION = class_2945.method_12791(NpcEntity.class,
            class_2943.field_13320);
    private static final class_2940<Boolean> DATA_NAME_VISIBLE   = class_2945.method_12791(NpcEntity.class,
            class_2943.field_13323);

    /**
     * Starts as the method_5667() value set in the constructor, but setNpcUuid or the
     * "AnpcNpcUuid" key on load can replace it, so the two may differ.
     */
    private           UUID       npcUuid;
    /**
     * Kept even while AI is disabled, so that setAiEnabled(true) can add the wander goal back
     * afterwards.
     */
    private boolean  canWander      = false;
    private boolean  aiEnabled      = true;
    /**
     * Neither tag is ever set to null through its setter, because null is replaced by a fresh
     * compound; the save method writes each one only when method_33133 returns false for it.
     */
    private class_2487 guiLayoutTag  = new class_2487();
    private class_2487 customMetadata = new class_2487();

    public NpcEntity(class_1299<? extends class_1314> entityType, class_1937 level) {
        super(entityType, level);
        this.npcUuid = this.method_5667();
        this.method_5971();
    }

    public void setNpcUuid(UUID uuid) {
        this.npcUuid = uuid;
    }

    /**
     * Adds four fixed attribute values on top of the builder returned by class_1314.method_26828.
     */
    public static class_5132.class_5133 createNpcAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.25)
                .method_26868(class_5134.field_23717, 48.0)
                .method_26868(class_5134.field_23718, 1.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // These defaults apply until a setter or the load method overwrites them: state is stored
        // as the enum name "IDLE", invulnerability starts true, and the hitbox starts at 0.6 by
        // 1.8.
        builder.method_56912(DATA_NPC_NAME,     "NPC");
        builder.method_56912(DATA_NPC_STATE,    NpcState.IDLE.name());
        builder.method_56912(DATA_SKIN_ID,      "default");
        builder.method_56912(DATA_INVULNERABLE, true);
        builder.method_56912(DATA_CURRENT_ANIM, "idle");
        builder.method_56912(DATA_MODEL_ID,     "player");
        builder.method_56912(DATA_HITBOX_WIDTH,  0.6f);
        builder.method_56912(DATA_HITBOX_HEIGHT, 1.8f);
        builder.method_56912(DATA_MODEL_ROTATION, 0.0f);
        builder.method_56912(DATA_NAME_VISIBLE,   true);
    }

    @Override
    public void method_5674(class_2940<?> key) {
        super.method_5674(key);
        // recompute the bounding box when the synced hitbox size changes
        if (DATA_HITBOX_WIDTH.equals(key) || DATA_HITBOX_HEIGHT.equals(key)) {
            // method_55694 reads these two entries, so the size is recomputed here whenever either
            // one changes.
            method_18382();
        }
    }

    @Override
    public class_4048 method_55694(class_4050 pose) {
        // The same size is returned for every pose, because the pose argument is ignored.
        float w = field_6011.method_12789(DATA_HITBOX_WIDTH);
        float h = field_6011.method_12789(DATA_HITBOX_HEIGHT);
        return class_4048.method_18384(w, h);
    }

    @Override
    protected void method_5959() {
        // setAiEnabled rebuilds this same list at the same priorities, so any change here must be
        // copied there.
        field_6201.method_6277(0, new class_1347(this));
        field_6201.method_6277(1, new class_1361(this, class_1657.class, 8.0f));
        field_6201.method_6277(2, new class_1376(this));
    }

    public void setCanWander(boolean wander) {
        this.canWander = wander;
        // While AI is off, only the flag is stored; setAiEnabled(true) adds the wander goal later
        // if the flag is set.
        if (!aiEnabled) return;
        if (wander) {
            // Calling this twice with true removes the old goal before adding the new one, so the
            // list never holds two class_1394 goals.
            field_6201.method_35115().removeIf(g -> g.method_19058() instanceof class_1394); // one wander goal
            field_6201.method_6277(3, new class_1394(this, 0.6));
        } else {
            field_6201.method_35115().removeIf(g -> g.method_19058() instanceof class_1394);
        }
    }

    public void setAiEnabled(boolean enabled) {
        this.aiEnabled = enabled;
        if (enabled) {
            field_6201.method_35115().clear(); // the goals below replace the current ones
            field_6201.method_6277(0, new class_1347(this));
            field_6201.method_6277(1, new class_1361(this, class_1657.class, 8.0f));
            field_6201.method_6277(2, new class_1376(this));
            // Wander goes at priority 3, after the three fixed goals, and only when the remembered
            // canWander flag is set.
            if (canWander) field_6201.method_6277(3, new class_1394(this, 0.6));
        } else {
            // Clearing removes the wander goal too, but canWander is left unchanged, so wandering
            // comes back when AI is re-enabled.
            field_6201.method_35115().clear();
            method_5942().method_6340(); // abort current path
        }
    }

    public boolean isAiEnabled() { return aiEnabled; }

    @Override
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        // field_5812 is returned for any main-hand interaction in a level whose field_9236 is
        // false, even when the player is not a class_3222 and so is not forwarded; every other
        // case returns field_5811.
        if (!method_37908().field_9236 && hand == class_1268.field_5808) {
            if (player instanceof class_3222 serverPlayer) {
                NpcManager.getInstance().onPlayerInteract(this, serverPlayer);
            }
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // When the flag is set, false is returned without calling super, so none of the parent's
        // handling runs.
        return field_6011.method_12789(DATA_INVULNERABLE) ? false : super.method_5643(source, amount);
    }

    @Override
    public boolean method_5655() {
        //invulnerable check
        return field_6011.method_12789(DATA_INVULNERABLE);
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    public boolean method_6086() {
        return false;
    }

    /**
     * The empty body replaces the parent's method_5958, so its behaviour never runs for this
     * entity.
     */
    @Override
    public void method_5958() {}

    @Override
    public boolean method_5807() {
        return false;
    }

    @Override
    public boolean method_5733() {
        return false;
    }

    public boolean isNameVisible() {
        return field_6011.method_12789(DATA_NAME_VISIBLE);
    }

    public void setNameVisible(boolean visible) {
        field_6011.method_12778(DATA_NAME_VISIBLE, visible);
    }

    @Nullable
    public class_1315 initialize(class_5425 level, class_1266 difficulty, class_3730 spawnType,
                                 @Nullable class_1315 spawnGroupData, @Nullable class_2487 compoundTag) {
        return spawnGroupData;
    }

    @Override
    public boolean method_5974(double distSqr) {
        return false;
    }

    @Override
    protected void method_6070() {
        // Calls method_5697 on each entity that method_8335 returns for this entity's method_5829
        // box, with this entity passed as the one to leave out.
        for (class_1297 other : method_37908().method_8335(this, this.method_5829())) {
            this.method_5697(other);
        }
    }

    @Override
    public boolean method_5947() {
        return true;
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10582("NpcName", getNpcName());
        tag.method_10582 ("NpcState",         getNpcState().name());
        tag.method_10582 ("SkinId",           getSkinId());
        tag.method_10556 ("NpcInvulnerable",  field_6011.method_12789(DATA_INVULNERABLE));
        tag.method_10556 ("CanWander",        canWander);
        tag.method_10556 ("AiEnabled",        aiEnabled);
        tag.method_10582 ("CurrentAnim",      getCurrentAnimation());
        tag.method_10582 ("ModelId",          getModelId());
        tag.method_10548 ("HitboxWidth",      getHitboxWidth());
        tag.method_10548 ("HitboxHeight",     getHitboxHeight());
        tag.method_10548 ("ModelRotation",    getModelRotation());
        tag.method_10556 ("NameVisible",       isNameVisible());

        // Empty tags are not written, so the load method leaves the fields at their current values
        // when these keys are absent.
        if (!guiLayoutTag.method_33133())   tag.method_10566("GuiLayout",  guiLayoutTag);
        if (!customMetadata.method_33133()) tag.method_10566("CustomMeta", customMetadata);

        tag.method_25927("AnpcNpcUuid", npcUuid);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // Each key is read only when method_10545 finds it, so missing keys keep the method_5693
        // defaults and the field initialisers. CanWander is applied before AiEnabled, so the goal
        // rebuild sees the loaded flag: for example, CanWander true and AiEnabled true give a
        // rebuilt list with the wander goal at priority 3.
        if (tag.method_10545("NpcName"))        setNpcName(tag.method_10558("NpcName"));
        if (tag.method_10545("NpcState"))       setNpcState(NpcState.fromString(tag.method_10558("NpcState")));
        if (tag.method_10545("SkinId"))         setSkinId(tag.method_10558("SkinId"));
        if (tag.method_10545("NpcInvulnerable"))setNpcInvulnerable(tag.method_10577("NpcInvulnerable"));
        if (tag.method_10545("CanWander"))      setCanWander(tag.method_10577("CanWander"));
        if (tag.method_10545("AiEnabled"))      setAiEnabled(tag.method_10577("AiEnabled"));
        if (tag.method_10545("CurrentAnim"))    setCurrentAnimation(tag.method_10558("CurrentAnim"));
        if (tag.method_10545("ModelId"))        setModelId(tag.method_10558("ModelId"));
        // Loaded sizes pass through the clamping setters, so a stored height of 12.0 becomes 10.0
        // and a width of 0.0 becomes 0.1.
        if (tag.method_10545("HitboxWidth"))    setHitboxWidth(tag.method_10583("HitboxWidth"));
        if (tag.method_10545("HitboxHeight"))   setHitboxHeight(tag.method_10583("HitboxHeight"));
        if (tag.method_10545("ModelRotation"))  setModelRotation(tag.method_10583("ModelRotation"));
        if (tag.method_10545("NameVisible"))    setNameVisible(tag.method_10577("NameVisible"));

        // These two are assigned directly rather than through the setters.
        if (tag.method_10545("GuiLayout"))  guiLayoutTag   = tag.method_10562("GuiLayout");
        if (tag.method_10545("CustomMeta")) customMetadata  = tag.method_10562("CustomMeta");
        // method_25928 is used for the check here instead of method_10545, to match how
        // method_25927 wrote the UUID.
        if (tag.method_25928("AnpcNpcUuid")) npcUuid        = tag.method_25926("AnpcNpcUuid");
    }

    public String getNpcName() {
        return field_6011.method_12789(DATA_NPC_NAME);
    }
    public void setNpcName(String name) {
        field_6011.method_12778(DATA_NPC_NAME, name);
    }

    public NpcState getNpcState() {
        return NpcState.fromString(field_6011.method_12789(DATA_NPC_STATE));
    }
    public void setNpcState(NpcState state) {
        field_6011.method_12778(DATA_NPC_STATE, state.name());
    }

    public String getSkinId() {
        return field_6011.method_12789(DATA_SKIN_ID);
    }
    public void setSkinId(String skinId) {
        field_6011.method_12778(DATA_SKIN_ID, skinId);
    }

    public void setNpcInvulnerable(boolean invulnerable) {
        field_6011.method_12778(DATA_INVULNERABLE, invulnerable);
    }

    public String getCurrentAnimation() {
        return field_6011.method_12789(DATA_CURRENT_ANIM);
    }
    public void setCurrentAnimation(String animation) {
        field_6011.method_12778(DATA_CURRENT_ANIM, animation);
    }

    public String getModelId() {
        return this.field_6011.method_12789(DATA_MODEL_ID);
    }
    public void setModelId(String modelId) {
        // Null falls back to "player", the same value set as the default in method_5693.
        this.field_6011.method_12778(DATA_MODEL_ID, modelId != null ? modelId : "player");
    }

    public UUID getNpcUuid() {
        return npcUuid;
    }

    /**
     * Returns the stored compound itself, so a caller's changes to it are written on the next
     * save.
     */
    public class_2487 getGuiLayoutTag() {
        return guiLayoutTag;
    }
    public void setGuiLayoutTag(class_2487 tag) {
        this.guiLayoutTag = tag != null ? tag : new class_2487();
    }

    public class_2487 getCustomMetadata() {
        return customMetadata;
    }
    public void setCustomMetadata(class_2487 tag) {
        this.customMetadata = tag != null ? tag : new class_2487();
    }

    public boolean canWander() {
        return canWander;
    }

    public float getHitboxWidth() {
        return field_6011.method_12789(DATA_HITBOX_WIDTH);
    }
    public void setHitboxWidth(float width) {
        // Keeps the width between 0.1 and 5.0: 7.2 is stored as 5.0, and -1.0 as 0.1.
        float clamped = Math.max(0.1f, Math.min(5.0f, width));
        field_6011.method_12778(DATA_HITBOX_WIDTH, clamped);
    }

    public float getHitboxHeight() {
        return field_6011.method_12789(DATA_HITBOX_HEIGHT);
    }
    public void setHitboxHeight(float height) {
        // Same clamping as the width, but the upper limit here is 10.0.
        float clamped = Math.max(0.1f, Math.min(10.0f, height));
        field_6011.method_12778(DATA_HITBOX_HEIGHT, clamped);
    }

    public float getModelRotation() {
        return field_6011.method_12789(DATA_MODEL_ROTATION);
    }
    public void setModelRotation(float rotation) {
        // Java's % keeps the sign of the dividend, so -90 % 360 gives -90, which the next line
        // turns into 270; 725 becomes 5, and 360 becomes 0.
        rotation = rotation % 360.0f;
        if (rotation < 0.0f) rotation += 360.0f;
        field_6011.method_12778(DATA_MODEL_ROTATION, rotation);
    }
}
