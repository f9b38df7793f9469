// Stand-in for Minecraft 1.21.1 net.minecraft.server.ServerMetadata (intermediary class_2926): what a server list ping
// answers (description and player counts).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.Optional;

public record class_2926(class_2561 description, Optional<class_2927> players) {
    /** ServerMetadata.Players: max (comp_1279), online (comp_1280), sample (comp_1281). */
    public record class_2927(int comp_1279, int comp_1280, List<GameProfile> comp_1281) {
    }
}
