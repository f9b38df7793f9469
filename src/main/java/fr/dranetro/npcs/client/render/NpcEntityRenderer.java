/*
 * Renders an NpcEntity on the client by choosing one of four paths from its modelId. Ids
 * containing ':' get a vanilla entity built from the registry and drawn by that entity's own
 * renderer. Other ids get a custom model and texture from ClientModelManager, or a grey untextured
 * humanoid while ClientModelSyncManager still reports the model pending. Everything else gets the
 * inherited humanoid render. Before any path, the skinId picks the wide-arm or slim-arm humanoid
 * model, and method_3931 maps the same skinId to a texture, asking PlayerSkinCache for 'player:'
 * skins. Paths that skip the inherited render draw the yellow name tag themselves, and proxy
 * entities are cached per modelId until the client level instance changes.
 */
package fr.dranetro.npcs.client.render;

import fr.dranetro.npcs.entity.NpcEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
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
 * ArceusNPCS — Renderer des NPC
 *
 * Gère 3 modes de rendu :
 * 1. Modèle custom Blockbench (modèle + texture fournis par ClientModelManager)
 * 2. Skin joueur Minecraft → via PlayerSkinCache (Mojang API)
 * 3. Entité vanilla comme modèle → via EntityType registry (modelId contient ':')
 *
 * Les skins "Alex" et les skins joueurs slim utilisent le modèle à bras fins.
 */
@Environment(EnvType.CLIENT)
public class NpcEntityRenderer extends class_927<NpcEntity, class_572<NpcEntity>> {

    /**
     * Built-in textures: the first is returned for a null, empty or 'default' skinId and while a
     * player skin has not loaded or has failed; the second is returned for 'alex'.
     */
    private static final class_2960 DEFAULT_SKIN = class_2960.method_60654("textures/entity/steve.png");
    private static final class_2960 ALEX_SKIN = class_2960.method_60654("textures/entity/alex.png");

    /** Fallback: texture solide pour modèle sans texture associée */
    private static class_2960 UNTEXTURED_SKIN = null;

    /** Flag pour forcer le fallback solide pendant un rendu */
    private boolean renderingUntextured = false;

    // 2 modèles — normal (bras larges) et slim (bras fins)
    private final class_572<NpcEntity> normalModel;
    private final class_572<NpcEntity> slimModel;

    // Cache d'entités proxy par modelId (ex: "minecraft:breeze")
    private final Map<String, class_1297> vanillaProxyCache = new HashMap<>();
    /**
     * Holds the modelIds already logged on their first proxy attempt, so each is logged once per
     * level; it is cleared together with the proxy cache.
     */
    private final Set<String> loggedProxyAttempts = new HashSet<>();
    /**
     * Level the cached proxies were created in; when the client's level is a different instance,
     * every cached proxy is discarded, since each was created against the old level.
     */
    private class_1937 cachedProxyLevel = null;

    /**
     * Makes the wide-arm model the active one and keeps it as normalModel, builds a second model
     * from the slim layer, and creates the shared grey texture if it does not exist yet.
     */
    public NpcEntityRenderer(class_5617.class_5618 context) {
        // ★ Le modèle de base est le normal (steve-sized arms)
        super(context, new class_572(context.method_32167(class_5602.field_27577)), 0.5f);
        // field_4737 is the active-model slot that the superclass renders; keeping this first
        // reference lets updateModelForSkin swap back to it later.
        this.normalModel = this.field_4737;
        // ★ Modèle slim (bras fins)
        this.slimModel = new class_572<>(context.method_32167(class_5602.field_27581));
        ensureUntexturedSkin();
    }

    /**
     * Lazily builds a 2x2 image with every pixel opaque light grey (alpha FF, each colour channel
     * CC) and registers it under arceusnpcs:dynamic/untextured_fallback. If creation throws before
     * the id is assigned, the id stays null and the next call tries again, which is why every
     * caller checks it for null.
     */
    private static void ensureUntexturedSkin() {
        if (UNTEXTURED_SKIN != null) return;
        try {
            class_1011 img = new class_1011(class_1011.class_1012.field_4997, 2, 2, false);
            for (int x = 0; x < 2; x++)
                for (int y = 0; y < 2; y++)
                    img.method_4305(x, y, 0xFFCCCCCC);
            class_1043 dynTex = new class_1043(img);
            UNTEXTURED_SKIN = class_2960.method_60655("arceusnpcs", "dynamic/untextured_fallback");
            class_310.method_1551().method_1531().method_4616(UNTEXTURED_SKIN, dynTex);
        } catch (Exception e) {
            fr.dranetro.npcs.ArceusNPCS.LOGGER.error("[ANPC] Failed to create untextured fallback skin", e);
        }
    }

