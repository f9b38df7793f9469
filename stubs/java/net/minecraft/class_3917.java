// Stand-in for Minecraft 1.21.1 net.minecraft.screen.ScreenHandlerType (intermediary class_3917): the kinds of container
// screens.
package net.minecraft;

public final class class_3917<T extends class_1703> {
    /** GENERIC_9X3 */
    public static final class_3917<class_1707> field_17326 = new class_3917<>("generic_9x3");
    /** GENERIC_9X6 */
    public static final class_3917<class_1707> field_17327 = new class_3917<>("generic_9x6");

    private final String id;

    private class_3917(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
