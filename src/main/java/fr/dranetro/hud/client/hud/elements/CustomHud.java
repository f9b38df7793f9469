/*
 * Shows a single line of text through the shared positioned-HUD layout, identified by hudId and
 * placed on the row given at construction. Callers can change the text or switch the element off
 * at any time.
 */
package fr.dranetro.hud.client.hud.elements;

import fr.dranetro.hud.client.hud.HudBackground;
import fr.dranetro.hud.client.hud.HudPosition;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Custom HUD element showing a single line of text that can be changed or deactivated.
 */
@Environment(EnvType.CLIENT)
public class CustomHud extends PositionnedHud {

    private final String hudId;
    private String text;
    private boolean active = true;

    public CustomHud(String hudId, HudPosition position, HudBackground background, String text, int row) {
        super(position, background);
        this.hudId = hudId;
        this.text = text;
        this.setRow(row);
    }

    public String getHudId() { return hudId; }
    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
    public void setActive(boolean active) { this.active = active; }

    @Override
    protected List<StatEntry> buildStats() {
        if (text == null || text.isEmpty()) return List.of();
        return List.of(new StatEntry(text));
    }

    @Override
    public boolean shouldRender() {
        if (!super.shouldRender()) return false;
        // Null or empty text hides the element, matching buildStats returning an empty list, and
        // setActive(false) hides it without clearing the text.
        return active && text != null && !text.isEmpty();
    }
}
