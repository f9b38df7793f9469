// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.PlayerListEntry (intermediary class_640): a tab-list entry (profile, latency, skin).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile field_3741;
    private final boolean secureChatEnforced;
    private int field_3739;
    private class_2561 field_3743;

    public class_640(GameProfile profile, boolean secureChatEnforced) {
        this.field_3741 = profile;
        this.secureChatEnforced = secureChatEnforced;
    }

    public GameProfile method_2966() { return this.field_3741; }
    public int method_2959() { return this.field_3739; }
    public void method_2970(int latency) { this.field_3739 = latency; }
    public class_2561 method_2971() { return this.field_3743; }
    public void method_2962(class_2561 displayName) { this.field_3743 = displayName; }
    public class_8685 method_52810() { return class_1068.method_52854(this.field_3741); }
}
