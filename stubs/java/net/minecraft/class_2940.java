// Stand-in for Minecraft 1.21.1 net.minecraft.entity.data.TrackedData (intermediary class_2940): an id in an entity
// class's data tracker.
package net.minecraft;

public record class_2940<T>(int id) {
    @Override
    public String toString() {
        return "<entity data: " + id + ">";
    }
}
