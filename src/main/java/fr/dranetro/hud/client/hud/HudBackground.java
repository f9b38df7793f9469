/*
 * The HUD background overlays, each mapped to a PNG under the arceushud namespace; all constants
 * share one texture size of 106 by 39.
 */
package fr.dranetro.hud.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

@Environment(EnvType.CLIENT)
public enum HudBackground {

    BLACK("overlay_black"),
    BLUE("overlay_blue"),
    GREEN("overlay_green"),
    RED("overlay_red"),
    YELLOW("overlay_yellow");

    // Taille du PNG fond
    private static final int TEX_WIDTH = 106;
    private static final int TEX_HEIGHT = 39;

    private final class_2960 texture;

    /**
     * Builds the identifier from the given name, e.g. "overlay_red" becomes
     * arceushud:textures/hud/overlay/overlay_red.png.
     */
    HudBackground(String textureName) {
        // Convention : assets/arceushud/textures/hud/overlay/<textureName>.png
        this.texture = class_2960.method_60655(
                "arceushud",
                "textures/hud/overlay/" + textureName + ".png"
        );
    }

    public static int getTexWidth() {
        return TEX_WIDTH;
    }

    public static int getTexHeight() {
        return TEX_HEIGHT;
    }

    public class_2960 getTexture() {
        return texture;
    }
}
