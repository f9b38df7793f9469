/*
 * Draws a hostile mob by choosing a path each frame from its model id. An id containing a colon is
 * drawn through a cached vanilla entity of that registry type. A plain id other than "player" is
 * drawn through a custom model from ClientModelManager, with walk and attack transforms and a name
 * tag. Other cases use the inherited humanoid renderer, scaled to the mob's hitbox. A missing
 * custom texture falls back to a generated 2×2 skin shared by all instances, and the proxy cache
 * is emptied whenever the client world object changes.
 */
package fr.dranetro.npcs.client.render;

import fr.dranetro.npcs.ArceusNPCS;
import fr.dranetro.npcs.client.model.BlockbenchJavaModel;
import fr.dranetro.npcs.client.model.ClientModelManager;
import fr.dranetro.npcs.client.model.ClientModelSyncManager;
import fr.dranetro.npcs.entity.HostileMobEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_7833;
import net.minecraft.class_7923;
import net.minecraft.class_897;
import net.minecraft.class_927;

/**
 * Client-side renderer for {@link HostileMobEntity}.
 *
 * <h3>Rendering modes</h3>
 * <ul>
 *   <li><b>Vanilla reference</b> – renders the matching vanilla mob via a cached proxy entity.</li>
 *   <li><b>Custom Blockbench model</b> – renders with the loaded {@link BlockbenchJavaModel}.</li>
 *   <li><b>Untextured fallback</b> – renders with the vanilla HumanoidModel + grey skin.</li>
 * </ul>
 *
 * <h3>Animations</h3>
 * Walk animation ("sway", "bob", "bounce", "none") is driven by entity movement speed.
 * Attack animation ("shake", "lean", "pulse", "none") triggers on swing/hurt events.
 */
@Environment(EnvType.CLIENT)
public class HostileMobRenderer extends class_927<HostileMobEntity, class_572<HostileMobEntity>> {

    /**
     * Used for null, empty, "default" and namespaced skin ids.
     */
    private static final class_2960 DEFAULT_SKIN = class_2960.method_60654("textures/entity/steve.png");
    /**
     * Stays null until ensureUntexturedSkin succeeds; each use checks for null, so a failed
     * creation only turns off the untextured paths.
     */
    private static class_2960 UNTEXTURED_SKIN = null;

    /**
     * True only around the super render for a pending model, so method_3931 returns
     * UNTEXTURED_SKIN for that one render; it is reset straight after.
     */
    private boolean renderingUntextured = false;

    /**
     * Once UNTEXTURED_SKIN is set, later calls do nothing; if building the image or texture
     * throws, the field stays null and the next call tries again.
     */
    private static void ensureUntexturedSkin() {
        if (UNTEXTURED_SKIN == null) {
            try {
                class_1011 img = new class_1011(class_1011.class_1012.field_4997, 2, 2, false);
                // Every pixel gets the same colour, so any UV the model samples gives one uniform
                // colour.
                for (int x = 0; x < 2; x++) {
                    for (int y = 0; y < 2; y++) {
                        img.method_4305(x, y, 0xFFCCCCCC);
                    }
                }
                class_1043 dynTex = new class_1043(img);
                UNTEXTURED_SKIN = class_2960.method_60655("arceusnpcs", "dynamic/hostile_untextured");
                class_310.method_1551().method_1531()
                        .method_4616(UNTEXTURED_SKIN, dynTex);
            } catch (Exception e) {
                ArceusNPCS.LOGGER.error("[ANPC] Failed to create untextured fallback for hostile mobs", e);
            }
        }
    }

    /**
     * One proxy per model id, reused by every mob with that id; entries are valid only for
     * cachedProxyLevel.
     */
    private final Map<String, class_1297> vanillaProxyCache = new HashMap<>();
    private class_1937 cachedProxyLevel = null;

    public HostileMobRenderer(class_5617.class_5618 context) {
        super(context, new class_572<>(context.method_32167(class_5602.field_27577)), 0.5f);
        // Called here so the fallback skin usually exists before the first frame.
        ensureUntexturedSkin();
    }