    /**
     * Resolves the texture in priority order: the grey texture while renderingUntextured is set,
     * then Steve, then Alex, then a downloaded 'player:<name>' skin, then a full namespace:path id
     * when the skinId contains ':', and finally the mod's own skins folder. For example, 'guard'
     * becomes arceusnpcs:textures/entity/skins/guard.png.
     */
    @Override
    public class_2960 method_3931(NpcEntity entity) {
        if (this.renderingUntextured && UNTEXTURED_SKIN != null) {
            return UNTEXTURED_SKIN;
        }
        String skinId = entity.getSkinId();

        if (skinId == null || skinId.isEmpty() || skinId.equals("default")) {
            return DEFAULT_SKIN;
        }
        if (skinId.equals("alex")) {
            return ALEX_SKIN;
        }

        if (PlayerSkinCache.isPlayerSkin(skinId)) {
            String playerName = PlayerSkinCache.extractPlayerName(skinId);
            // getOrFetch returns null until the background download has registered the texture, so
            // Steve is shown in the meantime and for names whose fetch failed.
            class_2960 playerTex = PlayerSkinCache.getInstance().getOrFetch(playerName);
            return playerTex != null ? playerTex : DEFAULT_SKIN;
        }

        // 'player:' ids were already handled above, so any other id with a colon is used as a
        // namespaced texture id.
        if (skinId.contains(":")) {
            return class_2960.method_60654(skinId);
        }

        return class_2960.method_60655("arceusnpcs", "textures/entity/skins/" + skinId + ".png");
    }

    // ─── Hot-swap du modèle selon le type de skin ──────────────

    /**
     * Choisit le bon modèle (normal ou slim) selon le skinId.
     * Appelé AVANT le rendu.
     */
    private void updateModelForSkin(NpcEntity entity) {
        String skinId = entity.getSkinId();
        boolean useSlim = false;

        if (skinId != null) {
            if (skinId.equals("alex")) {
                useSlim = true;
            } else if (PlayerSkinCache.isPlayerSkin(skinId)) {
                String playerName = PlayerSkinCache.extractPlayerName(skinId);
                // Reports false until the skin's metadata has loaded, so a slim player skin is
                // drawn with wide arms while it downloads.
                useSlim = PlayerSkinCache.getInstance().isSlim(playerName);
            }
            // Les skins custom gardent le modèle bras normal
        }

        // ★ Swap le modèle
        this.field_4737 = useSlim ? this.slimModel : this.normalModel;
    }

    // ─── Rendu principal ───────────────────────────

