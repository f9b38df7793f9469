// Stand-in for Minecraft 1.21.1 net.minecraft.entity.data.TrackedData (intermediary class_2940): an id in an entity
// class's data tracker with its value handler.
package net.minecraft;

public record class_2940<T>(int id, class_2941<T> dataType) {
    /** getId */
    public int method_12713() {
        return id;
    }

    /** dataType */
    public class_2941<T> method_12712() {
        return dataType;
    }

    @Override
    public String toString() {
        return "<entity data: " + id + ">";
    }
}