    /**
     * Example: skin id "zombie_king" resolves to arceusnpcs:textures/skins/zombie_king.png, while
     * "minecraft:zombie" resolves to DEFAULT_SKIN, because namespaced skin ids are not mapped.
     */
    @Override
    public class_2960 method_3931(HostileMobEntity entity) {
        if (renderingUntextured && UNTEXTURED_SKIN != null) {
            return UNTEXTURED_SKIN;
        }
        String skinId = entity.getSkinId();
        if (skinId == null || skinId.isEmpty() || skinId.equals("default")) {
            return DEFAULT_SKIN;
        }
        if (skinId.contains(":")) {
            return DEFAULT_SKIN;
        }
        return class_2960.method_60655("arceusnpcs", "textures/skins/" + skinId + ".png");
    }

    @Override
    public void method_4054(HostileMobEntity entity, float entityYaw, float partialTick,
                            class_4587 poseStack, class_4597 buffer, int packedLight) {
        String modelId = entity.getModelId();

        // If the proxy render returns false, control falls through; the next block skips colon
        // ids, so such a mob ends up on the hitbox-scaled humanoid path.
        if (modelId != null && modelId.contains(":")) {
            if (renderVanillaProxy(entity, modelId, entityYaw, partialTick, poseStack, buffer, packedLight)) {
                return;
            }
        }

        if (modelId != null && !modelId.equals("player") && !modelId.contains(":")) {
            ClientModelManager mgr = ClientModelManager.getInstance();
            BlockbenchJavaModel customModel = mgr.getModel(modelId);
            class_2960 customTex = mgr.getTexture(modelId);
            // Textured custom path: it needs both a loaded model and a texture for this id.
            if (customModel != null && customTex != null) {
                poseStack.method_22903();
                // Example: entityYaw 90 gives a 90 degree rotation; walk and then attack
                // transforms are stacked on top of it in that order.
                poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0f - entityYaw));
                applyWalkAnimation(entity, poseStack, partialTick);
                applyAttackAnimation(entity, poseStack, partialTick);
                // The model is posed from interpolated limb values and from the age plus
                // partialTick, so motion stays smooth between ticks.
                customModel.method_2819(entity, entity.field_42108.method_48572(partialTick), entity.field_42108.method_48570(partialTick), entity.field_6012 + partialTick, 0.0f, 0.0f);
                class_1921 renderType = class_1921.method_23580(customTex);
                class_4588 vertexConsumer = buffer.getBuffer(renderType);
                customModel.method_2828(poseStack, vertexConsumer, packedLight, class_4608.field_21444, -1);
                poseStack.method_22909();
                // Drawn after the pose block ends, so the tag does not take the rotation or
                // animation transforms.
                renderHostileNameTag(entity, poseStack, buffer, packedLight);
                return;
            } else if (customModel != null && customTex == null) {
                ensureUntexturedSkin();
                if (UNTEXTURED_SKIN != null) {
                    poseStack.method_22903();
                    poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0f - entityYaw));
                    applyWalkAnimation(entity, poseStack, partialTick);
                    applyAttackAnimation(entity, poseStack, partialTick);
                    customModel.method_2819(entity, entity.field_42108.method_48572(partialTick), entity.field_42108.method_48570(partialTick), entity.field_6012 + partialTick, 0.0f, 0.0f);
                    class_1921 renderType = class_1921.method_23580(UNTEXTURED_SKIN);
                    class_4588 vertexConsumer = buffer.getBuffer(renderType);
                    customModel.method_2828(poseStack, vertexConsumer, packedLight, class_4608.field_21444, 0xFFCCCCCC);
                    poseStack.method_22909();
                    renderHostileNameTag(entity, poseStack, buffer, packedLight);
                    return;
                }
            }

            // Reached when no custom model is loaded, or when the fallback skin is unavailable.
            // The untextured humanoid is drawn only while ClientModelSyncManager reports the id
            // pending; otherwise the mob falls through to the plain humanoid with its own skin.
            ensureUntexturedSkin();
            if (UNTEXTURED_SKIN != null && ClientModelSyncManager.getInstance().isPending(modelId)) {
                poseStack.method_22903();
                renderingUntextured = true;
                super.method_4054(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
                renderingUntextured = false;
                // This pending path applies no hitbox scaling.
                poseStack.method_22909();
                return;
            }
        }

        poseStack.method_22903();
        float w = entity.getHitboxWidth();
        float h = entity.getHitboxHeight();
        // The base size is 0.6 by 1.8. Example: width 1.2 and height 0.9 give scaleXZ 2.0 and
        // scaleY 0.5. The comparison is exact, so only exactly default sizes skip scaling.
        if (w != 0.6f || h != 1.8f) {
            float scaleXZ = w / 0.6f;
            float scaleY = h / 1.8f;
            poseStack.method_22905(scaleXZ, scaleY, scaleXZ);
        }
        super.method_4054(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.method_22909();
    }

    /**
     * Applies walk-cycle animation based on movement speed.
     *
     * @param entity      the hostile mob entity
     * @param poseStack   the pose stack to apply transforms to
     * @param partialTick interpolation factor
     */
    private void applyWalkAnimation(HostileMobEntity entity, class_4587 poseStack, float partialTick) {
        String walkAnim = entity.getWalkAnim();
        // Unknown animation names match no case and leave the pose unchanged.
        if (walkAnim == null || walkAnim.equals("none")) return;

        float time = entity.field_6012 + partialTick;
        float speed = (float) entity.method_18798().method_1033();
        // Example: a speed of 0.04 gives 0.6, and 0.1 or more caps at 1.0; a still mob gives 0,
        // which cancels every walk effect.
        float moving = Math.min(1.0f, speed * 15.0f); // 0..1 based on movement

        switch (walkAnim) {
            case "bob" -> {
                // Vertical offset of up to ±0.06 at full movement.
                float bobY = (float) Math.sin(time * 0.5) * 0.06f * moving;
                poseStack.method_46416(0.0f, bobY, 0.0f);
            }
            case "sway" -> {
                // Rotation of up to ±5 degrees at full movement.
                float swayAngle = (float) Math.sin(time * 0.4) * 5.0f * moving;
                poseStack.method_22907(class_7833.field_40718.rotationDegrees(swayAngle));
            }
            case "bounce" -> {
                float pulse = 1.0f + (float) Math.sin(time * 0.6) * 0.04f * moving;
                // X and Z use 1/sqrt(pulse), so the product of the three scales stays 1. Example:
                // pulse 1.04 gives about 0.9806 on X and Z.
                float invPulse = 1.0f / (float) Math.sqrt(pulse);
                poseStack.method_22905(invPulse, pulse, invPulse);
            }
        }
    }

    /**
     * Applies attack animation based on swingProgress or hurtTime.
     *
     * @param entity      the hostile mob entity
     * @param poseStack   the pose stack to apply transforms to
     * @param partialTick interpolation factor
     */
    private void applyAttackAnimation(HostileMobEntity entity, class_4587 poseStack, float partialTick) {
        String atkAnim = entity.getAttackAnimType();
        if (atkAnim == null || atkAnim.equals("none")) return;

        float swingProgress = entity.method_6055(partialTick);
        // Example: field_6235 of 10 at partialTick 0 gives 1.0, and 5 at partialTick 0.5 gives
        // 0.45.
        float hurtFactor = entity.field_6235 > 0
                ? (entity.field_6235 - partialTick) / 10.0f
                : 0.0f;

        // The larger of swing and hurt drives the effect; a value of zero or less means no
        // transform.
        float factor = Math.max(swingProgress, hurtFactor);
        if (factor <= 0.0f) return;

        switch (atkAnim) {
            case "shake" -> {
                // The sine runs three full cycles as factor goes from 0 to 1, with an amplitude of
                // 8·factor degrees that shrinks to zero.
                float shakeAngle = (float) Math.sin(factor * Math.PI * 6.0) * 8.0f * factor;
                poseStack.method_22907(class_7833.field_40718.rotationDegrees(shakeAngle));
            }
            case "lean" -> {
                // Peaks at 20 degrees when factor is 0.5 and is 0 at both ends.
                float leanAngle = (float) Math.sin(factor * Math.PI) * 20.0f;
                poseStack.method_22907(class_7833.field_40714.rotationDegrees(leanAngle));
            }
            case "pulse" -> {
                // Scale peaks at 1.15 when factor is 0.5.
                float scale = 1.0f + (float) Math.sin(factor * Math.PI) * 0.15f;
                poseStack.method_22905(scale, scale, scale);
            }
        }
    }

    /**
     * Returns true only when the proxy was drawn. A missing world, an unknown or malformed id, a
     * failed creation or a render exception all return false, so the caller can fall back.
     */
    private boolean renderVanillaProxy(HostileMobEntity entity, String modelId,
                                        float entityYaw, float partialTick,
                                        class_4587 poseStack, class_4597 buffer,
                                        int packedLight) {
        class_1937 level = class_310.method_1551().field_1687;
        if (level == null) return false;

        // Identity comparison: a new world object drops every proxy created for the previous one.
        if (level != cachedProxyLevel) {
            vanillaProxyCache.clear();
            cachedProxyLevel = level;
        }

        class_1297 proxy = vanillaProxyCache.get(modelId);
        if (proxy == null) {
            try {
                class_2960 typeId = class_2960.method_60654(modelId);
                Optional<class_1299<?>> optType =
                        class_7923.field_41177.method_17966(typeId);
                // Unknown types are not cached, so the lookup repeats on every frame for that id.
                if (optType.isEmpty()) return false;

                proxy = optType.get().method_5883(level);
                if (proxy == null) return false;
                vanillaProxyCache.put(modelId, proxy);
            } catch (Exception e) {
                ArceusNPCS.LOGGER.warn("[ANPC] Failed to create proxy entity for {}", modelId, e);
                return false;
            }
        }

        // Position, rotations and age are copied each frame, because a shared proxy must mirror
        // whichever mob is being drawn right now.
        proxy.method_23327(entity.method_23317(), entity.method_23318(), entity.method_23321());
        proxy.method_36456(entity.method_36454());
        proxy.method_36457(entity.method_36455());
        proxy.method_5636(entity.method_43078());
        proxy.field_6012 = entity.field_6012;
        // Living proxies also take the entity's field_6241, field_6259, field_6251 and field_6235
        // values before the render.
        if (proxy instanceof class_1309 lp) {
            lp.field_6241 = entity.field_6241;
            lp.field_6259 = entity.field_6259;
            lp.field_6251 = entity.field_6251;
            lp.field_6235 = entity.field_6235;
            lp.method_6033(lp.method_6063());
        }

        try {
            class_897<? super class_1297> vanillaRenderer =
                    class_310.method_1551().method_1561().method_3953(proxy);
            vanillaRenderer.method_3936(proxy, entityYaw, partialTick,
                    poseStack, buffer, packedLight);
        } catch (Exception e) {
            ArceusNPCS.LOGGER.warn("[ANPC] Proxy render failed for {}", modelId, e);
            return false;
        }

        // The mob's own tag is drawn, since the proxy has no mob name.
        renderHostileNameTag(entity, poseStack, buffer, packedLight);
        return true;
    }

    private void renderHostileNameTag(HostileMobEntity entity, class_4587 poseStack,
                                       class_4597 buffer, int packedLight) {
        String mobName = entity.getMobName();
        // A null or empty mob name draws no tag.
        if (mobName == null || mobName.isEmpty()) return;

        class_2561 nameComp = class_2561.method_43470(
                "§c" + mobName);
        double dist = this.field_4676.method_23168(entity);
        // Compared against 64·64 = 4096.
        if (dist < 64.0 * 64.0) {
            poseStack.method_22903();
            super.method_3926(entity, nameComp, poseStack, buffer, packedLight, 0.0f);
            poseStack.method_22909();
        }
    }

    /**
     * Ignores the passed displayName and builds the text from getMobName instead.
     */
    protected void renderNameTag(HostileMobEntity entity, class_2561 displayName, class_4587 poseStack, class_4597 buffer, int packedLight, float tickDelta) {
        class_2561 nameComp = class_2561.method_43470(
                "§c" + entity.getMobName());
        super.method_3926(entity, nameComp, poseStack, buffer, packedLight, tickDelta);
    }

    /**
     * Returns true for every entity.
     */
    protected boolean shouldShowName(HostileMobEntity entity) {
        return true;
    }
}
