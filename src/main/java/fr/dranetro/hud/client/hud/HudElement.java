/*
 * Contract for what ClientHudManager draws: each frame it asks shouldRender and calls render only
 * when that returns true.
 */
package fr.dranetro.hud.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public interface HudElement {

    void render(class_332 graphics, float partialTicks, int screenWidth, int screenHeight);

    boolean shouldRender();
}
