// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.model.EntityModelLayer (intermediary class_5601): an id plus a layer name.
package net.minecraft;

public final class class_5601 {
    private final class_2960 field_27574;
    private final String field_27575;

    public class_5601(class_2960 id, String name) {
        this.field_27574 = id;
        this.field_27575 = name;
    }

    public class_2960 id() { return this.field_27574; }
    public String name() { return this.field_27575; }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5601 other && other.field_27574.equals(this.field_27574) && other.field_27575.equals(this.field_27575);
    }

    @Override
    public int hashCode() { return 31 * this.field_27574.hashCode() + this.field_27575.hashCode(); }

    @Override
    public String toString() { return this.field_27574 + "#" + this.field_27575; }
}
