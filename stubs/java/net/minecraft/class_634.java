// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.ClientPlayNetworkHandler (intermediary class_634):
// the client end of the host's in-memory connection; knows the player list entries.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final class_310 client;
    private final Map<UUID, class_640> playerList = new LinkedHashMap<>();

    /** Host hook: created on join with the local player's profile in the list. */
    public class_634(class_310 client, GameProfile profile) {
        this.client = client;
        // Only the local player is listed here.
        playerList.put(profile.getId(), new class_640(profile, false));
    }

    /** getPlayerListEntry(UUID) */
    public class_640 method_2871(UUID uuid) {
        return playerList.get(uuid);
    }
}
