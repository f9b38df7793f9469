/*
 * Keeps each player's custom HUDs and broadcast bar in static maps keyed by player UUID, and tells
 * the client about HUD changes by sending HudUpdatePayload packets whose action is "set", "remove"
 * or "clear". setCustomHud resolves placeholders and & colour codes once, sends the result and
 * records it in SentHud.sent. onServerTick, every refreshInterval ticks, resolves again only the
 * texts that contain placeholders and resends those whose result changed. Entries stay in the maps
 * until removeCustomHud, clearAllCustomHuds, clearBroadcast or removePlayer drops them.
 */
package fr.dranetro.hud.util;

import fr.dranetro.hud.ArceusHUD;
import fr.dranetro.hud.network.HudUpdatePayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1259;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class HudManager {

    // Custom HUDs each player has, keyed by player UUID then hud id
    private static final Map<UUID, Map<String, SentHud>> HUDS = new HashMap<>();

    // Broadcast boss bar (RED) of each player
    private static final Map<UUID, class_3213> BROADCASTS = new HashMap<>();

    /**
     * Server ticks between placeholder refreshes in onServerTick; zero or a negative value turns
     * refreshing off.
     */
    private static int refreshInterval = 20;
    /**
     * One counter shared by all players, so they are all refreshed on the same tick rather than
     * each on its own schedule.
     */
    private static int ticks = 0;

    // Raw text as configured, and the text last sent to the client
    private static class SentHud {
        String background;
        String text;
        String position;
        int row;
        /**
         * Already coloured and resolved; onServerTick compares a fresh result with it to skip
         * unchanged texts.
         */
        String sent;
    }

    public static void setRefreshInterval(int interval) {
        refreshInterval = interval;
    }

    /**
     * Null background, text or position fall back to defaults, and a HUD with the same id replaces
     * the stored one.
     */
    public static void setCustomHud(class_3222 player, String hudId, String background, String text, String position, int row) {
        SentHud hud = new SentHud();
        hud.background = background != null ? background : "BLUE";
        hud.text = text != null ? text : "";
        hud.position = position != null ? position : "TOP_CENTER";
        hud.row = row;
        hud.sent = color(PlaceholderUtils.resolve(hud.text, player));

        // put returns the entry being replaced, which is what the background and position
        // comparison below needs.
        SentHud old = HUDS.computeIfAbsent(player.method_5667(), k -> new HashMap<>()).put(hudId, hud);
        // The client only updates text and row of an existing HUD
        if (old != null && (!old.background.equals(hud.background) || !old.position.equals(hud.position))) {
            // Sent before the "set" so the client drops the old HUD and builds it again with the
            // new background and position.
            send(player, "remove", hudId, "", "", "", 0);
        }
        send(player, "set", hudId, hud.background, hud.sent, hud.position, hud.row);
    }

    public static void removeCustomHud(class_3222 player, String hudId) {
        Map<String, SentHud> huds = HUDS.get(player.method_5667());
        if (huds != null) {
            huds.remove(hudId);
        }
        // The "remove" packet goes out even when no entry was stored for this id.
        send(player, "remove", hudId, "", "", "", 0);
    }

    public static void clearAllCustomHuds(class_3222 player) {
        HUDS.remove(player.method_5667());
        send(player, "clear", "", "", "", "", 0);
    }

    public static void setBroadcast(class_3222 player, String message) {
        // The config prefix is added to the message before the & codes are converted, so codes in
        // the prefix work too.
        class_2561 name = class_2561.method_43470(color(ArceusHUD.CONFIG.BROADCAST_PREFIX + message));
        class_3213 bar = BROADCASTS.get(player.method_5667());
        // The first broadcast creates the bar and passes the player to it through method_14088;
        // later broadcasts only change the text of that same bar.
        if (bar == null) {
            bar = new class_3213(name, class_1259.class_1260.field_5784, class_1259.class_1261.field_5795);
            BROADCASTS.put(player.method_5667(), bar);
            bar.method_14088(player);
        } else {
            bar.method_5413(name);
        }
    }

    public static void clearBroadcast(class_3222 player) {
        class_3213 bar = BROADCASTS.remove(player.method_5667());
        if (bar != null) {
            bar.method_14094();
        }
    }

    /**
     * Drops the stored state without sending HUD packets to the client.
     */
    public static void removePlayer(class_3222 player) {
        HUDS.remove(player.method_5667());
        clearBroadcast(player);
    }

    public static void onServerTick(MinecraftServer server) {
        // Pre-increment: with an interval of 20, ticks 20, 40, 60 and so on pass and every other
        // tick returns here.
        if (refreshInterval <= 0 || ++ticks % refreshInterval != 0) return;

        // Only online players are visited; HUDs stored for a player who is offline are kept but
        // not refreshed.
        for (class_3222 player : server.method_3760().method_14571()) {
            Map<String, SentHud> huds = HUDS.get(player.method_5667());
            if (huds == null) continue;

            for (Map.Entry<String, SentHud> entry : huds.entrySet()) {
                SentHud hud = entry.getValue();
                // Text without placeholders cannot change, and it was already sent by
                // setCustomHud.
                if (!PlaceholderUtils.containsPlaceholders(hud.text)) continue;

                String resolved = color(PlaceholderUtils.resolve(hud.text, player));
                if (!resolved.equals(hud.sent)) {
                    hud.sent = resolved;
                    send(player, "set", entry.getKey(), hud.background, resolved, hud.position, hud.row);
                }
            }
        }
    }

    // & colour codes of the config and commands become the § codes the client reads
    static String color(String text) {
        // Case-insensitive, so "&aHi" and "&AHi" become "§aHi" and "§AHi"; an & followed by any
        // other character is left as it is.
        return text.replaceAll("(?i)&([0-9a-fk-orx])", "§$1");
    }

    private static void send(class_3222 player, String action, String hudId, String background, String text, String position, int row) {
        ServerPlayNetworking.send(player, new HudUpdatePayload(action, hudId, background, text, position, row));
    }
}
