package fr.dranetro.arceusui.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Base class for ArceusUI screens that temporarily forces the Minecraft
 * GUI scale to a fixed value (2) while the screen is open, and restores
 * the previous value when the screen is closed.
 *
 * All layout is built on top of {@link #field_22789} / {@link #field_22790}
 * which therefore reflect a consistent, predictable canvas size.
 */
@Environment(EnvType.CLIENT)
public abstract class FixedScaleScreen extends class_437 {

    /** The GUI scale we force. */
    private static final int FORCED_GUI_SCALE = 2;

    /**
     * -1 means no scale is saved. This keeps the override from being applied twice while the
     * resize re-runs method_25426.
     */
    private int previousGuiScale = -1;

    protected FixedScaleScreen(class_2561 title) {
        super(title);
    }

    @Override
    protected void method_25426() {
        // Save the user's current GUI scale and override it, exactly once.
        if (this.field_22787 != null && previousGuiScale == -1) {
            previousGuiScale = this.field_22787.field_1690.method_42474().method_41753();
            // If the scale is already 2, nothing is changed and nothing is restored on close.
            if (previousGuiScale != FORCED_GUI_SCALE) {
                this.field_22787.field_1690.method_42474().method_41748(FORCED_GUI_SCALE);
                // Applying the new scale resizes the screen, which re-runs method_25426(),
                // so we return early here.
                this.field_22787.method_15993();
                return;
            }
        }
        super.method_25426();
    }

    @Override
    public void method_25432() {
        super.method_25432();
        // Restore the original GUI scale when this screen is closed.
        if (this.field_22787 != null && previousGuiScale != -1 && previousGuiScale != FORCED_GUI_SCALE) {
            this.field_22787.field_1690.method_42474().method_41748(previousGuiScale);
            this.field_22787.method_15993();
        }
        // Cleared so a reopened instance saves the current scale again.
        previousGuiScale = -1;
    }
}
