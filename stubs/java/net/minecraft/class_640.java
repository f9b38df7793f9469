// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.PlayerListEntry (intermediary class_640): a tab-list entry (latency).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final boolean secureChatEnforced;
    private int field_3739;

    public class_640(GameProfile profile, boolean secureChatEnforced) {
        this.secureChatEnforced = secureChatEnforced;
    }

    public int method_2959() { return this.field_3739; }
}
