// Stand-in for Text Placeholder API (Patbox) eu.pb4.placeholders.api.PlaceholderContext: the server and player a placeholder is resolved for.
package eu.pb4.placeholders.api;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public record PlaceholderContext(MinecraftServer server, class_3222 player) {

    public static PlaceholderContext of(class_3222 player) {
        return new PlaceholderContext(player.field_13995, player);
    }
}
