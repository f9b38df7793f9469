// Stand-in for Minecraft 1.21.1 net.minecraft.entity.SpawnGroup (intermediary class_1311): the groups entity types are built with.
package net.minecraft;

public enum class_1311 {
    /** MONSTER */
    field_6302("monster"),
    /** MISC */
    field_17715("misc");

    private final String name;

    class_1311(String name) {
        this.name = name;
    }

    /** Host hook: the group's name. */
    public String groupName() {
        return name;
    }
}
