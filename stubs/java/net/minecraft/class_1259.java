// Stand-in for Minecraft 1.21.1 net.minecraft.entity.boss.BossBar (intermediary class_1259): a named bar with a
// percent, a colour and a style.
package net.minecraft;

import java.util.UUID;

/**
 * The style enum here holds only PROGRESS, unlike the game's, which adds notched styles; the
 * darken-sky, dragon-music and fog flags are missing too.
 */
public abstract class class_1259 {
    private final UUID uuid;
    /** name */
    protected class_2561 field_5777;
    /** percent */
    protected float field_5774;
    /** color */
    protected class_1260 field_5778;
    /** style */
    protected class_1261 field_5779;

    public class_1259(UUID uuid, class_2561 name, class_1260 color, class_1261 style) {
        this.uuid = uuid;
        this.field_5777 = name;
        this.field_5778 = color;
        this.field_5779 = style;
        this.field_5774 = 1.0f;
    }

    /** getUuid */
    public UUID method_5407() {
        return uuid;
    }

    /** getName */
    public class_2561 method_5414() {
        return field_5777;
    }

    /** setName */
    public void method_5413(class_2561 name) {
        this.field_5777 = name;
    }

    /** getPercent */
    public float method_5412() {
        return field_5774;
    }

    /** setPercent */
    public void method_5408(float percent) {
        this.field_5774 = percent;
    }

    /** getColor */
    public class_1260 method_5420() {
        return field_5778;
    }

    /** setColor */
    public void method_5416(class_1260 color) {
        this.field_5778 = color;
    }

    /** getStyle */
    public class_1261 method_5415() {
        return field_5779;
    }

    /** setStyle */
    public void method_5409(class_1261 style) {
        this.field_5779 = style;
    }

    /** BossBar.Color */
    public enum class_1260 {
        /** PINK */
        field_5788("pink"),
        /** BLUE */
        field_5780("blue"),
        /** RED */
        field_5784("red"),
        /** GREEN */
        field_5785("green"),
        /** YELLOW */
        field_5782("yellow"),
        /** PURPLE */
        field_5783("purple"),
        /** WHITE */
        field_5786("white");

        private final String name;

        class_1260(String name) {
            this.name = name;
        }

        /** getName */
        public String method_5419() {
            return name;
        }
    }

    /** BossBar.Style */
    public enum class_1261 {
        /** PROGRESS */
        field_5795
    }
}