    @Override
    public void method_4054(NpcEntity entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 buffer, int packedLight) {
        // ★ Hot-swap slim/normal AVANT tout rendu
        updateModelForSkin(entity);

        // A null modelId or 'player' skips every branch and reaches the inherited humanoid render
        // at the end.
        String modelId = entity.getModelId();

        if (modelId != null && !modelId.equals("player")) {
            if (modelId.contains(":")) {
                // Set.add returns true only for an id not yet present, so each modelId is logged
                // once until the level changes and the set is cleared.
                if (this.loggedProxyAttempts.add(modelId)) {
                    fr.dranetro.npcs.ArceusNPCS.LOGGER.info("[ANPC] First proxy render attempt: modelId={}", modelId);
                }
                // If the proxy cannot be built or drawn, no body is rendered at all and only the
                // name tag appears; colon ids never fall back to the humanoid model.
                if (renderVanillaProxy(entity, modelId, entityYaw, partialTick, poseStack, buffer, packedLight)) {
                    return;
                }
                renderCustomNameTag(entity, poseStack, buffer, packedLight);
                return;

            } else {
                // ── Modèle Blockbench ──
                fr.dranetro.npcs.client.model.ClientModelManager mgr =
                    fr.dranetro.npcs.client.model.ClientModelManager.getInstance();
                fr.dranetro.npcs.client.model.BlockbenchJavaModel customModel = mgr.getModel(modelId);
                class_2960 customTex = mgr.getTexture(modelId);

                // Model and texture both present: rotate by 180 minus entityYaw degrees, plus the
                // NPC's extra model rotation when it is non-zero, then animate and draw. For
                // example, an entityYaw of 90 gives a 90-degree turn. The stack is popped before
                // the name tag is drawn.
                if (customModel != null && customTex != null) {
                    poseStack.method_22903();
                    poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0f - entityYaw));
                    float modelRot = entity.getModelRotation();
                    if (modelRot != 0.0f) poseStack.method_22907(class_7833.field_40716.rotationDegrees(modelRot));

                    // Age is field_6012 plus the partial tick, for example 40 + 0.25 = 40.25, so
                    // the animation advances between ticks.
                    float ageInTicks = entity.field_6012 + partialTick;
                    customModel.method_2819(entity,
                        entity.field_42108.method_48572(partialTick),
                        entity.field_42108.method_48570(partialTick),
                        ageInTicks,
                        entity.method_36454() - entity.field_6283,
                        entity.method_36455());

                    class_4588 vc = buffer.getBuffer(class_1921.method_23580(customTex));
                    // The colour argument -1 has every bit set (0xFFFFFFFF); the texture-less
                    // branch below passes 0xFFCCCCCC instead.
                    customModel.method_2828(poseStack, vc, packedLight, class_4608.field_21444, -1);
                    poseStack.method_22909();
                    renderCustomNameTag(entity, poseStack, buffer, packedLight);
                    return;

                } else if (customModel != null) {
                    // The model is loaded but has no texture: it is drawn with the grey texture,
                    // provided that texture could be created.
                    ensureUntexturedSkin();
                    if (UNTEXTURED_SKIN != null) {
                        poseStack.method_22903();
                        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0f - entityYaw));
                        float ageInTicks = entity.field_6012 + partialTick;
                        customModel.method_2819(entity,
                            entity.field_42108.method_48572(partialTick),
                            entity.field_42108.method_48570(partialTick),
                            ageInTicks,
                            entity.method_36454() - entity.field_6283,
                            entity.method_36455());
                        class_4588 vc = buffer.getBuffer(class_1921.method_23580(UNTEXTURED_SKIN));
                        customModel.method_2828(poseStack, vc, packedLight, class_4608.field_21444, 0xFFCCCCCC);
                        poseStack.method_22909();
                        renderCustomNameTag(entity, poseStack, buffer, packedLight);
                        return;
                    }
                }

                // Reached when there is no custom model, when a texture is loaded without a model,
                // or when a texture-less model found no grey texture. While the model is still
                // pending sync, the humanoid is drawn with renderingUntextured set, so method_3931
                // returns grey. The flag is cleared straight after, so other NPCs keep their own
                // skins.
                ensureUntexturedSkin();
                if (UNTEXTURED_SKIN != null && fr.dranetro.npcs.client.model.ClientModelSyncManager.getInstance().isPending(modelId)) {
                    poseStack.method_22903();
                    this.renderingUntextured = true;
                    super.method_4054(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
                    this.renderingUntextured = false;
                    poseStack.method_22909();
                    return;
                }
            }
        }

        // Default path: the inherited humanoid render, using the active wide or slim model and the
        // texture from method_3931. It also covers custom modelIds that are neither loaded nor
        // pending.
        poseStack.method_22903();
        super.method_4054(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.method_22909();
    }

    // ─── Rendu entité vanilla comme proxy ────────────────────────────────────

    private boolean renderVanillaProxy(NpcEntity entity, String modelId, float entityYaw, float partialTick,
            class_4587 poseStack, class_4597 buffer, int packedLight) {
        // Returns true only when the proxy was actually drawn. It returns false with no client
        // level, an unknown entity type, a null creation result, no renderer, or any exception,
        // and the caller then draws only the name tag.
        class_1937 level = class_310.method_1551().field_1687;
        if (level == null) return false;

        // Proxies are created against a specific level, so a level change throws all of them away,
        // along with the log set.
        if (level != this.cachedProxyLevel) {
            this.vanillaProxyCache.clear();
            this.loggedProxyAttempts.clear();
            this.cachedProxyLevel = level;
        }

        class_1297 proxy = this.vanillaProxyCache.get(modelId);
        if (proxy == null) {
            try {
                // Parses modelId as a namespaced id such as 'minecraft:breeze'; any exception from
                // parsing or creation is caught below and turned into false.
                class_2960 typeId = class_2960.method_60654(modelId);
                Optional<class_1299<?>> optType = class_7923.field_41177.method_17966(typeId);

                if (optType.isEmpty()) {
                    fr.dranetro.npcs.ArceusNPCS.LOGGER.warn("[ANPC] Entity type not found in registry: {}", modelId);
                    return false;
                }

                proxy = optType.get().method_5883(level);
                if (proxy == null) {
                    fr.dranetro.npcs.ArceusNPCS.LOGGER.warn("[ANPC] EntityType.create() returned null for: {}", modelId);
                    return false;
                }

                // Only successful creations are cached; failures are not remembered, so they are
                // attempted again on every render.
                this.vanillaProxyCache.put(modelId, proxy);
                fr.dranetro.npcs.ArceusNPCS.LOGGER.info("[ANPC] Created proxy entity: {} -> {}", modelId, proxy.getClass().getSimpleName());

            } catch (Exception e) {
                fr.dranetro.npcs.ArceusNPCS.LOGGER.warn("[ANPC] Failed to create proxy entity for {}", modelId, e);
                return false;
            }
        }

        // Mirrors the NPC onto the proxy before every draw: its coordinates, rotation values, the
        // value passed to method_5636, and the same field_6012 counter that the custom-model
        // branch uses as age.
        proxy.method_23327(entity.method_23317(), entity.method_23318(), entity.method_23321());
        proxy.method_36456(entity.method_36454());
        proxy.method_36457(entity.method_36455());
        proxy.method_5636(entity.method_43078());
        proxy.field_6012 = entity.field_6012;

        // Living proxies also receive the NPC's extra living-entity fields and a method_6033 call
        // with their own method_6063 value. Their limb-animation state is set from the NPC's value
        // at this partialTick.
        if (proxy instanceof class_1309 living) {
            living.field_6241 = entity.field_6241;
            living.field_6259 = entity.field_6259;
            living.field_6251 = entity.field_6251;
            living.field_6235 = entity.field_6235;
            living.method_6033(living.method_6063());
            living.field_42108.method_48567(entity.field_42108.method_48570(partialTick));
        }

        try {
            // The dispatcher picks the renderer registered for the proxy's type, and the proxy is
            // drawn with the NPC's yaw, partial tick, stack, buffers and light.
            class_897<? super class_1297> vanillaRenderer =
                class_310.method_1551().method_1561().method_3953(proxy);

            if (vanillaRenderer == null) {
                fr.dranetro.npcs.ArceusNPCS.LOGGER.warn("[ANPC] No renderer found for proxy entity: {}", modelId);
                return false;
            }

            vanillaRenderer.method_3936(proxy, entityYaw, partialTick, poseStack, buffer, packedLight);

        } catch (Exception e) {
            fr.dranetro.npcs.ArceusNPCS.LOGGER.warn("[ANPC] Proxy render failed for {}", modelId, e);
            return false;
        }

        // The NPC's own name tag is drawn after the proxy body, on the same stack.
        renderCustomNameTag(entity, poseStack, buffer, packedLight);
        return true;
    }

    /** Affiche le name tag de l'NPC au-dessus du modèle rendu à part */
    private void renderCustomNameTag(NpcEntity entity, class_4587 poseStack, class_4597 buffer, int packedLight) {
        if (!entity.isNameVisible()) return;
        String npcName = entity.getNpcName();
        if (npcName == null || npcName.isEmpty()) return;
        // The tag is skipped once the dispatcher's distance measure for the entity reaches 4096 or
        // more.
        double dist = this.field_4676.method_23168(entity);
        if (dist < 4096.0) {
            class_2561 displayName = class_2561.method_43470("\u00a7e" + npcName);
            poseStack.method_22903();
            // Calls the superclass label routine directly, which bypasses the override below; the
            // final argument is 0.
            super.method_3926(entity, displayName, poseStack, buffer, packedLight, 0.0F);
            poseStack.method_22909();
        }
    }

    // ─── Logique de nom ───────────────────────────────────────────────────────

    @Override
    protected boolean method_4071(NpcEntity entity) {
        // Tag visibility depends only on the NPC's own visibility flag.
        return entity.isNameVisible();
    }

    /**
     * Replaces whatever text the base render passes with the NPC's name in yellow. It draws
     * nothing when the flag is off or the name is null or empty.
     */
    @Override
    protected void method_3926(NpcEntity entity, class_2561 text, class_4587 poseStack, class_4597 buffer, int packedLight, float tickDelta) {
        if (!entity.isNameVisible()) return;
        String npcName = entity.getNpcName();
        if (npcName == null || npcName.isEmpty()) return;
        super.method_3926(entity, class_2561.method_43470("§e" + npcName), poseStack, buffer, packedLight, tickDelta);
    }
}
