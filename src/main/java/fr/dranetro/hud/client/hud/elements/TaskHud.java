/*
 * Shows the text of the boss bar with the color this element watches, in a top-center box with a
 * yellow background and a task icon. Visibility depends on the base checks plus that bar existing,
 * and buildStats reads the text again each frame.
 */
package fr.dranetro.hud.client.hud.elements;

import fr.dranetro.hud.client.hud.BossBarDataStore;
import fr.dranetro.hud.client.hud.HudBackground;
import fr.dranetro.hud.client.hud.HudPosition;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1259;
import net.minecraft.class_2960;

/**
 * Displays current task information at top_center position with a yellow background.
 */
@Environment(EnvType.CLIENT)
public class TaskHud extends PositionnedHud {

    private static final class_2960 ICON_TASK = class_2960.method_60655("arceushud", "textures/hud/icon_task.png");

    public TaskHud() {
        super(HudPosition.TOP_CENTER, HudBackground.YELLOW);
    }

    @Override
    protected List<StatEntry> buildStats() {
        BossBarDataStore store = BossBarDataStore.getInstance();
        String text = store.getTextByColor(class_1259.class_1260.field_5782);

        if (text == null || text.isEmpty()) {
            // Missing or empty text still yields the icon entry, so the box keeps its icon while
            // the bar is present.
            return List.of(new StatEntry(ICON_TASK, ""));
        }

        return List.of(new StatEntry(ICON_TASK, stripColorCodes(text)));
    }

    @Override
    public boolean shouldRender() {
        if (!super.shouldRender()) return false;

        // Task bar is always displayed when there's a yellow boss bar
        BossBarDataStore store = BossBarDataStore.getInstance();
        return store.hasBarWithColor(class_1259.class_1260.field_5782);
    }

    private String stripColorCodes(String text) {
        if (text == null) return "";
        // Drops each § with the character after it; unlike InfoHud, no trimming follows.
        return text.replaceAll("§.", "");
    }
}
