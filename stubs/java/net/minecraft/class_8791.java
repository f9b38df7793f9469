// Stand-in for Minecraft 1.21.1 net.minecraft.network.packet.c2s.common.SyncedClientOptions (intermediary class_8791):
// the client settings a joining player sends (language and view distance here).
package net.minecraft;

public record class_8791(String language, int viewDistance) {
    /** Host hook: the defaults of a fresh client (createDefault). */
    public static class_8791 method_53821() {
        return new class_8791("en_us", 2);
    }
}
