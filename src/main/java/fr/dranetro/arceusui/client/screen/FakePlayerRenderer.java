/*
 * Draws a player model on its own, with every pose rotation zeroed, using skin textures and models
 * held in static fields shared by all callers. render asks getSkinTextures for textures, picks the
 * slim or regular model by the textures' model type, and getModel builds each kind once into its
 * cache. getSkinTextures fills cachedSkinTextures right away from class_1068.method_52854 and
 * starts at most one asynchronous fetch; when it completes with non-null textures they replace
 * that value and both model caches are emptied. clearCache resets every static so the next call
 * fetches again.
 */
package fr.dranetro.arceusui.client.screen;

import com.mojang.authlib.GameProfile;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1068;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5605;
import net.minecraft.class_5607;
import net.minecraft.class_591;
import net.minecraft.class_8685;

/**
 * Renders a standalone player model outside of any world.
 * Uses the local player's skin.
 */
@Environment(EnvType.CLIENT)
public class FakePlayerRenderer {

    private static class_591<?> cachedModel;
    private static class_591<?> cachedSlimModel;

    private static class_8685 cachedSkinTextures;
    /**
     * realSkinLoaded lets getSkinTextures return the fetched textures straight away; fetchStarted
     * keeps it to one fetch until clearCache.
     */
    private static boolean realSkinLoaded = false;
    private static boolean fetchStarted = false;

    private static class_591<?> getModel(boolean slim) {
        if (slim) {
            if (cachedSlimModel == null) {
                // The boolean passed to class_591.method_32028 and class_591 selects the slim
                // build; both kinds use a 64 by 64 texture layout.
                class_5607 modelData = class_5607.method_32110(class_591.method_32028(class_5605.field_27715, true), 64, 64);
                cachedSlimModel = new class_591<>(modelData.method_32109(), true);
            }
            return cachedSlimModel;
        } else {
            if (cachedModel == null) {
                class_5607 modelData = class_5607.method_32110(class_591.method_32028(class_5605.field_27715, false), 64, 64);
                cachedModel = new class_591<>(modelData.method_32109(), false);
            }
            return cachedModel;
        }
    }

    public static class_8685 getSkinTextures() {
        if (realSkinLoaded && cachedSkinTextures != null) {
            return cachedSkinTextures;
        }

        class_310 client = class_310.method_1551();
        if (client == null) return null;

        GameProfile profile;
        // Uses field_1724's profile when it is set, and otherwise builds one from the two values
        // read from method_1548.
        if (client.field_1724 != null) {
            profile = client.field_1724.method_7334();
        } else {
            profile = new GameProfile(client.method_1548().method_44717(), client.method_1548().method_1676());
        }

        if (cachedSkinTextures == null) {
            cachedSkinTextures = class_1068.method_52854(profile);
        }

        // If method_1582 is null, fetchStarted stays false, so a later call tries the fetch again.
        if (!fetchStarted && client.method_1582() != null) {
            fetchStarted = true;
            CompletableFuture<class_8685> future = client.method_1582().method_52863(profile);
            // client is passed as the executor, so the static fields are written there; a null
            // result leaves the first textures in place.
            future.thenAcceptAsync(skinTextures -> {
                if (skinTextures != null) {
                    cachedSkinTextures = skinTextures;
                    realSkinLoaded = true;
                    cachedModel = null;
                    cachedSlimModel = null;
                }
            }, client);
        }

        return cachedSkinTextures;
    }

    public static void render(class_4587 matrices, class_4597 vertexConsumers, int light, float rotation) {
        class_8685 textures = getSkinTextures();
        // Only null when class_310.method_1551 returned null, and then nothing is drawn.
        if (textures == null) return;

        // Chooses the slim model only when comp_1629 equals class_8685.class_7920.field_41122.
        boolean slim = textures.comp_1629() == class_8685.class_7920.field_41122;
        class_591<?> model = getModel(slim);
        class_2960 skinTexture = textures.comp_1626();

        // Neutral pose: flag cleared and every part's rotation reset
        model.field_3448 = false;
        model.field_3398.field_3654 = 0.0f; model.field_3398.field_3675 = 0.0f; model.field_3398.field_3674 = 0.0f;
        model.field_3394.field_3654 = 0.0f; model.field_3394.field_3675 = 0.0f; model.field_3394.field_3674 = 0.0f;
        model.field_3401.field_3654 = 0.0f; model.field_3401.field_3675 = 0.0f; model.field_3401.field_3674 = 0.0f;
        model.field_27433.field_3654 = 0.0f; model.field_27433.field_3675 = 0.0f; model.field_27433.field_3674 = 0.0f;
        model.field_3392.field_3654 = 0.0f; model.field_3392.field_3675 = 0.0f; model.field_3392.field_3674 = 0.0f;
        model.field_3397.field_3654 = 0.0f; model.field_3397.field_3675 = 0.0f; model.field_3397.field_3674 = 0.0f;
        model.field_3391.field_3654 = 0.0f; model.field_3391.field_3675 = 0.0f; model.field_3391.field_3674 = 0.0f;
        class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23580(skinTexture));
        model.method_2828(matrices, consumer, light, class_4608.field_21444, 0xFFFFFFFF);
    }

    /**
     * Resets every static field, so the next getSkinTextures call fills cachedSkinTextures again
     * and may start a new fetch.
     */
    public static void clearCache() {
        cachedModel = null;
        cachedSlimModel = null;
        cachedSkinTextures = null;
        realSkinLoaded = false;
        fetchStarted = false;
    }
}
