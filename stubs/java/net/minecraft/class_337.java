// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.hud.BossBarHud (intermediary class_337): boss bars by UUID, updated from BossBarS2CPacket, drawn plainly.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_337 {
    private final class_310 field_2058;
    final Map<UUID, class_345> field_2060 = new LinkedHashMap<>();

    public class_337(class_310 client) {
        this.field_2058 = client;
    }

    public void method_1796(class_332 context) {
        if (this.field_2060.isEmpty()) return;
        int width = context.method_51421();
        int y = 12;
        for (class_345 bar : this.field_2060.values()) {
            int x = width / 2 - 91;
            int rgb = bar.method_5420() == null ? 0xFF00B7 : barColor(bar.method_5420());
            // Draws the bar as two flat rectangles (dimmed track, then filled part), where the
            // game draws textured bar sprites for the color and style.
            context.method_25294(x, y, x + 182, y + 5, 0xFF000000 | ((rgb >> 2) & 0x3F3F3F));
            int filled = (int) (bar.method_5412() * 183.0F);
            if (filled > 0) context.method_25294(x, y, x + Math.min(182, filled), y + 5, 0xFF000000 | rgb);
            class_2561 name = bar.method_5414();
            int tw = this.field_2058.field_1772.method_27525(name);
            context.method_51439(this.field_2058.field_1772, name, width / 2 - tw / 2, y - 9, 0xFFFFFF, true);
            y += 19;
            if (y >= context.method_51443() / 3) break;
        }
    }

    private static int barColor(class_1259.class_1260 color) {
        if (color == class_1259.class_1260.field_5784) return 0xEC3500; // red
        if (color == class_1259.class_1260.field_5780) return 0x00B7EC; // blue
        if (color == class_1259.class_1260.field_5782) return 0xE9EC00; // yellow
        // game order: pink, blue, red, green, yellow, purple, white
        int[] byOrdinal = {0xEC00B8, 0x00B7EC, 0xEC3500, 0x1DEC00, 0xE9EC00, 0x7B00EC, 0xECECEC};
        return color.ordinal() < byOrdinal.length ? byOrdinal[color.ordinal()] : 0xECECEC;
    }

    public void method_1795(class_2629 packet) {
        UUID uuid = packet.uuid();
        switch (packet.action()) {
            // The dark-sky, dragon-music and fog flags are always false here, whereas the game
            // takes them from the add packet.
            case ADD -> this.field_2060.put(uuid, new class_345(uuid, packet.name(), packet.percent(), packet.color(), packet.style(), false, false, false));
            case REMOVE -> this.field_2060.remove(uuid);
            case UPDATE_PERCENT -> { class_345 b = this.field_2060.get(uuid); if (b != null) b.method_5408(packet.percent()); }
            case UPDATE_NAME -> { class_345 b = this.field_2060.get(uuid); if (b != null) b.method_5413(packet.name()); }
            case UPDATE_STYLE -> { class_345 b = this.field_2060.get(uuid); if (b != null) { b.method_5416(packet.color()); b.method_5409(packet.style()); } }
        }
    }

    public void method_1801() {
        this.field_2060.clear();
    }
}
