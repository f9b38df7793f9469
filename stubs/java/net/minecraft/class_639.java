// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.ServerAddress (intermediary class_639): host[:port] parsing like the game.
package net.minecraft;

public final class class_639 {
    private final String host;
    private final int port;

    public class_639(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static class_639 method_2950(String address) {
        if (address == null) return new class_639("server.invalid", 25565);
        String a = address.trim();
        if (a.startsWith("[")) { // IPv6 literal
            int end = a.indexOf(']');
            if (end > 0) {
                String h = a.substring(1, end);
                String rest = a.substring(end + 1);
                int p = rest.startsWith(":") ? parsePort(rest.substring(1)) : 25565;
                return p < 0 ? new class_639("server.invalid", 25565) : new class_639(h, p);
            }
        }
        int colon = a.lastIndexOf(':');
        if (colon >= 0 && a.indexOf(':') == colon) {
            int p = parsePort(a.substring(colon + 1));
            if (p < 0) return new class_639("server.invalid", 25565);
            return new class_639(a.substring(0, colon), p);
        }
        // An empty host, as from "" or ":25565", is kept here, where the game's parser returns
        // server.invalid with port 25565.
        return new class_639(a, 25565);
    }

    private static int parsePort(String s) {
        try {
            int p = Integer.parseInt(s.trim());
            // Port 0 is rejected here, though the game's parser accepts any port from 0 to 65535.
            return p > 0 && p <= 65535 ? p : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public String toString() { return this.port == 25565 ? this.host : this.host + ":" + this.port; }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_639 other && other.host.equals(this.host) && other.port == this.port;
    }

    @Override
    public int hashCode() { return this.host.hashCode() * 31 + this.port; }
}
