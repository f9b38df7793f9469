// Stand-in for Minecraft 1.21.1 net.minecraft.network.packet.s2c.play.BossBarS2CPacket (intermediary class_2629): one
// boss-bar change (add, remove, percent, name, style) for one bar, with host-side getters for the client's BossBarHud.
package net.minecraft;

import java.util.UUID;
import org.jetbrains.annotations.Nullable;

public class class_2629 {
    private final UUID uuid;
    private final Action action;
    @Nullable private final class_2561 name;
    private final float percent;
    @Nullable private final class_1259.class_1260 color;
    @Nullable private final class_1259.class_1261 style;

    private class_2629(UUID uuid, Action action, @Nullable class_2561 name, float percent,
                       @Nullable class_1259.class_1260 color, @Nullable class_1259.class_1261 style) {
        this.uuid = uuid;
        this.action = action;
        this.name = name;
        this.percent = percent;
        this.color = color;
        this.style = style;
    }

    /** add */
    public static class_2629 add(class_1259 bar) {
        return new class_2629(bar.method_5407(), Action.ADD, bar.method_5414(), bar.method_5412(), bar.method_5420(), bar.method_5415());
    }

    /** remove */
    public static class_2629 remove(UUID uuid) {
        return new class_2629(uuid, Action.REMOVE, null, 0.0f, null, null);
    }

    /** updateProgress */
    public static class_2629 updateProgress(class_1259 bar) {
        return new class_2629(bar.method_5407(), Action.UPDATE_PERCENT, null, bar.method_5412(), null, null);
    }

    /** updateName */
    public static class_2629 updateName(class_1259 bar) {
        return new class_2629(bar.method_5407(), Action.UPDATE_NAME, bar.method_5414(), 0.0f, null, null);
    }

    /** updateStyle */
    public static class_2629 updateStyle(class_1259 bar) {
        return new class_2629(bar.method_5407(), Action.UPDATE_STYLE, null, 0.0f, bar.method_5420(), bar.method_5415());
    }

    /** Host hook: the bar's UUID. */
    public UUID uuid() {
        return uuid;
    }

    /** Host hook: what changed. */
    public Action action() {
        return action;
    }

    /** Host hook: the name (ADD, UPDATE_NAME), else null. */
    @Nullable
    public class_2561 name() {
        return name;
    }

    /** Host hook: the percent (ADD, UPDATE_PERCENT). */
    public float percent() {
        return percent;
    }

    /** Host hook: the colour (ADD, UPDATE_STYLE), else null. */
    @Nullable
    public class_1259.class_1260 color() {
        return color;
    }

    /** Host hook: the style (ADD, UPDATE_STYLE), else null. */
    @Nullable
    public class_1259.class_1261 style() {
        return style;
    }

    @Override
    public String toString() {
        return "BossBarS2CPacket[" + action + " " + uuid + (name != null ? " '" + name.getString() + "'" : "")
                + (color != null ? " " + color.method_5419() : "") + "]";
    }

    /** The kind of change. */
    public enum Action {
        ADD, REMOVE, UPDATE_PERCENT, UPDATE_NAME, UPDATE_STYLE
    }
}
