// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.CookieStorage (intermediary class_9112): cookies carried across server transfers (none are made here).
package net.minecraft;

import java.util.Map;

public final class class_9112 {
    private final Map<class_2960, byte[]> cookies;

    public class_9112(Map<class_2960, byte[]> cookies) {
        this.cookies = Map.copyOf(cookies);
    }

    public Map<class_2960, byte[]> cookies() { return this.cookies; }
}
