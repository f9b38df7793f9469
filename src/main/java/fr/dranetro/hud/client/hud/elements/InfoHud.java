/*
 * Shows the text of the boss bar with the color this element watches, in a top-center box with a
 * blue background. It asks the base class to draw the FPS and ping line beneath that box.
 * shouldRender requires both the base checks and such a bar to exist, and buildStats turns the bar
 * text into one or more entries.
 */
package fr.dranetro.hud.client.hud.elements;

import fr.dranetro.hud.client.hud.BossBarDataStore;
import fr.dranetro.hud.client.hud.HudBackground;
import fr.dranetro.hud.client.hud.HudPosition;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1259;
import net.minecraft.class_2960;

/**
 * Displays server information at top_center position with a blue background.
 * Text containing runs of 3+ whitespace characters is split into several segments.
 */
@Environment(EnvType.CLIENT)
public class InfoHud extends PositionnedHud {

    private static final class_2960 ICON_INFO = class_2960.method_60655("arceushud", "textures/hud/icon_info.png");

    public InfoHud() {
        super(HudPosition.TOP_CENTER, HudBackground.BLUE);
    }

    @Override
    protected List<StatEntry> buildStats() {
        BossBarDataStore store = BossBarDataStore.getInstance();
        String text = store.getTextByColor(class_1259.class_1260.field_5780);
        if (text == null || text.isEmpty()) {
            text = "";
        }

        // 3+ consecutive whitespace characters separate segments
        String[] parts = text.split("\\s{3,}");
        if (parts.length == 1) {
            // A single part is kept untrimmed, and empty text still yields one icon entry with no
            // words.
            return List.of(new StatEntry(ICON_INFO, stripColorCodes(parts[0])));
        } else {
            ArrayList<StatEntry> stats = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                String part = stripColorCodes(parts[i]).trim();
                if (!part.isEmpty()) {
                    stats.add(new StatEntry(i == 0 ? ICON_INFO : null, part));
                }
            }
            return stats;
        }
    }

    @Override
    protected boolean showPerformanceInfo() {
        return true;
    }

    @Override
    public boolean shouldRender() {
        if (!super.shouldRender()) return false;
        BossBarDataStore store = BossBarDataStore.getInstance();
        return store.hasBarWithColor(class_1259.class_1260.field_5780);
    }

    private String stripColorCodes(String text) {
        if (text == null) return "";
        return text.replaceAll("§.", "");
    }
}
