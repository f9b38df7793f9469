// Stand-in for Minecraft 1.21.1 net.minecraft.screen.ScreenHandler (intermediary class_1703): the server side of an open
// container screen.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_1703 {
    @Nullable
    private final class_3917<?> type;
    /** syncId */
    public final int field_7763;

    protected class_1703(@Nullable class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    /** Host-side getter: the screen handler type. */
    @Nullable
    public class_3917<?> type() {
        return type;
    }
}
