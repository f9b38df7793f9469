/*
 * The three screen anchors ClientHudManager lays positioned HUDs out against.
 */
package fr.dranetro.hud.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum HudPosition {
    TOP_CENTER,
    TOP_RIGHT,
    MIDDLE_RIGHT
}
