/*
 * Client entry point: registers the three built-in HUD elements with the shared ClientHudManager,
 * then turns each incoming HUD update packet into a set, remove or clear on that manager's custom
 * HUDs. Packet fields are copied out in the networking callback, and the manager is only touched
 * inside execute on the client thread. On disconnect, all custom HUDs and stored boss bar data are
 * dropped so nothing carries over to the next server.
 */
package fr.dranetro.hud.client;

import fr.dranetro.hud.client.hud.BossBarDataStore;
import fr.dranetro.hud.client.hud.ClientHudManager;
import fr.dranetro.hud.client.hud.HudBackground;
import fr.dranetro.hud.client.hud.HudPosition;
import fr.dranetro.hud.client.hud.elements.BroadcastHud;
import fr.dranetro.hud.client.hud.elements.InfoHud;
import fr.dranetro.hud.client.hud.elements.TaskHud;
import fr.dranetro.hud.network.HudUpdatePayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class ArceusHUDClient implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("ArceusHUD-Client");

    @Override
    public void onInitializeClient() {
        ClientHudManager hudManager = ClientHudManager.getInstance();

        // Register built-in HUD elements
        hudManager.register(new BroadcastHud());
        hudManager.register(new InfoHud());
        hudManager.register(new TaskHud());

        // Handle custom HUD packets from server
        ClientPlayNetworking.registerGlobalReceiver(
                HudUpdatePayload.PACKET_TYPE,
                (HudUpdatePayload packet, ClientPlayNetworking.Context context) -> {
                    // Fields are read here, outside the scheduled task, so the lambda below
                    // captures plain values.
                    String action = packet.action();
                    String hudId = packet.hudId();
                    String backgroundStr = packet.background();
                    String text = packet.text();
                    String positionStr = packet.position();
                    int row = packet.row();

                    context.client().execute(() -> {
                        switch (action) {
                            case "set" -> {
                                // Background and position are parsed on every set, but for an
                                // existing hudId the manager keeps its first position and
                                // background.
                                HudBackground background = parseBackground(backgroundStr);
                                HudPosition position = parsePosition(positionStr);
                                hudManager.setCustomHud(hudId, position, background, text, row);
                            }
                            case "remove" -> hudManager.removeCustomHud(hudId);
                            case "clear" -> hudManager.clearAllCustomHuds();
                            // An unknown action string, e.g. "update", is only logged and changes
                            // nothing.
                            default -> LOGGER.warn("[ArceusHUD] Unknown HUD action: {}", action);
                        }
                    });
                }
        );

        // Clean up on disconnect
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            client.execute(() -> {
                LOGGER.info("[ArceusHUD] Disconnected from server, clearing all HUDs");
                hudManager.clearAllCustomHuds();
                BossBarDataStore.getInstance().clear();
            });
        });
    }

    /**
     * Matches case-insensitively against the enum names, so "red" gives RED; a name that matches
     * no constant falls back to BLUE.
     */
    private static HudBackground parseBackground(String name) {
        try {
            return HudBackground.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return HudBackground.BLUE;
        }
    }

    /**
     * Same scheme as parseBackground: "middle_right" gives MIDDLE_RIGHT, and an unmatched name
     * falls back to TOP_CENTER.
     */
    private static HudPosition parsePosition(String name) {
        try {
            return HudPosition.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return HudPosition.TOP_CENTER;
        }
    }
}
